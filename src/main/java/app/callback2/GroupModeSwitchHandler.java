/*
 * Processes the result messages of switching the slot given by mode into single-wait mode for the
 * group fragment. Message 1 shows the loading dialog. Messages 3 and 5 remove the exit helper,
 * close the dialog, clear creatingWaitGroup and log an error, and 3 also shows the
 * str_optional_time_out toast. Message 4 checks which mode the slot's stored pick records, clears
 * that mode's stored group number, channel or link, saves 1 under "current_waited_mode", and posts
 * FragmentUiTask code 6 to the UI thread. Unknown codes are ignored and true is returned.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.LinkV7Manager;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import com.bumptech.glide.PickStore;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

import kotlin.collections.FrequencyStore;

/**
 * 信道+链路+频率 ==> 单守候模式
 */
public final class GroupModeSwitchHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupExitHelper waitLoader;
    /**
     * Slot index, used as the mode argument to PickStore, FrequencyStore and LinkV7Manager and
     * appended to every log line.
     */
    public final int mode;
    public final FragmentActivity activity;
    /**
     * groupNumber selects which stored records are looked up; oldGroupNumber is written into the
     * frequency record as its previous number.
     */
    public final String groupNumber;
    public final String oldGroupNumber;

    public GroupModeSwitchHandler(
            GroupFragment3 fragment, GroupExitHelper waitLoader, int mode,
            FragmentActivity activity, String groupNumber, String oldGroupNumber) {
        this.fragment = fragment;
        this.waitLoader = waitLoader;
        this.mode = mode;
        this.activity = activity;
        this.groupNumber = groupNumber;
        this.oldGroupNumber = oldGroupNumber;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                fragment.showLoadingDialog();
                break;
            case 3:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                fragment.dismissLoadingDialog();
                fragment.creatingWaitGroup = false;
                HamUtils.showCustomToast(
                        activity,
                        activity.getString(StringResourceIds.str_optional_time_out),
                        1);
                // The logged message is an escaped prefix, the slot index and an escaped suffix,
                // under the "ham_ft_group3" tag.
                CommonUtils.logError(
                        "ham_ft_group3",
                        "\u821e\u53f0\u4f4d\u7f6e"
                                + mode
                                + "\u5207\u6362\u6210\u5355\u5b88\u5019\u6a21\u5f0f \u8d85\u65f6");
                break;
            case 4:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                // Defaults to 0, so a mode other than 0 or 1, or a missing pick record, takes the
                // frequency branch. For example, mode 2 always clears the frequency record.
                int currentMode = 0;
                // With no activity or an empty group number, no stored record is touched. The
                // saved int, UI task and dialog close below still run.
                if (null != activity && !TextUtils.isEmpty(groupNumber)) {
                    if (mode == 0) {
                        if (!TextUtils.isEmpty(groupNumber)) {
                            ModePickInfoV6Bean pickBean0 = PickStore.queryModePick(activity, groupNumber, 0);
                            if(pickBean0 != null) {
                                currentMode = pickBean0.getCurrentMode();
                            }
                        }
                    } else if (mode == 1) {
                        if (!TextUtils.isEmpty(groupNumber)) {
                            ModePickInfoV6Bean pickBean1 = PickStore.queryModePick(activity, groupNumber, 1);
                            if(pickBean1 != null) {
                                currentMode = pickBean1.getCurrentMode();
                            }
                        }
                    }
                    // 0 clears the frequency record's group number, 1 sets the picked channel to
                    // -1, and 2 clears the link's group number, each saving its previous value in
                    // its old field first; any other value changes nothing.
                    if (currentMode == 0){
                        FrequencyV6Bean frequencyBean = FrequencyStore.queryFrequency(activity, groupNumber, mode);
                        if (frequencyBean != null){
                            // The frequency branch takes the old number from oldGroupNumber, while
                            // the channel and link branches copy it from the record itself.
                            frequencyBean.setOldGroupNumber(oldGroupNumber);
                            frequencyBean.setGroupNumber("");
                            FrequencyStore.updateFrequency(activity, frequencyBean);
                        }
                    } else if (currentMode == 1) {
                        ChannelPickInfoV6Bean bean = PickStore.queryChannelPick(activity, groupNumber, mode);
                        if (bean != null) {
                            bean.setOldChannelIdPicked(bean.getChannelIdPicked());
                            bean.setChannelIdPicked(-1);
                            PickStore.updateChannelPick(activity, bean);
                        }
                    } else if (currentMode == 2) {
                        // The link branch reads and saves through the fragment's mainActivity
                        // rather than the activity field.
                        LinkV7Bean linkBean = LinkV7Manager.queryLink(fragment.mainActivity, groupNumber, mode);
                        if (linkBean != null) {
                            linkBean.setOld_group_number(linkBean.getGroup_number());
                            linkBean.setGroup_number("");
                            LinkV7Manager.updateLink(fragment.mainActivity, linkBean);
                        }
                    }
                }
                // 1 is stored on every message 4, whichever mode was found and whether or not a
                // record was updated.
                CommonUtils.saveInt(1, "current_waited_mode");
                if (fragment.mainActivity != null) {
                    // The task is posted only when mainActivity exists; the dialog close and flag
                    // reset below happen either way.
                    fragment.mainActivity.runOnUiThread(new FragmentUiTask(fragment, 6));
                }
                fragment.dismissLoadingDialog();
                fragment.creatingWaitGroup = false;
                CommonUtils.logInfo(
                        "ham_ft_group3",
                        "\u821e\u53f0\u4f4d\u7f6e"
                                + mode
                                + "\u5207\u6362\u6210\u5355\u5b88\u5019\u6a21\u5f0f \u6210\u529f");
                break;
            case 5:
                // Same cleanup as message 3 without the toast, so creatingWaitGroup ends false on
                // every outcome.
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                fragment.dismissLoadingDialog();
                fragment.creatingWaitGroup = false;
                CommonUtils.logError(
                        "ham_ft_group3",
                        "\u821e\u53f0\u4f4d\u7f6e"
                                + mode
                                + "\u5207\u6362\u6210\u5355\u5b88\u5019\u6a21\u5f0f \u5931\u8d25");
                break;
        }
        return true;
    }
}
