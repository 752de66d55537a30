// Small replacement for ColorDialog's PromptDialog (not served): a dialog with a title, a text
// and one button that hands the dialog to its OnPositiveListener.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public PromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        contentView = new TextView(context);
        contentView.setId(android.R.id.message);
        positiveButton = new Button(context);
        positiveButton.setId(android.R.id.button1);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    // The colour scheme of the dialog type is not drawn here
    public PromptDialog setDialogType(int type) {
        return this;
    }

    /**
     * The flag is ignored in this stub, so the dialog never animates, whereas ColorDialog's
     * PromptDialog uses it to turn its show and dismiss animations on or off.
     */
    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }
}
