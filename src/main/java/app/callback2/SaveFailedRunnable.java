/*
 * Shows a failed WAV save on the UI: the status view reads 保存失败 and a long toast adds the
 * exception message. Both branches do the same thing, so the action code changes nothing.
 */
package app.callback2;

import com.zenlelio.ham.fragment.MorseGenFragment;

public final class SaveFailedRunnable implements Runnable {
    public final int action;
    public final MorseGenFragment fragment;
    public final java.io.IOException exception;

    public SaveFailedRunnable(MorseGenFragment fragment, java.io.IOException exception, int action) {
        this.action = action;
        this.fragment = fragment;
        this.exception = exception;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                fragment.statusView.setText("保存失败");
                // A null exception message appears as the text null after the prefix.
                fragment.showToast(android.widget.Toast.LENGTH_LONG, "保存失败: " + exception.getMessage());
                break;
            case 0:
                fragment.statusView.setText("保存失败");
                fragment.showToast(android.widget.Toast.LENGTH_LONG, "保存失败: " + exception.getMessage());
                break;
        }
    }
}
