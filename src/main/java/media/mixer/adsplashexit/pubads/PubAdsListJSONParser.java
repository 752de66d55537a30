/*
 * Fetches the list of promoted apps with their ad values from a remote JSON endpoint and turns its
 * "data" array into PubAdsList objects. SelectAdsAllApps sends a GET request with Volley, stores
 * the raw response under ADS_JSON, checks the status flag and parses the array with
 * SetAppListPropertiesFromJSONArray. The result always goes back through the Context cast to
 * PubAdsListListener, so the calling context must implement that interface. Every failure path
 * reports null instead of throwing.
 */
package media.mixer.adsplashexit.pubads;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class PubAdsListJSONParser {

    /**
     * Public key under which the raw ads response is stored, so other code can read it back with
     * the same key.
     */
    public static final String ADS_JSON = "ads_json";

    /**
     * Receives the parsed list, or null when the request, the status flag or the parsing fails.
     */
    public interface PubAdsListListener{
        void OnPubAdsListReceived(ArrayList<PubAdsList> pubAdsList);
    }

    PubAdsListListener objAppListListener;

    /**
     * Reads seven keys from each element in array order; an empty array gives an empty list, and a
     * single missing key or non-object element makes the whole result null rather than a partial
     * list.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray){

        ArrayList<PubAdsList> appListArrayList = new ArrayList<>();
        try {
            for(int i=0; i<jsonArray.length(); i++){
                PubAdsList objAppList = new PubAdsList();

                objAppList.setAdsAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAdsAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAdsAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                // For example, an interstitial value "x" is stored as strBanner followed by "x";
                // an empty value leaves strBanner alone.
                objAppList.setAdsInterstitial(Globals.strBanner + jsonArray.getJSONObject(i).getString("interstitial"));
                objAppList.setAdsNative(Globals.strBanner + jsonArray.getJSONObject(i).getString("native"));
                objAppList.setAdsBanner(Globals.strBanner + jsonArray.getJSONObject(i).getString("banner"));
                objAppList.setAdsDescription(jsonArray.getJSONObject(i).getString("desc"));

                appListArrayList.add(objAppList);
            }
            return appListArrayList;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * The call returns at once and the parsed list arrives later through the listener callbacks
     * below.
     */
    public void SelectAdsAllApps(final Context context, String ex_sp) {
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Same URL scheme as the app list: strURL, then ex_sp, a slash and APP_ID.
            String url = Globals.strURL + ex_sp + "/" + Globals.APP_ID;

            JsonObjectRequest jsonRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                Log.e("reponseads", "sam's" + response.toString());

                                if (response != null) {
                                    // Stored before status is checked, so responses whose status
                                    // is false are kept as well.
                                    Globals.setPrefString(context, ADS_JSON, response.toString());

                                    // A false status reports null; a missing status or data key
                                    // throws and is caught below, which also reports null.
                                    if (response.getBoolean("status")) {

                                        JSONArray jsonArray;
                                        jsonArray = response.getJSONArray("data");
                                        if (jsonArray != null) {

                                            objAppListListener = (PubAdsListListener) context;
                                            // The list passed on can itself be null when any entry
                                            // is malformed.
                                            objAppListListener.OnPubAdsListReceived(SetAppListPropertiesFromJSONArray(jsonArray));

                                        } else {
                                            objAppListListener = (PubAdsListListener) context;
                                            objAppListListener.OnPubAdsListReceived(null);
                                        }
                                    } else {
                                        objAppListListener = (PubAdsListListener) context;
                                        objAppListListener.OnPubAdsListReceived(null);
                                    }
                                } else {
                                    objAppListListener = (PubAdsListListener) context;
                                    objAppListListener.OnPubAdsListReceived(null);
                                }
                            } catch (Exception e) {
                                // Any JSON or cast error while handling the response is logged and
                                // reported as a null list.
                                e.printStackTrace();
                                objAppListListener = (PubAdsListListener) context;
                                objAppListListener.OnPubAdsListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network and HTTP errors reach the listener as a null list.
                            objAppListListener = (PubAdsListListener) context;
                            objAppListListener.OnPubAdsListReceived(null);
                            Log.e("reponse pubads error", "sam's" + error);

                        }
                    });

            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            // Errors while building or queueing the request are reported to the listener
            // immediately, before any network call.
            e.printStackTrace();
            objAppListListener = (PubAdsListListener) context;
            objAppListListener.OnPubAdsListReceived(null);
        }
    }


}
