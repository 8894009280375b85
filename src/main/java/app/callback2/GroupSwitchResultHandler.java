/*
 * Handles result messages for switching a stage slot between group modes; mode chooses one of
 * three transitions, which differ in the flag they reset and the view they show. Mode 0 resets
 * creatingGroupFreq and shows the link mode. Mode 1 resets creatingGroupStage and shows the
 * frequency mode. Any other mode resets creatingGroupFromLink and also shows the frequency mode.
 * In each, message 1 shows the loading dialog, and messages 3, 4 and 5 remove the exit helper,
 * close the dialog and log with the slot index; 3 adds the str_optional_time_out toast and 4 first
 * displays the new mode.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 1.信道 ==》 链路
 * 2.信道 ==》 频率
 * 3.链路 ==》 频率
 */
public final class GroupSwitchResultHandler implements Handler.Callback {
    /**
     * Picks the transition: 0, 1, or any other value, which all share the third branch.
     */
    public final int mode;
    public final GroupFragment3 fragment;
    public final GroupExitHelper waitLoader;
    /**
     * Slot index passed to the show-mode calls and appended to every log line.
     */
    public final int index;
    public final FragmentActivity activity;
    /**
     * Passed unchanged to showLinkMode or showFrequencyMode when a switch succeeds.
     */
    public final ModePickInfoV6Bean modeBean;

    public GroupSwitchResultHandler(
            GroupFragment3 fragment, GroupExitHelper waitLoader, int index,
            FragmentActivity activity, ModePickInfoV6Bean modeBean, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.waitLoader = waitLoader;
        this.index = index;
        this.activity = activity;
        this.modeBean = modeBean;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (mode) {
            case 0:
                switch (msg.what) {
                    case 1:
                        fragment.showLoadingDialog();
                        break;
                    case 3:
                        // The helper is removed from the registry before any UI call on every
                        // result path.
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFreq = false;
                        HamUtils.showCustomToast(
                                activity,
                                activity.getString(StringResourceIds.str_optional_time_out),
                                1);
                        // The logged text is an escaped prefix, the index and an escaped suffix,
                        // under the "ham_ft_group3" tag; this pattern repeats in every branch.
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u94fe\u8def \u8d85\u65f6");
                        break;
                    case 4:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        CommonUtils.logInfo(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u94fe\u8def \u6210\u529f");
                        // The mode is entered before the dialog closes and the flag is reset, so
                        // the flag still reads true during showLinkMode.
                        fragment.showLinkMode(activity, index, modeBean, null, "");
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFreq = false;
                        break;
                    case 5:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        // Same cleanup as message 3 without the toast, so creatingGroupFreq is
                        // false after any of the three outcomes.
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFreq = false;
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u94fe\u8def \u5931\u8d25");
                        break;
                }
                break;
            case 1:
                switch (msg.what) {
                    case 1:
                        fragment.showLoadingDialog();
                        break;
                    case 3:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        fragment.dismissLoadingDialog();
                        // In mode 1 the flag reset is creatingGroupStage rather than
                        // creatingGroupFreq as in mode 0.
                        fragment.creatingGroupStage = false;
                        HamUtils.showCustomToast(
                                activity,
                                activity.getString(StringResourceIds.str_optional_time_out),
                                1);
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u9891\u7387 \u8d85\u65f6");
                        break;
                    case 4:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        CommonUtils.logInfo(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u9891\u7387 \u6210\u529f");
                        // As in mode 0, the flag stays true while showFrequencyMode runs. index
                        // and modeBean are passed through unchanged.
                        fragment.showFrequencyMode(index, modeBean, null);
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupStage = false;
                        break;
                    case 5:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        // Failure cleanup mirrors message 3 minus the toast, leaving
                        // creatingGroupStage false.
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupStage = false;
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u4fe1\u9053 \u5207\u6362 \u5230 \u9891\u7387 \u5931\u8d25");
                        break;
                }
                break;
            // Any mode other than 0 and 1, for example 2 or -1, lands here and works with
            // creatingGroupFromLink.
            default:
                switch (msg.what) {
                    case 1:
                        fragment.showLoadingDialog();
                        break;
                    case 3:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFromLink = false;
                        HamUtils.showCustomToast(
                                activity,
                                activity.getString(StringResourceIds.str_optional_time_out),
                                1);
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u94fe\u8def \u5207\u6362 \u5230 \u9891\u7387 \u8d85\u65f6");
                        break;
                    case 4:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        CommonUtils.logInfo(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u94fe\u8def \u5207\u6362 \u5230 \u9891\u7387 \u6210\u529f");
                        // Same order as mode 1: the frequency view is shown before the dialog
                        // closes and creatingGroupFromLink is cleared.
                        fragment.showFrequencyMode(index, modeBean, null);
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFromLink = false;
                        break;
                    case 5:
                        IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                        // As in the other branches, every result path ends with this branch's flag
                        // set to false.
                        fragment.dismissLoadingDialog();
                        fragment.creatingGroupFromLink = false;
                        CommonUtils.logError(
                                "ham_ft_group3",
                                "\u821e\u53f0\u4f4d\u7f6e"
                                        + index
                                        + "\u4ece \u94fe\u8def \u5207\u6362 \u5230 \u9891\u7387 \u5931\u8d25");
                        break;
                }
                break;
        }
        // Returning true marks every message as handled, including unknown codes, so the Handler's
        // own handleMessage never runs.
        return true;
    }
}
