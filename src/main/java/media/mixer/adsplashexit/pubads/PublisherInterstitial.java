/*
 * Shows a full-screen interstitial ad chosen from a shared list of PubAdsList entries and reports
 * its load, failure and close to a listener. A caller builds one instance with a Context to load
 * and launch the ad. Android then creates a second instance through the no-argument constructor
 * when showPubAds starts the class as an activity. The two instances share only static fields:
 * bitmap, URL, flags and listener. The expected order is construct, setPubAdListener, loadPubAd,
 * wait for onPubAdLoad, then showPubAds; closing the screen resets the shared state through clear.
 */
package media.mixer.adsplashexit.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;

import media.mixer.hdvideoplayer.R;

public class PublisherInterstitial extends AppCompatActivity {

    private static PublisherInterstitial publisherInterstitial;

    /**
     * Filled outside this class; loadPubAd shuffles it in place and uses its first entry, so its
     * order changes on each load.
     */
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
    private boolean adType = false;
    /**
     * Set only by the one-argument constructor; the activity instance the system creates keeps it
     * null, so branches there that need it are skipped.
     */
    private Context context;
    private ImageView ivAdsClose;
    private ImageView ivAdsBanner;
    private static String adsAppUrl = "";
    private static Bitmap adsBannerBitmap ;
    private static CountDownTimer countDownTimer;
    private boolean isPolicy;
    /**
     * Stays false until both the URL and the bitmap are stored, and goes back to false on every
     * clear.
     */
    private static boolean isAdLoad = false;
    /**
     * Set when the ad screen is launched; loadPubAd refuses to run until clear resets it.
     */
    private static boolean isShow = false;

    private static OnPubAdListener objOnPubAdListener;

    public PublisherInterstitial() {
    }

    /**
     * Calling clear here drops any banner, URL and flags left from an earlier ad, and the static
     * reference now points at this newest instance.
     */
    public PublisherInterstitial(Context context) {
        this.context = context;
        publisherInterstitial = this;
        clear();
    }

    public Boolean CheckNet(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network this is null, which counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    public void showPubAds(){
        if(context != null){
            // Nothing here checks isAdLoad, so the launched screen shows whatever bitmap the
            // static field holds at that moment.
            Intent intent = new Intent(context, PublisherInterstitial.class);
            context.startActivity(intent);
            isShow = true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_publisher_interstitial1);

        ivAdsBanner = (ImageView) findViewById(R.id.ivAdsBanner);
        ivAdsClose = (ImageView) findViewById(R.id.ivAdsClose);

        ivAdsBanner.setImageBitmap(adsBannerBitmap);

        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(isPolicy){
                    isPolicy = false;
                }
            }
        };

        ivAdsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared state before finishing; onDestroy then clears again and tells
                // the listener the ad closed.
                clear();
                finish();
            }
        });

        findViewById(R.id.ivAdsBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Built from the static URL, so it opens the ad picked by the last load.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(adsAppUrl)));

                } catch (ActivityNotFoundException e) {
                    if(context != null) {
                        Toast.makeText(context, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        clear();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
        // The listener hears of the close after clear, so a load started from onPubAdClosed finds
        // isShow false and can proceed.
        if(objOnPubAdListener!=null){
            objOnPubAdListener.onPubAdClosed();
        }
    }

    public void setPubAdListener(OnPubAdListener onPubAdListener){
        objOnPubAdListener = onPubAdListener;
    }

    public void loadPubAd(){

        // If there is no network, no listener, or an ad already on screen, the code only logs and
        // resets isAdLoad, and the listener gets no failure callback.
        if(CheckNet(context)) {

            if(objOnPubAdListener != null) {

                if (isShow == false) {

                    if (pubAdsList != null && pubAdsList.size() > 0) {
                        // Shuffling before taking index 0 picks a random ad: with three entries,
                        // each has the same chance of being shown.
                        Collections.shuffle(pubAdsList);

                        try {
                            if (pubAdsList.get(0) != null) {
                                loadDetails(pubAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            adLoadFailed(""+e.getMessage());
                        }
                    } else {
                        // Both a null list and an empty list report No Ads Found to the listener.
                        if(pubAdsList == null){
                            adLoadFailed("No Ads Found");
                        } else {
                            if (pubAdsList.size() <= 0) {
                                adLoadFailed("No Ads Found");
                            }
                        }
                    }
                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial","Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial","First you have to set PubAdListener.");
            }
        } else {
            isAdLoad = false;
            Log.v("PubAdInterstitial","Check your internet connection.");
        }


    }

    private void loadDetails(PubAdsList pubAdsList1) {

        try {
            // This only starts an asynchronous Glide request, so the bitmap may not be stored yet
            // when setLoaded runs below.
            saveBanner(pubAdsList1.getAdsInterstitial());
            adsAppUrl = pubAdsList1.getAdsAppUrl();
            // Also called from the banner callback; whichever of the two calls runs once both the
            // URL and the bitmap are stored reports the load.
            setLoaded();
        } catch (Exception e) {
            adLoadFailed(""+e.getMessage());
        }

    }

    // Reports the ad as loaded once both the target URL and the banner bitmap are available
    private void setLoaded() {
        // This check keeps the listener from receiving onPubAdLoad twice for one ad.
        if(isAdLoad == false) {
            if (!adsAppUrl.equalsIgnoreCase("") && adsBannerBitmap != null) {
                isAdLoad = true;
                if (objOnPubAdListener != null) {
                    objOnPubAdListener.onPubAdLoad();
                }
            } else {
                isAdLoad = false;
            }
        }
    }

    private void saveBanner(String strBanner) {
        if(context != null) {
            // Nothing is requested when context is null, so the listener then hears neither
            // success nor failure.
            Glide.with(context).asBitmap().load(strBanner).into(
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                adsBannerBitmap = resource;
                                setLoaded();
                            } else {
                                adLoadFailed("Can't load ad try again");
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            adLoadFailed("Can't load ad try again");
                        }
                    });
        }
    }

    private void adLoadFailed(String s) {
        // Runs first, so isAdLoaded already returns false when the listener hears of the failure.
        clear();
        if(objOnPubAdListener != null){
            objOnPubAdListener.onPubAdFailedToLoad(s);
        }
    }

    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * A concrete class with empty defaults, so callers override only the callbacks they need; the
     * default close handler also resets the shared state.
     */
    public static class OnPubAdListener {

        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String message) {
        }

        public void onPubAdClosed() {
            clear();
        }

    }

    /**
     * Static so the listener's default close handler can call it; resetting isShow lets the next
     * loadPubAd pass its showing check.
     */
    private static void clear() {
        adsAppUrl = "";
        adsBannerBitmap = null;
        isShow = false;
        isAdLoad = false;
    }
}
