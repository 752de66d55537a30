/*
 * Gives subclass activities a full-screen ad with a fallback and a self-loading medium-rectangle
 * ad slot. initAdmobInterstitial must run before loadAdmobInterstitial or showAdmobIntrestitial,
 * because both use the two fields it sets. It also hands Globals.pubadsstr to
 * PubAdsListJSONParser, with this activity as the listener. OnPubAdsListReceived then stores the
 * list in the static PublisherInterstitial.pubAdsList and loads the publisher ad. When an ad is
 * shown, the Google interstitial is used if it has loaded, then the publisher ad.
 */
package media.mixer.adsplashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import media.mixer.adsplashexit.global.Globals;
import media.mixer.adsplashexit.pubads.PubAdsList;
import media.mixer.adsplashexit.pubads.PubAdsListJSONParser;
import media.mixer.adsplashexit.pubads.PublisherInterstitial;
import media.mixer.hdvideoplayer.R;

public class BaseActivity extends AppCompatActivity implements PubAdsListJSONParser.PubAdsListListener {

    private InterstitialAd mInterstitialAd;
    private PublisherInterstitial publisherInterstitial;

    public void initAdmobInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));

        // The publisher's own interstitial stands in when AdMob has no ad
        publisherInterstitial = new PublisherInterstitial(this);
        publisherInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdFailedToLoad(String message) {
                Log.v("PubAdInterstitial", "onPubAdFailedToLoad: " + message);
            }
        });
        // The parser reports back through OnPubAdsListReceived, so publisherInterstitial must
        // already exist at this point.
        new PubAdsListJSONParser().SelectAdsAllApps(this, Globals.pubadsstr);
    }

    public void loadAdmobInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If neither ad has loaded, the call shows nothing and tells no one.
     */
    public void showAdmobIntrestitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (publisherInterstitial.isAdLoaded()) {
            publisherInterstitial.showPubAds();
        }
    }

    public void showAdmobAdvanceMedium(final LinearLayout container) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.admob_medium));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The whole container is hidden, not just the ad view, so an empty ad slot takes
                // no space.
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> pubAdsList) {
        // A null list keeps whatever static list is already there and loads nothing.
        if (pubAdsList != null) {
            // The field is static, so every PublisherInterstitial reads this one list.
            PublisherInterstitial.pubAdsList = pubAdsList;
            publisherInterstitial.loadPubAd();
        }
    }
}
