package app.util;

import android.content.ContextWrapper;
import android.media.SoundPool;

import app.res.R;
import util.HamUtils;

/**
 * Short tip sounds, such as the busy tone played when a PTT press is refused. Index n of
 * toneResIds is played by playTone(n); playLoop repeats tone 0 until its stream is stopped.
 */
public final class TipTonePlayer {
    public SoundPool soundPool;
    public boolean loaded = false;
    /**
     * The stream of the last playTone and of the last playLoop, for callers that stop them.
     */
    public int streamId;
    public int loopStreamId;

    public final int[] toneResIds = new int[]{R.raw.busy};
    public final int[] soundIds = new int[toneResIds.length];

    public TipTonePlayer() {
    }

    /**
     * Any previous pool is released first. Loading finishes asynchronously; LoadCompleteListener
     * then sets loaded.
     */
    public final void loadSounds(ContextWrapper cw, int streamType) {
        if (soundPool != null) {
            soundPool.release();
            CommonUtils.logWarning("ham_ToneUtilTip", "提示音效(如繁忙),soundPool.release();");
            soundPool = null;
        }
        loaded = false;
        soundPool = new SoundPool(toneResIds.length, streamType, 0);
        CommonUtils.logInfo("ham_ToneUtilTip", "new SoundPool maxStreams=" + toneResIds.length + ",streamType=" + streamType + ",srcQuality=0");
        soundPool.setOnLoadCompleteListener(new LoadCompleteListener(2, this));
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
        streamId = soundPool.play(soundIds[index], 1, 1, 0, 0, 1);
    }

    public final void playLoop() {
        if (soundPool == null || !loaded) {
            return;
        }
        if (HamUtils.isSilentMode()) {
            return;
        }
        loopStreamId = soundPool.play(soundIds[0], 1, 1, 0, -1, 1);
    }
}
