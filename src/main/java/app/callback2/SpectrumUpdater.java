/*
 * Runnable that hands one float array to a view on the Morse fragment. Mode 0 sends it to the
 * visualize view and any other mode to the spectrogram view, and a null view skips the update.
 */
package app.callback2;

import com.zenlelio.ham.fragment.AudioToMorseFragment;

public final class SpectrumUpdater implements Runnable {
    public final AudioToMorseFragment fragment;
    public final float[] values;
    public final int mode;

    public SpectrumUpdater(AudioToMorseFragment fragment, float[] values, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.values = values;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (fragment.visualizeView != null) {
                    fragment.visualizeView.setData(values);
                }
                break;
            default:
                if (fragment.spectrogramView != null) {
                    fragment.spectrogramView.setMagnitudes(values);
                    // The spectrogram is invalidated after its magnitudes change so that it
                    // redraws; the mode 0 path calls only setData.
                    fragment.spectrogramView.invalidate();
                }
                break;
        }
    }
}
