package ptt;

import android.content.Context;

import com.bumptech.glide.StageSession;

/**
 * PTT state shared by the mini main screen.
 */
public final class PttFlags {
    /** True while this user transmits. */
    public static boolean selfSpeaking;
    /** True while a hardware PTT key is held. */
    public static boolean pttKeyDown;
    /** True while the on-screen PTT button is held. */
    public static boolean pttButtonDown;

    private PttFlags() {
    }

    /** Text for a call release cause. */
    public static String getReleaseCauseText(int cause, Context context) {
        return StageSession.getCauseDescription(cause, context);
    }
}
