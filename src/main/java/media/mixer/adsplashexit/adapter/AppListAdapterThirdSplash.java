/*
 * Binds a list of AppList entries into RecyclerView rows. Each row shows the app name, an icon
 * that Glide loads with the launcher icon as placeholder, and a background drawable picked from
 * the row position. The list passed to the constructor is kept by reference and used both for
 * binding and for click handling, so the row count and the clicked URL follow its current
 * contents. Tapping either the row background or the get-apk area opens the entry's app URL with
 * an ACTION_VIEW intent. A toast appears when no activity can handle that URL.
 */
package media.mixer.adsplashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.mixer.adsplashexit.model.AppList;
import media.mixer.hdvideoplayer.R;

public class AppListAdapterThirdSplash extends RecyclerView.Adapter<AppListAdapterThirdSplash
        .AppList1ViewHolder> {
    /**
     * Supplies the inflater, the Glide requests, the background drawables and the activity
     * launches made from the click handlers.
     */
    Context context;
    ArrayList<AppList> appLists = new ArrayList<>();
    LayoutInflater layoutInflater;
    View view;

    public AppListAdapterThirdSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public AppListAdapterThirdSplash.AppList1ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                           int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // view field only ever holds the most recently created row.
        view = layoutInflater.inflate(R.layout.ad_list_appstore_third_splash, parent, false);
        return new AppListAdapterThirdSplash.AppList1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListAdapterThirdSplash.AppList1ViewHolder holder, int
            position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Glide is asked again on every bind, so a recycled holder's new request replaces the one
        // for its previous row; centerCrop fills the logo view and the launcher icon shows until
        // the bitmap arrives.
        Glide.with(context).asBitmap().load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.ic_launcher))
                .into(holder.ivApp);

        // Background cycles through the splash drawables by position
        if(position ==1 || position== 7 || position==13 || position==19){
            // The branches repeat every six positions up to 23: position 8 matches the second
            // branch and gets ad_splashbg6, while 0, 6, 12, 18 and every position from 24 upward
            // fall through to ad_splashbg2.
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg3));
        }else if (position ==2|| position== 8 || position==14 || position==20){
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg6));
        }else if (position ==3|| position== 9 || position==15 || position==21){
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg1));
        }else if (position ==4|| position== 10 || position==16 || position==22){
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg4));
        }else if (position ==5|| position== 11 || position==17 || position==23){
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg5));
        }else {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg2));
        }

    }


    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so the row count changes only when the
        // RecyclerView asks again after the adapter is notified.
        return appLists.size();
    }


    /**
     * Non-static inner class, so the click handlers reach the adapter's context and list directly.
     */
    class AppList1ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        ImageView ivApp;
        LinearLayout llbg;
        LinearLayout getapk;
        CardView card_view;

        public AppList1ViewHolder(View itemView) {
            super(itemView);

            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            llbg = (LinearLayout) itemView.findViewById(R.id.llbg);
            getapk = (LinearLayout) itemView.findViewById(R.id.getapk);

            // getAdapterPosition is read at click time rather than captured here, because a holder
            // is created once and then rebound to different rows as it is recycled.
            llbg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // ActivityNotFoundException means no installed app handles the URL, so the
                        // tap only shows this toast.
                        Toast.makeText(context, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }

                }

            });
            // Does the same as the background tap, so both areas open the same entry's URL.
            getapk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }

                }

            });

        }


    }
}
