/*
 * Holds process-wide static state shared across the app: a base server URL and a banner URL built
 * from it, string keys, an app id, two links and a shared list of AppList entries. It also offers
 * helpers for a connectivity check and for reading and writing strings in the default
 * SharedPreferences.
 */
package media.mixer.adsplashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import media.mixer.adsplashexit.model.AppList;

public class Globals {

    // The publisher's app server: the stand-in of stubs/server on this machine
    public static String strURL = "http://localhost:8000/";
    /**
     * Built once when the class initialises, so assigning a new strURL later does not change this
     * value.
     */
    public static String strBanner = strURL + "banner/";
    public static String exitstr = "exit";
    public static String pubadsstr = "pubads";
    public static String APP_ID = "1";

    public static String accountLink = "";
    public static String privacyPolicy = "";
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and this yields false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A key that was never stored reads as an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
