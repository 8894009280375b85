package app.util;

import com.renronor.idtma.media.CSAudio;

import util.HamUtils;

/**
 * Starts and releases the group audio call through CSAudio.
 */
public final class CallHelper {
    private CallHelper() {
    }

    /**
     * Places a group call to groupNum, or asks for the floor when that group call is already up.
     * Returns the engine's call id; a negative value is an error code (-3 to -5: call conflict).
     */
    public static int startGroupCall(String groupNum) {
        int code = CSAudio.getInstance().groupAudioCall(groupNum);
        CommonUtils.logInfo("ham_CallHelper", "startGroupCall " + groupNum + ",code= " + code);
        return code;
    }

    /**
     * Releases the audio call callId. Cause 22 only releases the call and keeps the audio state.
     */
    public static void releaseAudioCall(int callId, long timeLen, int cause) {
        CSAudio.getInstance().audioHandUp(callId, timeLen, cause);
    }

    /**
     * Drops the timed wake lock and gives the group call's floor back.
     */
    public static void releaseGroupCall() {
        if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
            HamUtils.extraWakeLock.release();
            HamUtils.extraWakeLock = null;
            CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime 释放电源锁");
        }
        int code = CSAudio.getInstance().groupMicControl(false);
        CommonUtils.logInfo("ham_CallHelper", "releaseCallGroup 申请释放组呼的麦克风控制,code= " + code);
    }
}
