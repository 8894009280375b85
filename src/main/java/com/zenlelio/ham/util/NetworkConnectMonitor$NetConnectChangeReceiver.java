/*
 * Listens for connectivity broadcasts and reports each one as connected or disconnected to
 * whatever listenerHolder points at. On first use it stores a ConnectivityManager in the shared
 * NetworkMonitor, then classifies the active network. A connected network calls onNetworkConnected
 * and queues a ViewUpdateRunnable built with 2 on the page's activity. No active network, or one
 * that is not connected, calls onNetworkDisconnected and queues one built with 1. Nothing is
 * reported while listenerHolder is null.
 */
package com.zenlelio.ham.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.mapui.BasePttHelper;
import app.util.NetworkMonitor;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.ViewUpdateRunnable;

public final class NetworkConnectMonitor$NetConnectChangeReceiver extends BroadcastReceiver {

    public final NetworkMonitor networkState;
    public ScreenCallback listenerHolder;

    public NetworkConnectMonitor$NetConnectChangeReceiver(NetworkMonitor networkState) {
        this.networkState = networkState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action falls through and does nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The manager is looked up lazily and kept in networkState, so later broadcasts reuse
            // it; with a null context and no stored manager the broadcast is dropped.
            if (this.networkState.connectivityManager == null && context != null) {
                this.networkState.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (this.networkState.connectivityManager != null) {
                NetworkInfo activeNetworkInfo = this.networkState.connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.isConnected()) {

                        // Reading the field once into a local means a concurrent change to
                        // listenerHolder cannot turn it null between the check and the use.
                        ScreenCallback tmp = listenerHolder;
                        if (tmp != null) {
                            // target must hold a MainMiniPage, or the casts below throw
                            // ClassCastException.
                            BasePttHelper jump = (BasePttHelper) tmp.target;
                            jump.onNetworkConnected();
                            ViewUpdateRunnable runnable = new ViewUpdateRunnable((MainMiniPage) jump, 2);
                            // The helper callback has already run at this point; only the UI
                            // refresh depends on the page having an activity, and it is posted to
                            // that activity's main thread.
                            if (((MainMiniPage)jump).activity != null) {
                                ((MainMiniPage)jump).activity.runOnUiThread(runnable);
                            }
                        }

                    } else {

                        ScreenCallback tmp = listenerHolder;
                        if (tmp != null) {
                            BasePttHelper jump = (BasePttHelper) tmp.target;
                            jump.onNetworkDisconnected();
                            ViewUpdateRunnable runnable = new ViewUpdateRunnable((MainMiniPage) jump, 1);
                            if (((MainMiniPage)jump).activity != null) {
                                ((MainMiniPage)jump).activity.runOnUiThread(runnable);
                            }
                        }

                    }
                } else {

                    // A null active network means there is no connection at all, and it is handled
                    // exactly like a network that reports not connected.
                    ScreenCallback tmp = listenerHolder;
                    if (tmp != null) {
                        BasePttHelper jump = (BasePttHelper) tmp.target;
                        jump.onNetworkDisconnected();
                        ViewUpdateRunnable runnable = new ViewUpdateRunnable((MainMiniPage) jump, 1);
                        if (((MainMiniPage)jump).activity != null) {
                            ((MainMiniPage)jump).activity.runOnUiThread(runnable);
                        }
                    }

                }
            }
        }
    }
}
