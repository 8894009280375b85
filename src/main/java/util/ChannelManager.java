package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Watches network gain and loss for BasePttActivity: register hands the callback to the
 * ConnectivityManager, unregister takes it back.
 */
public final class ChannelManager {
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback callback;

    /**
     * A null callback registers nothing. Any Wi-Fi or cellular network with internet matches.
     */
    public final void register(Context context, ConnectivityManager.NetworkCallback callback) {
        if (callback == null) {
            return;
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        this.callback = callback;
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        connectivityManager.registerNetworkCallback(request, callback);
    }

    public final void unregister() {
        if (connectivityManager != null && callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }
}
