/*
 * Pushes one frame of float values into a GroupFragment3 view: mode 0 into visualizeView, any
 * other mode into spectrogramView. If the target view is null, the frame is dropped.
 */
package app.callback2;

import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.view.SpectrogramView;
import com.zenlelio.ham.view.VisualizeViewV3;

/**
 * 频谱UI刷新
 */
public final class SpectrumUpdateTask implements Runnable {

    public final GroupFragment3 fragment;
    public final float[] values;
    public final int mode;

    public SpectrumUpdateTask(GroupFragment3 fragment, float[] values, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.values = values;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                VisualizeViewV3 visualizeViewV3 = fragment.visualizeView;
                if (visualizeViewV3 != null) {
                    visualizeViewV3.setData(values);
                }
            }
            default -> {
                final SpectrogramView spectrogramView = fragment.spectrogramView;
                if (spectrogramView != null) {
                    spectrogramView.setMagnitudes(values);
                    // setMagnitudes is followed by invalidate so that the spectrogram redraws with
                    // the new values.
                    fragment.spectrogramView.invalidate();
                }
            }
        }
    }
}
