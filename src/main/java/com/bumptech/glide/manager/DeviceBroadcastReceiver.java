package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlelio.ham.activity.BtSppActivity;
import com.zenlelio.ham.service.TalkService;

import app.data.BitmapFileEncoder;
import app.data.RequestManagerHolder;
import app.util.CommonUtils;

/**
 * Receivers by kind: 1 refreshes BtSppActivity's connection text on Bluetooth changes, 2 takes the
 * GP51-S PTT key broadcasts and 3 the Tassta PTT broadcasts to TalkService.
 */
public final class DeviceBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DeviceBroadcastReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (kind) {
            case 1:
                ((BtSppActivity) target).updateConnectionState();
                break;
            case 2: {
                CommonUtils.logInfo("ham_bcast_GP51S", "收到广播:" + action);
                TalkService service = (TalkService) ((BitmapFileEncoder) target).helper;
                if ("android.intent.action.ACTION_PTTKEY_DOWN".equals(action)) {
                    service.handlePttDown();
                } else if ("android.intent.action.ACTION_PTTKEY_UP".equals(action)) {
                    service.handlePttUp();
                }
                break;
            }
            default: {
                CommonUtils.logInfo("ham_bcast_Tassta", "收到广播:" + action);
                TalkService service = (TalkService) ((RequestManagerHolder) target).cache;
                if ("android.intent.action.PTT.down".equals(action)) {
                    service.handlePttDown();
                } else if ("android.intent.action.PTT.up".equals(action)) {
                    service.handlePttUp();
                }
                break;
            }
        }
    }
}
