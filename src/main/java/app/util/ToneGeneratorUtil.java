/*
 * Wraps one Android ToneGenerator: configure replaces it with a new generator for the given stream
 * and volume, and playTone starts a 160 ms tone unless HamUtils reports silent mode. Call
 * configure first, because until then toneGenerator is null and playTone does nothing.
 */
package app.util;

import android.media.ToneGenerator;
import util.HamUtils;

public final class ToneGeneratorUtil {

    public final Object lock = new Object();
    public ToneGenerator toneGenerator;
    public int streamType;
    public int volume;

    public final void configure(int streamType, int volume) {

        this.streamType = streamType;
        this.volume = volume;

        // The old generator is released before the new one is built, so reconfiguring does not
        // keep two native tone generators alive.
        if (toneGenerator != null) {
            toneGenerator.release();
            CommonUtils.logWarning("ham_ToneGeneratorUtil", "ToneGenerator.release()");
            toneGenerator = null;
        }

        toneGenerator = new ToneGenerator(streamType, volume);
        CommonUtils.logInfo("ham_ToneGeneratorUtil", "new ToneGenerator,streamType=" + streamType + ",volume=" + volume);

    }

    public final void playTone(int toneType) {
        synchronized (lock) {
            try {
                if (HamUtils.isSilentMode()) {
                    return;
                }

                if (toneGenerator != null) {
                    CommonUtils.logInfo("ham_ToneGeneratorUtil", "playTone " + toneType + ",vol==" + volume);
                    toneGenerator.startTone(toneType, 160);
                }

            } catch (Exception e) {
                CommonUtils.logException("ham_ToneGeneratorUtil", "playTone Exception.", e);
            }
        }
    }
}
