/*
 * Speaks single digits 0–9 in Chinese or English from pre-loaded sound clips. load builds a
 * 20-stream SoundPool and queues all twenty raw resources, keeping each returned sound ID in
 * loadedStreamIds in the same order as toneResIds. playDigit maps a digit string to an index in
 * that table and plays it only when the preference, the enabled flag and the silent-mode check all
 * allow.
 */
package app.util;

import android.content.ContextWrapper;
import android.media.SoundPool;

import app.res.R;
import util.HamUtils;

public final class DigitToneUtil {

    public SoundPool soundPool;
    public boolean enabled = false; //是否可以播放

    //一次性加载20个音频流到内存，这些音频文件都很小。加载到内存后，下次有需求时就可以立即播放了，省去了从ROM加载文件的时间
    public final static int[] loadedStreamIds = new int[20];

    /**
     * Order matters: index n is the Chinese clip for digit n and index n + 10 the English one,
     * matching the indices playDigit picks.
     */
    public final int[] toneResIds = new int[]{
            //    0~9的中文文字语音提示资源ID，索引号从0到9
            R.raw.zh_0, R.raw.zh_1, R.raw.zh_2, R.raw.zh_3, R.raw.zh_4,
            R.raw.zh_5, R.raw.zh_6, R.raw.zh_7, R.raw.zh_8, R.raw.zh_9,
            //0~9的英文文字语音提示资源ID，索引号从10到19
            R.raw.en_0, R.raw.en_1, R.raw.en_2, R.raw.en_3, R.raw.en_4,
            R.raw.en_5, R.raw.en_6, R.raw.en_7, R.raw.en_8, R.raw.en_9,
    };

    /**
     * Any earlier pool is released first, so sound IDs from it no longer play anything; the table
     * is refilled from the new pool.
     */
    public final void load(ContextWrapper cw, int streamType) {
        if (soundPool != null) {
            soundPool.release();
            CommonUtils.logWarning("ham_ToneNumUtil2", "数字0到9的(中,英文的),soundPool.release();");
            soundPool = null;
        }

        // 初始化SoundPool 总共20个音频流
        soundPool = new SoundPool(20, streamType, 0);
        CommonUtils.logInfo("ham_ToneNumUtil2", "new SoundPool maxStreams=20,streamType=" + streamType + ",srcQuality=0");

        // The listener is given this instance. SoundPool loads asynchronously, so clips may not be
        // playable right after load returns.
        LoadCompleteListener listener = new LoadCompleteListener(0, this);
        soundPool.setOnLoadCompleteListener(listener);

        for (int i = 0, len = toneResIds.length; i < len; i++) {
            //返回的stramId（从1起的），也是当前已加载音频流的总个数
            loadedStreamIds[i] = soundPool.load(cw, toneResIds[i], 1);
        }
    }

    public final void playDigit(String numberString, boolean isChinese) {
        int index = -1;

        boolean isOn = CommonUtils.getBooleanPref("local_number_audio_file_play", true);
        if (!isOn) {
            return;
        }

        // Only the exact strings "0" to "9" select a clip. For example, "7" with isChinese false
        // gives index 17, while "10", "" or null leave index at -1 and nothing plays.
        if ("0".equals(numberString)) {
            index = isChinese ? 0 : 10;
        } else if ("1".equals(numberString)) {
            index = isChinese ? 1 : 11;
        } else if ("2".equals(numberString)) {
            index = isChinese ? 2 : 12;
        } else if ("3".equals(numberString)) {
            index = isChinese ? 3 : 13;
        } else if ("4".equals(numberString)) {
            index = isChinese ? 4 : 14;
        } else if ("5".equals(numberString)) {
            index = isChinese ? 5 : 15;
        } else if ("6".equals(numberString)) {
            index = isChinese ? 6 : 16;
        } else if ("7".equals(numberString)) {
            index = isChinese ? 7 : 17;
        } else if ("8".equals(numberString)) {
            index = isChinese ? 8 : 18;
        } else if ("9".equals(numberString)) {
            index = isChinese ? 9 : 19;
        }
        if (index != -1 && soundPool != null && enabled && !HamUtils.isSilentMode()) {
            //播放已加载的音频
            soundPool.play(loadedStreamIds[index], 1, 1, 0, 0, 1);
        }
    }

}
