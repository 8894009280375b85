package com.bumptech.glide.manager;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.ViewUpdateRunnable;

/**
 * Network callback of the compact main page (kind 1, target the MainMiniPage): the same steps as
 * NetworkConnectMonitor's receiver takes below Android 5.
 */
public final class MiniPageNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public MiniPageNetworkCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        MainMiniPage presenter = (MainMiniPage) this.target;
        presenter.onNetworkConnected();
        Activity activity = presenter.activity;
        if (activity != null) {
            activity.runOnUiThread(new ViewUpdateRunnable(presenter, 2));
        }
    }

    @Override
    public void onLost(Network network) {
        MainMiniPage presenter = (MainMiniPage) this.target;
        presenter.onNetworkDisconnected();
        Activity activity = presenter.activity;
        if (activity != null) {
            activity.runOnUiThread(new ViewUpdateRunnable(presenter, 1));
        }
    }
}
