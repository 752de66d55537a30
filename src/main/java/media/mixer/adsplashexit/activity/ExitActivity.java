/*
 * Shows an exit confirmation screen: a three-column grid of promoted apps, a No choice that closes
 * the screen, and a Yes choice that shows an interstitial ad and then a full-screen thank-you
 * dialog with banner and native ads. When online, the app list comes from the shared
 * Globals.exitAppList cache and a fresh parser request, whose results reach OnAppListReceived.
 * When offline, it comes from JSON saved under the "exit_json" preference. Every list ends up in
 * setRecyclerView. onCreate must bind views before setting the grid layout, and the network
 * receiver is registered only between onResume and onPause.
 */
package media.mixer.adsplashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import media.mixer.adsplashexit.adapter.AppListAdapterThirdSplash;
import media.mixer.adsplashexit.global.Globals;
import media.mixer.adsplashexit.model.AppList;
import media.mixer.adsplashexit.parser.AppListJSONParser;
import media.mixer.adsplashexit.reciever.NetworkChangeReceiver;
import media.mixer.hdvideoplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so the parser can hand results back to OnAppListReceived, and calls
 * interstitial and native-ad helpers inherited from BaseActivity.
 */
public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    private LinearLayout llNo, llYes;
    /**
     * Hidden at bind time. Revealed with a slide animation by the first back press or by an empty
     * app list, and never hidden again by this class.
     */
    private LinearLayout llBottom;
    private TextView txtMoreApps;
    AdView mAdView;
    ArrayList<AppList> appList;
    RecyclerView rvApplist;
    AppListJSONParser objAppListJSONParser;
    BroadcastReceiver mNetworkBroadcastReceiver;
    private AppListAdapterThirdSplash objAppListAdapter;
    /**
     * Built once by thanksDialog during onCreate and shown on every Yes tap, so it already exists
     * by the time llYes can be clicked.
     */
    private Dialog dialog;

    TextView txt_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title has to happen before setContentView, otherwise the window feature
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        initAdmobInterstitial();
        loadAdmobInterstitial();

        objAppListJSONParser = new AppListJSONParser();
        // Must run before setRecyclerviewLayout, which reads rvApplist assigned here; swapping the
        // two calls would cause a NullPointerException.
        bindConfirmExit();//bind the layout elements
        setRecyclerviewLayout();//mainly set the span count here
    }

    private void setRecyclerviewLayout() {
        //set a three-column grid layout
        rvApplist.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManager);
    }

    private void bindConfirmExit() {
        appList = new ArrayList<AppList>();

        rvApplist = (RecyclerView) findViewById(R.id.rvApplist);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llBottom.setVisibility(View.GONE);
        llNo = (LinearLayout) findViewById(R.id.llNo);
        llYes = (LinearLayout) findViewById(R.id.llYes);

        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog.show() runs unconditionally after the interstitial call, whatever that
                // helper does.
                showAdmobIntrestitial();
                dialog.show();
            }
        });


        TextView txtPoicy = (TextView) findViewById(R.id.tvprivacyandpolicy);
        TextView txtExit = (TextView) findViewById(R.id.txt_exit);
        TextView txt = (TextView) findViewById(R.id.txtMoreApps);
        TextView txt1 = (TextView) findViewById(R.id.txt1);
        TextView txt2 = (TextView) findViewById(R.id.txt2);
        // Each call reloads the font file from assets; createFromAsset throws if the named file is
        // not in the assets folder.
        txtPoicy.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txtExit.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));
        txt2.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        txtMoreApps = (TextView) findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Catches every exception, so a missing handler and an unusable
                // Globals.accountLink both end in the same toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, so the caller receives the default
                // RESULT_CANCELED, unlike the dialog's exit button.
                finish();
            }
        });

        thanksDialog();//call thanks dialog
    }


    /**
     * super is never called, so back never closes this screen. The first press reveals the bottom
     * bar; later presses do nothing because the bar is already visible.
     */
    @Override
    public void onBackPressed() {
        if (llBottom.getVisibility() == View.GONE) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.ad_anim_bottom_slide));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume, and onPause unregisters it, so
        // each registration is released.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ExitActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online, a non-empty cached list is shown at once and a fresh request is always sent, letting
     * the grid be replaced when results arrive. Offline, the saved JSON is used instead.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ExitActivity.this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    /**
     * Nothing changes when the saved string is empty, status is false, or data has no entries, so
     * the grid and bottom bar stay as they were. Links are overwritten only by non-empty values;
     * for example, an empty ac_link keeps the previous Globals.accountLink.
     */
    private void showMoreApps() {
        String jsonDataStr = Globals.getPrefString(
                ExitActivity.this, "exit_json");
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonDataStr);
                // getBoolean throws when status is missing or not a boolean value, which lands in
                // the catch below and skips the rest.
                if (jsonObj.getBoolean("status")) {
                    if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                        Globals.accountLink = jsonObj.optString("ac_link");
                    }
                    if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObj.optString("privacy_link");
                    }
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray.length() == 0) return;
                    ArrayList<AppList> appList = objAppListJSONParser
                            .SetAppListPropertiesFromJSONArray(jsonArray);
                    setRecyclerView(appList);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAppListExit() {
        // Passes this activity as the listener along with the exit string and true. Results come
        // back through OnAppListReceived, which does not read its isExit flag.
        objAppListJSONParser.SelectAllApps(ExitActivity.this, Globals.exitstr, true);
    }

    /**
     * Creates a new adapter on every call instead of updating the old one. A null or empty list
     * still gets an adapter, and it also sets the slide animation on the bottom bar each time.
     */
    private void setRecyclerView(ArrayList<AppList> exitAppList) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterThirdSplash(ExitActivity.this, exitAppList);
        rvApplist.setAdapter(objAppListAdapter);
        if (exitAppList == null || exitAppList.size() <= 0) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(
                    ExitActivity.this, R.anim.ad_anim_bottom_slide));
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> data, boolean isExit) {
        if (data != null && data.size() > 0) {
            Globals.exitAppList = data;
            setRecyclerView(data);
        } else {
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
        }
    }

    private void thanksDialog() {
        // Built once. The translucent fullscreen theme plus the MATCH_PARENT layout make its
        // content cover the whole screen.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dailog_thank_you);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Only the release of the back key is passed on to the dialog's default handling.
                // Every other key event, including the back press-down, is reported as handled and
                // ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });
        Typeface typeface = Typeface.createFromAsset(getAssets(), "teen.ttf");
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.native_ad_container);
        TextView txt = (TextView) dialog.findViewById(R.id.exit_msg);
        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        // With app name X, the title reads "♥ For using X ♥".
        txt.setText("♥ For using " + getString(R.string.app_name) + " ♥");
        TextView btnExit = (TextView) dialog.findViewById(R.id.exit_dialog);
        btnExit.setTypeface(typeface);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // RESULT_OK lets a caller that started this screen for a result tell a confirmed
                // exit apart from the No button.
                setResult(RESULT_OK);
                finish();


            }
        });


        TextView btnFeedback = (TextView) dialog.findViewById(R.id.send_feedback);
        btnFeedback.setTypeface(typeface);
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoreRate();
            }
        });


        // Hands the dialog's native ad container to the inherited native-ad helper while the
        // dialog is still hidden.
        showAdmobAdvanceMedium(linearLayout);

        txt_ad = (TextView) dialog.findViewById(R.id.txt_ad);
        mAdView = (AdView) dialog.findViewById(R.id.adView);
        // The banner and its label are toggled together: both are shown on load and both are
        // hidden on failure.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admob banner", " hiks AdLoaded");
                txt_ad.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("admob banner", " hiks AdFailedToLoad");
                txt_ad.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner request is sent while the dialog is built in onCreate, so the ad may already
        // be loaded before Yes is ever tapped.
        mAdView.loadAd(adRequest);


    }

    public void gotoStoreRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

}
