/*
 * Fetches the splash or exit app list from a remote JSON endpoint with Volley and turns its "data"
 * array into AppList objects. SelectAllApps builds the URL, sends a GET request and, when the
 * response arrives, stores the raw JSON, copies the privacy and account links into Globals, then
 * parses the array with SetAppListPropertiesFromJSONArray. The result always goes back through the
 * Context, which is cast to AppListListener, so the caller's context must implement that
 * interface. Every failure path reports a null list instead of throwing.
 */
package media.mixer.adsplashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import media.mixer.adsplashexit.global.Globals;
import media.mixer.adsplashexit.model.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Receives the parsed list, or null when the request, the status flag or the parsing fails;
     * isExit echoes the flag passed to SelectAllApps so one receiver can tell the two fetches
     * apart.
     */
    public interface AppListListener{
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit);
    }

    /**
     * Reassigned from the context just before each callback, so it carries nothing useful between
     * requests.
     */
    AppListListener objAppListListener;

    /**
     * Copies application_name, application_link and icon_link of each element into an AppList,
     * keeping array order; an empty array gives an empty list. Any missing key or non-object
     * element makes getString or getJSONObject throw, and the whole result becomes null, e.g.
     * three entries where the second lacks icon_link give null, not a one-item list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray){

        ArrayList<AppList> appListArrayList = new ArrayList<>();
        try {
            for(int i=0; i<jsonArray.length(); i++){
                AppList objAppList = new AppList();

                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));

                appListArrayList.add(objAppList);
            }
            return appListArrayList;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * The call returns at once and the result arrives later through the listener callbacks below;
     * isExit selects the storage key and is passed back to the listener unchanged.
     */
    public void SelectAllApps(final Context context, String ex_sp, final boolean isExit) {
        try {

            // A new Volley queue is created for every call rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // For example, ex_sp "abc" gives strURL followed by "abc/" and then APP_ID.
            String url = Globals.strURL + ex_sp + "/" + Globals.APP_ID;

            JsonObjectRequest jsonRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                Log.e("reponse1", "sam's" + response.toString());

                                // The raw response is stored under exit_json or splash_json before
                                // status is checked, so a response whose status is false is stored
                                // too.
                                if (response != null) {
                                    if(isExit) {
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", response.toString());
                                    }
                                    // A false status reports null; a missing status key throws and
                                    // ends in the catch below, which also reports null.
                                    if (response.getBoolean("status")) {
                                        // Both links are required here: if either key is missing,
                                        // getString throws before the data array is read.
                                        Globals.privacyPolicy = response.getString("privacy_link");
                                        Globals.accountLink = response.getString("ac_link");

                                        JSONArray jsonArray;
                                        jsonArray = response.getJSONArray("data");
                                        if (jsonArray != null) {

                                            objAppListListener = (AppListListener) context;
                                            // The list passed on can itself be null when any entry
                                            // is malformed.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);

                                        } else {
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnAppListReceived(null, isExit);
                                        }
                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                // Any JSON or cast error while handling the response is logged and
                                // reported as a null list.
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network and HTTP errors reach the listener as a null list with the
                            // same isExit flag.
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                            Log.e("reponse error", "sam's" + error);

                        }
                    });

            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            // Errors while building or queueing the request are reported to the listener
            // immediately, before any network call.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }


}
