package tasks;

import com.zenlelio.ham.view.SigView;

/**
 * The signal view's animation steps: kind 0 grows the first part again (grow posts this task until
 * the part passes 100), any other kind draws a new random second part (randomize posts it again
 * after 1000 ms).
 */
public final class SignalTask implements Runnable {
    public final SigView sigView;
    public final int kind;

    public SignalTask(SigView sigView, int kind) {
        this.sigView = sigView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sigView.grow();
        } else {
            sigView.randomize();
        }
    }
}
