/*
 * Tracks whether the device has a connected mobile or Wi-Fi network each time a connectivity
 * broadcast arrives, stores the result in connected, and passes it to processTask.d. Other network
 * types and other broadcast actions are ignored.
 */
package net2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elevoc.se.EVSEProcessTask;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Read once when the receiver is created; if EVSEProcessTask.f is null at that moment, no
     * updates are ever forwarded.
     */
    public final EVSEProcessTask processTask = EVSEProcessTask.f;
    public boolean connected = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // True when either network type reports connected; a missing NetworkInfo counts as not
            // connected.
            connected = (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());
            if (processTask != null) {
                processTask.d(connected);
            }
        }
    }
}
