/*
 * Plays a "network unavailable" tone in Chinese or English. loadSounds builds a shared two-stream
 * SoundPool and loads both clips into streamIds, with index 0 Chinese and index 1 English.
 * ToneLoadListener sets loaded, and play checks the pool, loaded and silent mode. playNetworkTone
 * picks the language and throttles repeats per instance.
 */
package app.util;

import android.content.ContextWrapper;
import android.media.SoundPool;

import androidx.fragment.app.FragmentActivity;

import app.res.R;
import util.HamUtils;

public final class NetworkUnavailableTone {

    public static SoundPool soundPool;

    public long lastPlayTime = 0;
    /**
     * Set by ToneLoadListener once any clip finishes loading, not necessarily both.
     */
    public static boolean loaded = false;
    public static final int[] streamIds = new int[2];

    public NetworkUnavailableTone() {
    }

    public static void loadSounds(ContextWrapper cw, int streamType) {
        if (soundPool != null) {
            soundPool.release();
            CommonUtils.logWarning("ham_ToneUtil", "网络不可用的(中,英文)提示音,soundPool.release();");
            soundPool = null;
        }
        soundPool = new SoundPool(2, streamType, 0);
        CommonUtils.logInfo("ham_ToneUtil", "new SoundPool maxStreams=2,streamType=" + streamType + ",srcQuality=0");

        ToneLoadListener listener = new ToneLoadListener();
        soundPool.setOnLoadCompleteListener(listener);
        // 声音的id 类似与一个句柄，是之后播放声音的依据，int 类型
        //默认优先级, 返回的stramId（从1起的），也是当前已加载音频流的总个数
        streamIds[0] = soundPool.load(cw, R.raw.net_work_not_available_cn, 1);
        streamIds[1] = soundPool.load(cw, R.raw.net_work_not_available_en, 1);
    }

    /**
     * index must be 0 or 1 to address streamIds.
     */
    public static void play(int index) {
        if (soundPool == null) {
            return;
        }
        if (!loaded) {
            return;
        }
        if (HamUtils.isSilentMode()) {
            return; //静音模式不播放
        } else {
            //参数1：streamID
            //参数2：leftVolume 左声道音量
            //参数3：rightVolume 右声道音量
            //参数4：priority 优先级 0为最低
            //参数5：loop 循环次数， 0为不循环，-1为一直循环
            //参数6：rate 播放速率 1.0为正常播放
            soundPool.play(streamIds[index], 1, 1, 0, 0, 1);
        }
    }

    public final void playNetworkTone(FragmentActivity fragmentActivity) {
        //声音播放间隔需要控制
        long currentTimeMillis = System.currentTimeMillis();
        // Plays only on the first call or more than 600 ms after the last one. For example, with
        // the last play at 1000 ms, a call at 1500 ms is skipped and one at 1700 ms plays.
        // lastPlayTime updates even when play returns early.
        if (lastPlayTime == 0 || (currentTimeMillis - lastPlayTime) > 600) {
            boolean isEn = HamUtils2.isEnglishLocale(fragmentActivity);
            if (isEn) {
                play(1);
            } else {
                play(0);
            }
            lastPlayTime = currentTimeMillis;
        }
    }

}
