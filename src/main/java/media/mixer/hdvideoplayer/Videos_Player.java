/*
 * Shows an inline video player above a two-column grid of device videos, behind a loading overlay
 * that a Facebook interstitial ad or a timer removes. The grid is filled only after read-storage
 * permission is granted, and refusal opens a dialog pointing to settings. The player view and the
 * video list are static, so the adapter's click handler reaches them through ClickVideo without an
 * activity reference. Back presses go first to the player, then to a separate exit screen, and the
 * activity closes only if that screen returns RESULT_OK.
 */
package media.mixer.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import media.mixer.adsplashexit.activity.ExitActivity;
import media.mixer.hdvideoplayer.Utilities.MediaQuery;
import media.mixer.hdvideoplayer.Utilities.VideoItem;
import media.mixer.hdvideoplayer.VideoAdapters.VideoListAdapter;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class Videos_Player extends ActivityManagePermission {
    /**
     * Request code that onActivityResult matches to recognise the exit screen's result.
     */
    private static final int REQUEST_EXIT = 1;
    RecyclerView recyclerView;
    VideoListAdapter adapterVideoList;
    /**
     * Static so ClickVideo can use it; reassigned on each onCreate, so it refers to the latest
     * activity's player.
     */
    public static JCVideoPlayerStandard jcVideoPlayer;
    private MediaQuery mediaQuery;
    /**
     * Starts empty and is replaced on permission grant by the query result, the same list handed
     * to the adapter, which keeps adapter positions valid for getItem.
     */
    public static List<VideoItem> videoItemList;
    private InterstitialAd interstitialAd;
    private ImageView ic_back;
    private RelativeLayout ll_Ad_Progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player);
        ll_Ad_Progress = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // Hide the ad progress overlay after a fixed delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        showFbFullAd();
        ic_back = (ImageView) findViewById(R.id.ic_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        jcVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        videoItemList = new ArrayList<>();
        mediaQuery = new MediaQuery(this);


        // The adapter is created only inside permissionGranted, so until then the grid has no
        // adapter and shows nothing.
        askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                videoItemList = mediaQuery.getAllVideo();
                Log.d("VideoList", "Count:" + videoItemList.size());
                // An empty result still gets an adapter, so the grid is set up but blank.
                if (videoItemList.size() == 0) {
                    Toast.makeText(Videos_Player.this, "Videos Not found", Toast.LENGTH_SHORT).show();
                }
                int noOfColumn = 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Videos_Player.this, noOfColumn);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapterVideoList = new VideoListAdapter(videoItemList, Videos_Player.this);
                recyclerView.setAdapter(adapterVideoList);
            }

            @Override
            public void permissionDenied() {
                permissionWarningDialog();
            }

            @Override
            public void permissionForeverDenied() {
                permissionWarningDialog();
            }
        });


        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // The back icon finishes the activity directly, skipping the exit screen that the back key
        // opens.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, so no exit screen opens.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Back never closes the activity here; onActivityResult decides from the exit screen's
        // result.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled exit screen, leaves the activity open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            dobackPress();
        }
    }

    public void dobackPress() {
        // Calls the superclass handler to bypass this class's override, which would otherwise open
        // the exit screen again.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public void permissionWarningDialog() {
        // Shared by both denial callbacks; the positive button calls the inherited openSettingsApp
        // and then dismisses the dialog.
        new PromptDialog(Videos_Player.this)
                .setDialogType(4)
                .setAnimationEnable(true)
                .setTitleText(getString(R.string.pdialog_title))
                .setContentText(getString(R.string.pdialog_text))
                .setPositiveListener(getString(R.string.pdialog_setting_btn), new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        openSettingsApp(Videos_Player.this);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Called from the adapter's card listener; needs onCreate to have set jcVideoPlayer and
     * postion to be a valid index into videoItemList. Reveals the player and loads the chosen file
     * with its display name as title.
     */
    public static void ClickVideo(int postion) {
        jcVideoPlayer.setVisibility(View.VISIBLE);
        String vFilePath = getItem(postion).getDATA();
        String name = getItem(postion).getDISPLAY_NAME();
        jcVideoPlayer.setUp(vFilePath, JCVideoPlayer.SCREEN_LAYOUT_LIST, name);
    }

    public static VideoItem getItem(int position) {
        return videoItemList.get(position);
    }

    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        // The listener is attached before loadAd so the load result reaches it.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads, hiding the overlay first so it does not stay
                // up behind or after the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
}
