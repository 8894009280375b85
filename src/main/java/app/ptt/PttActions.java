/*
 * Holds the broadcast action names that BroadcastRunnable sends for a push-to-talk press and
 * release, plus Handler fields and slots for a down and an up runnable. The press list has 23
 * entries and the release list 20, so the arrays are not index-aligned, and BroadcastRunnable
 * loops over each on its own. Both Handlers use the no-argument constructor, so they bind to the
 * Looper of the thread that builds this object, and that thread must have a Looper.
 */
package app.ptt;

import android.os.Handler;

public final class PttActions {
    /**
     * Array order is the send order; each entry becomes one broadcast with no extras.
     */
    public static final String[] PTT_DOWN_ACTIONS = new String[] {
            "com.talkpod.ptt.down",
            "com.comlins.ptt.down",
            "android.intent.action.PTT_PRESSED",
            "android.intent.action.PTT_BUTTON_DOWN",
            "android.intent.action.HEADSET_PTT_DOWN",
            "com.veclink.movnow.conference.VOLUME_UP_SPEAK_START",
            "com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION",
            "com.android.action.PTT_REQUEST_SPEAK",
            "unipro.hotkey.ptt.down",
            "android.hotkey.ptt.down",
            "android.intent.action.PTT.down",
            "android.intent.action.ptt.down",
            "android.intent.action.PPTEVEVT_ACTION_DOWN",
            "com.runbo.poc.key.down",
            "com.agold.hy.ptt.down",
            "com.ntdj.ptt_down",
            "android.intent.action.key1.down",
            "com.chivin.action.MEDIA_PTT_DOWN",
            "com.fm.ptt_press",
            "com.yl.ptt.keydown",
            "com.dfl.a9.camdown",
            "com.simware.ACTION_PPTDOWN",
            "android.intent.action.DOWN_PTT_KEY"
    };

    public final Handler handler = new Handler();
    /**
     * Both slots start as null and are filled from outside this class.
     */
    public BroadcastRunnable downTask;
    public BroadcastRunnable upTask;

    public final Handler upHandler;

    public PttActions() {
        new Handler();
        this.upHandler = new Handler();
    }

    /**
     * Release actions, sent for any mode other than 0; a few press actions have no release entry
     * here.
     */
    public static final String[] PTT_UP_ACTIONS = new String[] {
            "com.talkpod.ptt.up",
            "com.comlins.ptt.up",
            "android.intent.action.PTT_RELEASE",
            "android.intent.action.PTT_BUTTON_UP",
            "android.intent.action.HEADSET_PTT_UP",
            "com.veclink.movnow.conference.VOLUME_UP_SPEAK_STOP",
            "unipro.hotkey.ptt.up",
            "android.hotkey.ptt.up",
            "android.intent.action.PTT.up",
            "android.intent.action.ptt.up",
            "android.intent.action.PPTEVEVT_ACTION_UP",
            "com.runbo.poc.key.up",
            "com.agold.hy.ptt",
            "com.ntdj.ptt_up",
            "android.intent.action.key1.up",
            "com.chivin.action.MEDIA_PTT_UP",
            "com.yl.ptt.keyup",
            "com.dfl.a9.camup",
            "com.simware.ACTION_PPTUP",
            "android.intent.action.UP_PTT_KEY"
    };

}
