/*
 * Tests ExitActivity and PublisherInterstitial under Robolectric against a local AppServer. The
 * server serves files from stubs/server and lets a test replace any path or turn it into a 404.
 * Each test gets a fresh server and empty static Globals.exitAppList and
 * PublisherInterstitial.pubAdsList, so one test's data never carries into the next. Most tests
 * start the screen, send the connectivity broadcast and pump the main looper until the grid has an
 * adapter or the bottom bar shows. They then check views, the kept answers under exit_json and
 * ads_json, and started intents.
 */
package media.mixer.adsplashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.mixer.AppServer;
import media.mixer.adsplashexit.activity.ExitActivity;
import media.mixer.adsplashexit.global.Globals;
import media.mixer.adsplashexit.pubads.PubAdsList;
import media.mixer.adsplashexit.pubads.PublisherInterstitial;
import media.mixer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // The server must exist before any activity starts, because its constructor is what points
        // Globals at the local URL.
        server = new AppServer();
        Globals.exitAppList = new ArrayList<>();
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() runs create through resume, so views and listeners are ready when this returns.
     */
    private ExitActivity start() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which these tests use as the
        // offline case.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The connectivity broadcast, then the grid once the app server has answered. */
    private RecyclerView grid(final ExitActivity activity) throws Exception {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvApplist);
        // The wait ends on either outcome, a filled grid or the bottom bar, so a failing answer
        // need not use all ten seconds. If neither comes, it returns anyway and the asserts fail.
        AppServer.idleUntil(() -> grid.getAdapter() != null
                || activity.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        return grid;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineGridHoldsTheServedAppsAndKeepsTheAnswer() throws Exception {
        ExitActivity activity = start();
        RecyclerView grid = grid(activity);
        // The served /exit/1 holds three apps, and the first is Music Player.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Music Player", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.txtName));
        // Both sides are compared as JSONObject text, so the kept answer must be the parsed form.
        // It also holds the server's own URL, since read rewrites the links.
        assertEquals(new JSONObject(server.read("/exit/1")).toString(), Globals.getPrefString(activity, "exit_json"));
        assertEquals("market://search?q=pub:Media+Mixer", Globals.accountLink);
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void offlineGridComesFromTheKeptAnswer() throws Exception {
        // The kept answer is seeded, then the network answer becomes a 404 and the device goes
        // offline, so three cards can only come from the preference.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "exit_json", server.read("/exit/1"));
        server.answers.put("/exit/1", null);
        offline();
        RecyclerView grid = grid(start());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void bottomBarSlidesInWhenNoAppsComeOrOnBack() throws Exception {
        // The four cases are: an empty data list, status false, an entry with only a name, and a
        // 404. Each must give an adapter with no items and a visible bottom bar.
        String[] answers = {"{\"status\":true,\"ac_link\":\"\",\"privacy_link\":\"\",\"data\":[]}",
                "{\"status\":false}",
                "{\"status\":true,\"ac_link\":\"\",\"privacy_link\":\"\",\"data\":[{\"application_name\":\"A\"}]}",
                null};
        for (String answer : answers) {
            server.answers.put("/exit/1", answer);
            ExitActivity activity = start();
            RecyclerView grid = grid(activity);
            // The answer is the failure message, so a failed case names itself; the 404 case shows
            // null.
            assertEquals(answer, 0, grid.getAdapter().getItemCount());
            assertEquals(answer, View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        }
        ExitActivity activity = start();
        // Back, sent before the server answers, must also bring the bar in.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void noClosesTheScreen() {
        ExitActivity activity = start();
        activity.findViewById(R.id.llNo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesShowsTheThankYouDialogWhoseExitSetsResultOk() throws Exception {
        ExitActivity activity = start();
        // The click comes right after start, before the publisher ad can load, so the dialog opens
        // instead of an interstitial.
        activity.findViewById(R.id.llYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad view hides only once the no-fill answer, posted to the main looper, has run.
        AppServer.idleUntil(() -> dialog.findViewById(R.id.adView).getVisibility() == View.GONE);
        assertEquals("♥ For using HD Video Player ♥", text(dialog.getWindow().getDecorView(), R.id.exit_msg));
        assertEquals(View.GONE, dialog.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_container).getVisibility());

        dialog.findViewById(R.id.send_feedback).performClick();
        // Feedback opens this app's own store page.
        assertEquals("market://details?id=media.mixer.hdvideoplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.exit_dialog).performClick();
        // RESULT_OK is what makes Videos_Player, which waits for this result, close as well.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridCardOpensTheAppLink() throws Exception {
        ExitActivity activity = start();
        // Position 1 of the served list is the photo editor.
        View card = grid(activity).findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=media.mixer.photoeditor", open.getDataString());
        // The getapk button opens the same link as the card itself.
        card.findViewById(R.id.getapk).performClick();
        assertEquals("market://details?id=media.mixer.photoeditor",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void publisherInterstitialLoadsShowsOpensAndCloses() throws Exception {
        ExitActivity activity = start();
        // A fresh instance is asked, so the test relies on the loaded state being shared across
        // instances, not held per object.
        AppServer.idleUntil(() -> new PublisherInterstitial().isAdLoaded());
        activity.findViewById(R.id.llYes).performClick();
        // With the publisher ad loaded, Yes starts PublisherInterstitial as an activity instead of
        // the dialog.
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublisherInterstitial.class.getName(), show.getComponent().getClassName());

        // The activity is built from the show intent so it gets that intent's extras.
        PublisherInterstitial ad = Robolectric.buildActivity(PublisherInterstitial.class, show).setup().get();
        ImageView banner = (ImageView) ad.findViewById(R.id.ivAdsBanner);
        // A width above zero proves the served PNG was decoded, not just requested.
        assertTrue(((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() > 0);
        banner.performClick();
        Intent open = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=media.mixer.musicplayer", open.getDataString());
        ad.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void publisherAdTellsItsListenerOfAFailedBannerAndOfTheClose() throws Exception {
        final List<String> heard = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // The ad is built on the application context, so its show intent is read from the
        // application below.
        PublisherInterstitial interstitial = new PublisherInterstitial(app);
        interstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                heard.add("loaded");
            }

            @Override
            public void onPubAdFailedToLoad(String message) {
                heard.add("failed");
            }

            @Override
            public void onPubAdClosed() {
                heard.add("closed");
            }
        });
        PubAdsList ad = new PubAdsList();
        ad.setAdsInterstitial(server.url + "banner/ad1.png");
        ad.setAdsAppUrl("market://details?id=media.mixer.musicplayer");
        PublisherInterstitial.pubAdsList.add(ad);
        // The 404 banner makes the first load fail. Removing the override lets the second load
        // fetch the real file.
        server.answers.put("/banner/ad1.png", null);
        interstitial.loadPubAd();
        // The test waits for the failure before the second load, so the order in heard is fixed.
        AppServer.idleUntil(() -> !heard.isEmpty());
        server.answers.remove("/banner/ad1.png");
        interstitial.loadPubAd();
        AppServer.idleUntil(interstitial::isAdLoaded);
        interstitial.showPubAds();
        Intent show = shadowOf(app).getNextStartedActivity();
        // Destroying the shown activity is what must report onPubAdClosed, the third entry.
        Robolectric.buildActivity(PublisherInterstitial.class, show).setup().destroy();
        assertEquals(Arrays.asList("failed", "loaded", "closed"), heard);
    }

    @Test
    public void noPublisherAdWithAnEmptyListOrNoNetwork() throws Exception {
        // The first pass serves an empty ad list. The second restores the real file but goes
        // offline, and neither may yield an ad.
        server.answers.put("/pubads/1", "{\"status\":true,\"data\":[]}");
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                server.answers.remove("/pubads/1");
                offline();
            }
            // ads_json is cleared so the wait below ends only once the activity has written it
            // again, whatever it holds.
            Globals.setPrefString(RuntimeEnvironment.getApplication(), "ads_json", "");
            ExitActivity activity = start();
            AppServer.idleUntil(() -> !Globals.getPrefString(activity, "ads_json").isEmpty());
            activity.findViewById(R.id.llYes).performClick();
            // No activity started, and the thank-you dialog showed instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
