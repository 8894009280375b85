package app.util;

import android.content.ContextWrapper;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import app.ham.task.MaintenanceTask;
import app.res.R;
import util.HamUtils;

/**
 * The PTT-down and PTT-up tones. The stored tone indexes ("index_stage_a_start_tx_tone" and the
 * like) are positions in toneResIds, which lists the tones in resource-table order; the tone
 * pickers show them in the same order.
 */
public final class PttTonePlayer {
    public SoundPool soundPool;
    public boolean loaded = false;

    public final int[] toneResIds = new int[]{
            R.raw.g_star400_p5, R.raw.hdc1200_p5, R.raw.icom_1_p5, R.raw.icom_2_p5,
            R.raw.magic_p5, R.raw.mdc1200_echo_p5, R.raw.mdc1200_p5, R.raw.mdc1200_preamble_p5,
            R.raw.modat_p5, R.raw.mp7_p5, R.raw.quindar_1_p5, R.raw.quindar_2_p5,
            R.raw.speak_end0902_p5, R.raw.speak_start0902_p5, R.raw.squelch_p5,
            R.raw.talk_encrypted_p5, R.raw.talk_normal_p5, R.raw.talk_trunking_p5,
    };
    public final int[] soundIds = new int[toneResIds.length];

    /**
     * Posting startTask on startHandler plays the current stage's PTT-down tone.
     */
    public final Handler startHandler = new Handler(Looper.getMainLooper());
    public final MaintenanceTask startTask = new MaintenanceTask(1);

    /**
     * Posting stopTask on stopHandler plays the current stage's PTT-up tone.
     */
    public final Handler stopHandler = new Handler(Looper.getMainLooper());
    public final MaintenanceTask stopTask = new MaintenanceTask(2);

    public PttTonePlayer() {
    }

    /**
     * Any previous pool is released first. Loading finishes asynchronously; LoadCompleteListener
     * then sets loaded.
     */
    public final void loadSounds(ContextWrapper cw, int streamType) {
        if (soundPool != null) {
            soundPool.release();
            CommonUtils.logWarning("ham_ToneUtilPtt", "PTT提示音效,soundPool.release();");
            soundPool = null;
        }
        loaded = false;
        soundPool = new SoundPool(2, streamType, 0);
        CommonUtils.logInfo("ham_ToneUtilPtt", "new SoundPool maxStreams=2,streamType=" + streamType + ",srcQuality=0");
        soundPool.setOnLoadCompleteListener(new LoadCompleteListener(1, this));
        for (int i = 0; i < toneResIds.length; i++) {
            soundIds[i] = soundPool.load(cw, toneResIds[i], 1);
        }
    }

    /**
     * Silent until loaded, for an index outside toneResIds, and in silent mode.
     */
    public final void playTone(int index) {
        if (soundPool == null || !loaded || index < 0 || index >= soundIds.length) {
            return;
        }
        if (HamUtils.isSilentMode()) {
            return;
        }
        soundPool.play(soundIds[index], 1, 1, 0, 0, 1);
    }
}
