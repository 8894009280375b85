/*
 * Runs one of two Morse steps for the generator fragment. Action 0 broadcasts a PTT release. Any
 * other action plays a single dash and schedules the fragment's silence callback.
 */
package app.callback2;

import app.util.AudioGenerator;

import com.zenlelio.ham.activity.UiUpdateRunnable;
import com.zenlelio.ham.fragment.MorseGenFragment;

public final class MorsePttRunnable implements Runnable {
    public final int action;
    public final MorseGenFragment fragment;
    public MorsePttRunnable(MorseGenFragment fragment,  int action) {
        this.action = action;
        this.fragment =fragment;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                // Marks playback as running and shows a dash before the tone is queued.
                fragment.playing = true;
                fragment.statusView.setText("-");
                AudioGenerator generator = fragment.toneSettings;
                int duration = generator.dashDuration;
                // A shut-down executor gets no task, and the tone is skipped.
                if (!generator.executor.isShutdown()) {
                    UiUpdateRunnable task = new UiUpdateRunnable(duration, 1, generator);
                    generator.executor.submit(task);
                }
                // Posted 2850 ms later on delayHandler whether or not the tone was queued.
                fragment.delayHandler.postDelayed(fragment.silenceSeekListener, 2850L);
                break;
            case 0:
                // PTT 松开
                if (fragment.activity != null) {
                    android.content.Intent i = new android.content.Intent();
                    i.setAction("com.talkpod.ptt.up");
                    fragment.activity.sendBroadcast(i);
                }
                break;
        }
    }
}
