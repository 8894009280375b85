package com.zenlelio.ham.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class S102$S102Receiver extends BroadcastReceiver {

    // Not supported in this build: always fails.
    @Override
    public final void onReceive(Context context, Intent intent) {
        // throw null raises a NullPointerException on every delivery.
        throw null;
    }
}
