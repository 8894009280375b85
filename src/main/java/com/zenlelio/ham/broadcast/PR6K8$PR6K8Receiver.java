/*
 * Reacts to vendor hotkey broadcasts for a TalkService reached through a shared
 * BitmapResourceWriter holder. Only the p6 press does anything: it shows a short toast built from
 * the service's own string resource. The p6 long press and the p5, p2 and p3 presses are matched
 * but ignored, and any other action falls through silently.
 */
package com.zenlelio.ham.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.data.BitmapResourceWriter;

import app.res.StringResourceIds;

import app.util.CommonUtils;

import com.zenlelio.ham.service.TalkService;

public class PR6K8$PR6K8Receiver extends BroadcastReceiver {

    public final BitmapResourceWriter serviceHolder;

    public PR6K8$PR6K8Receiver(BitmapResourceWriter serviceHolder) {
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The service is read from the holder on every broadcast rather than captured at
        // construction, so a broadcast that arrives while the holder's helper is still null is
        // dropped.
        TalkService service = (TalkService)serviceHolder.helper;
        if (service == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        CommonUtils.logInfo("ham_bcast_PR6K8", "收到广播:".concat(action));
        switch (action) {
            case "unipro.hotkey.p6.down":
                String msg = service.getString(StringResourceIds.str_long_press_to_send_sos);
                Toast.makeText(service, msg, Toast.LENGTH_SHORT).show();
                break;
            case "unipro.hotkey.p6.long":
                // no action for this key
                break;
            case "unipro.hotkey.p5.down":
                // no action for this key
                break;
            case "unipro.hotkey.p2.down":
                // no action for this key
                break;
            case "unipro.hotkey.p3.down":
                // no action for this key
                break;
            default:
                break;
        }
    }

}
