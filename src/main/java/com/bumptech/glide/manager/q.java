package com.bumptech.glide.manager;

import android.net.ConnectivityManager;
import android.net.Network;

import com.zenlelio.ham.base.BasePttActivity;

/**
 * Network callback of BasePttActivity (kind 1): passes network gain and loss to the activity.
 */
public final class q extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public q(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        ((BasePttActivity) target).onNetworkConnected();
    }

    @Override
    public void onLost(Network network) {
        ((BasePttActivity) target).onNetworkDisconnected();
    }
}
