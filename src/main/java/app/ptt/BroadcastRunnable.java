/*
 * Turns one push-to-talk press or release into a series of Android broadcasts sent from the
 * service context, so any receiver listening for one of the listed actions can react. Mode 0 sends
 * every action in PttActions.PTT_DOWN_ACTIONS in array order, then a generic PTT intent with
 * keycode 1. Any other mode sends PTT_UP_ACTIONS the same way, then the generic intent with
 * keycode 3.
 */
package app.ptt;

import android.content.Context;
import android.content.Intent;

import com.zenlelio.ham.service.BleWorkService;

public final class BroadcastRunnable implements Runnable {
    /**
     * Context for every sendBroadcast call; it must be non-null when run is called.
     */
    public final BleWorkService service;
    /**
     * 0 selects the press sequence; every other value, for example 1 or -1, falls to the release
     * branch.
     */
    public final int mode;
    public final PttActions owner;

    public BroadcastRunnable(PttActions actions, BleWorkService service, int mode) {
        this.mode = mode;
        this.owner = actions;
        this.service = service;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final BleWorkService context = this.service;
                // the first failing broadcast stops the whole sequence
                try {
                    for (int i = 0; i < PttActions.PTT_DOWN_ACTIONS.length; i++) {
                        Intent intent = new Intent();
                        intent.setAction(PttActions.PTT_DOWN_ACTIONS[i]);
                        context.sendBroadcast(intent);
                    }
                    // The generic intent is sent only after every listed action went out without
                    // an exception; keycode 1 marks the press.
                    final Intent pttIntent = new Intent();
                    pttIntent.putExtra("keycode", 1);
                    pttIntent.setAction("android.intent.action.PTT");
                    context.sendBroadcast(pttIntent);
                } catch (Exception unused) {
                }
                return;
            }

            default: {
                Context context2 = this.service;

                try {
                    for (int i = 0; i < PttActions.PTT_UP_ACTIONS.length; i++) {
                        Intent intent = new Intent();
                        intent.setAction(PttActions.PTT_UP_ACTIONS[i]);
                        context2.sendBroadcast(intent);
                    }
                    Intent pttIntent2 = new Intent();
                    // Keycode 3 marks the release in the same generic PTT action used for the
                    // press.
                    pttIntent2.putExtra("keycode", 3);
                    pttIntent2.setAction("android.intent.action.PTT");
                    context2.sendBroadcast(pttIntent2);
                } catch (Exception unused) {
                }

                return;
            }
        }
    }
}
