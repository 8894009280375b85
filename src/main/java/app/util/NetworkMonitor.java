/*
 * Registers for connectivity changes on behalf of a FragmentActivity. register caches a weak
 * reference to the first activity and its ConnectivityManager. On Lollipop and later it hands the
 * given callback to the system with an internet request; on older systems it registers a single
 * broadcast receiver for connectivity changes that carries the listener.
 */
package app.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.zenlelio.ham.util.NetworkConnectMonitor$NetConnectChangeReceiver;

import java.lang.ref.WeakReference;

/**
 * 网络连接状态监听器
 * Android5.0及以上用回调机制
 * 以下用广播接收器机制
 */
public final class NetworkMonitor {

    /**
     * Holds the first activity passed in without keeping it alive; later register calls do not
     * replace it.
     */
    public WeakReference activityRef;
    public ConnectivityManager connectivityManager;

    public com.bumptech.glide.manager.MiniPageNetworkCallback callback;
    public NetworkConnectMonitor$NetConnectChangeReceiver receiver;

    public NetworkMonitor() {
    }

    public final void register(FragmentActivity fragmentActivity, com.bumptech.glide.manager.MiniPageNetworkCallback callback, com.bumptech.glide.ScreenCallback listener) {
        if (fragmentActivity == null) {
            return;
        }

        if (activityRef == null) {
            activityRef = new WeakReference<FragmentActivity>(fragmentActivity);
        }

        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) fragmentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        this.callback = callback;
        // The callback is stored even when null; a null callback on Lollipop and later registers
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (callback != null) {
                // Transport types act as alternatives, so a Wi-Fi or a cellular network with
                // internet capability matches.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                connectivityManager.registerNetworkCallback(request, callback);
            }
        } else {
            // The receiver is created and registered only once, so later calls on old systems keep
            // the first listener.
            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                receiver = new NetworkConnectMonitor$NetConnectChangeReceiver(this);
                receiver.listenerHolder = listener;
                fragmentActivity.registerReceiver(receiver, filter);
            }
        }
    }

}
