/*
 * Runs the whole app once under Robolectric and prints what it sees instead of asserting: the
 * launcher screen and its latest toast, the exit screen reached by Back, the apps it fetched, and
 * what starts after Yes.
 */
package media.mixer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import media.mixer.adsplashexit.global.Globals;
import media.mixer.adsplashexit.model.AppList;

/**
 * Starts the app as its launcher icon does, with Robolectric as the host, against the app
 * server's stand-in on this machine (README): `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // An intent with no component throws a NullPointerException here. The cast is unchecked,
        // so a non-activity class fails only in buildActivity.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started " + activity.getSimpleName());
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before start, so the launcher never has to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity player = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        player.onBackPressed();
        // getNextStartedActivity gives null if Back started nothing, and start would then fail on
        // it.
        Activity exit = start(shadowOf(player).getNextStartedActivity());
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait gives up after ten seconds. If the list is still empty, the loop below prints
        // nothing.
        AppServer.idleUntil(() -> !Globals.exitAppList.isEmpty());
        for (AppList other : Globals.exitAppList) {
            System.out.println("other app: " + other.getAppName() + " " + other.getAppUrl());
        }
        exit.findViewById(media.mixer.hdvideoplayer.R.id.llYes).performClick();
        System.out.println("after Yes: " + shadowOf(exit).getNextStartedActivity());
    }
}
