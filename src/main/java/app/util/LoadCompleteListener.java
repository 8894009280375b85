/*
 * Marks a sound owner as ready once SoundPool finishes loading, with kind choosing the owner type:
 * 0 sets DigitToneUtil.enabled, 1 sets PttTonePlayer.loaded and any other value sets
 * TipTonePlayer.loaded.
 */
package app.util;

import android.media.SoundPool;

public final class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final int kind;
    public final Object owner;

    public LoadCompleteListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
        // The owner is cast according to kind, so kind and owner must be created as a matching
        // pair or the cast throws.
        switch (kind) {
            case 0:
                ((DigitToneUtil) owner).enabled = true;
                break;
            case 1:
                ((PttTonePlayer) owner).loaded = true;
                break;
            default:
                ((TipTonePlayer) owner).loaded = true;
                break;
        }
    }
}
