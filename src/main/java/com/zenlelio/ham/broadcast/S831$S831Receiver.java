package com.zenlelio.ham.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlelio.ham.activity.LogHelper;

public class S831$S831Receiver extends BroadcastReceiver {

    // Only logs the action; not supported further in this build and always fails.
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is logged before the throw. A null intent fails here, before reaching it.
        LogHelper.logMessage("收到广播:", intent.getAction(), "ham_bcast_S831");
        throw null;
    }

}
