/*
 * Handles result messages for a group-join request made from the auto-build map screen. Each
 * handled code first detaches the join helper by calling removeCallback on the shared registry
 * holder. It then releases the fragment's loading dialog, and two of the codes also schedule
 * follow-up work. Every message, including unknown codes, is reported as handled.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

public final class AutoBuildMapHandler implements Handler.Callback {
    public final GroupJoinHelper dialog;
    public final AutoBuildGroupMapBaiDuFragment fragment;

    public AutoBuildMapHandler(AutoBuildGroupMapBaiDuFragment fragment, GroupJoinHelper dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Code 12 only cleans up: it detaches the helper and releases the loading dialog.
            case 12 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.releaseLoadingDialog();
            }
            case 13 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.releaseLoadingDialog();
                AutoBuildGroupMapBaiDuFragment f = fragment;
                // The speak handler is cleared of the timeout task and of every other pending
                // message before anything new is posted. This way no earlier timeout is left
                // queued beside the new one.
                f.speakHandler.removeCallbacks(f.speakTimeoutTask);
                f.speakHandler.removeCallbacksAndMessages(null);
                f.releaseHandler.postDelayed(f.releaseTask, 600L);

                f = fragment;
                f.speakHandler.removeCallbacks(f.speakTimeoutTask);
                f.speakHandler.removeCallbacksAndMessages(null);
                // releaseTask and speakTimeoutTask are both posted with the same 600 ms delay.
                f.speakHandler.postDelayed(f.speakTimeoutTask, 600L);
            }
            case 14 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                AutoBuildGroupMapBaiDuFragment f = fragment;
                // The dispatch is posted to the UI thread with an empty group id. When the
                // fragment has no activity it is skipped, but the loading dialog is still
                // released.
                if (f.activity != null) {
                    f.activity.runOnUiThread(new DispatchRunnable(19, f, ""));
                }
                fragment.releaseLoadingDialog();
            }
        }
        return true;
    }
}
