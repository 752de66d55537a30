/*
 * Forwards every broadcast it receives to the ExitActivity given at construction by calling
 * setNetworkdetail, whatever the intent's action or extras.
 */
package media.mixer.adsplashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import media.mixer.adsplashexit.activity.ExitActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private ExitActivity exitActivity;

    public NetworkChangeReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        exitActivity.setNetworkdetail();
    }
}
