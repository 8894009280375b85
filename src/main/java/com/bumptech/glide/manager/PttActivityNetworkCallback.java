package com.bumptech.glide.manager;

import android.net.ConnectivityManager;
import android.net.Network;

import com.zenlelio.ham.base.BasePttActivity;

/**
 * Network callback of BasePttActivity (kind 1): passes network gain and loss to the activity on
 * its UI thread, through one of kind 2 (gain) or 3 (loss) run there, since the subclass's
 * overrides update views.
 */
public final class PttActivityNetworkCallback extends ConnectivityManager.NetworkCallback implements Runnable {
    public final int kind;
    public final Object target;

    public PttActivityNetworkCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        BasePttActivity activity = (BasePttActivity) target;
        activity.runOnUiThread(new PttActivityNetworkCallback(2, activity));
    }

    @Override
    public void onLost(Network network) {
        BasePttActivity activity = (BasePttActivity) target;
        activity.runOnUiThread(new PttActivityNetworkCallback(3, activity));
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((BasePttActivity) target).onNetworkConnected();
        } else {
            ((BasePttActivity) target).onNetworkDisconnected();
        }
    }
}
