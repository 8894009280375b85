/*
 * Marks the network tones ready as soon as any sample finishes loading, ignoring sampleId and
 * status.
 */
package app.util;

import android.media.SoundPool;

public final class ToneLoadListener implements android.media.SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(android.media.SoundPool soundPool, int sampleId, int status) {
        //status == 0 代表成功
        NetworkUnavailableTone.loaded = true;
    }
}
