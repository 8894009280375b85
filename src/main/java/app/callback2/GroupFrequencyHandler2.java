/*
 * Handles the result of joining a group for a frequency mode at one index of the fragment. Codes
 * 12, 13 and 14 only clean up. Code 15 also shows the frequency mode for the stored index, mode
 * and frequency data. Any other code is consumed without action. All values are fixed when the
 * handler is built, before the join starts.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;

import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupFrequencyHandler2 implements Handler.Callback {
    public final GroupJoinHelper session;
    public final GroupFragment3 fragment;
    public final FrequencyV6Bean frequencyInfo;
    public final ModePickInfoV6Bean modeInfo;
    /**
     * Passed back unchanged to showFrequencyMode on code 15.
     */
    public final int index;
    public GroupFrequencyHandler2(GroupFragment3 fragment,
                                  GroupJoinHelper session,
                                  int index,
                                  ModePickInfoV6Bean modeInfo,
                                  FrequencyV6Bean frequencyInfo) {
        this.fragment = fragment;
        this.session = session;
        this.index = index;
        this.modeInfo = modeInfo;
        this.frequencyInfo = frequencyInfo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        // Every handled code first drops the session from IdsCallbackRegistryHolder.holder, so a finished
        // attempt is not left tracked, and closes the loading dialog.
        switch (what) {
            case 12:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                fragment.dismissLoadingDialog();
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                fragment.dismissLoadingDialog();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                fragment.dismissLoadingDialog();
                break;
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                // Only code 15 updates the display, and it does so before the dialog closes;
                // index, mode and frequency pass through unchanged.
                fragment.showFrequencyMode(this.index, this.modeInfo, this.frequencyInfo);
                fragment.dismissLoadingDialog();
                break;
            default:
                break;
        }

        // True for every code, unknown ones included, so the Handler's own handleMessage is never
        // reached.
        return true;
    }
}
