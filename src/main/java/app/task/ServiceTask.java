package app.task;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.login.GroupSpeakInfoHandler;
import app.login.MiniLastSpeakHelper;
import app.login.TimeTextUpdater;
import app.res.Drawable2;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util2.DataUtils;

import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.view.MarQueenTextView;

import java.util.ArrayList;

/**
 * Reloads the last speak records of the current account and shows them in the last-speak rows.
 * kind 1 loads the five rows of the group screen (GroupSpeakInfoHandler) and kind 2 the single
 * row of the compact main page (MiniLastSpeakHelper); both query the database on the calling
 * thread and post kind 3 or 4 to the UI thread to fill the views.
 */
public final class ServiceTask implements Runnable {
    public final int kind;
    public final Object target;

    public ServiceTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                GroupSpeakInfoHandler helper = (GroupSpeakInfoHandler) target;
                FragmentActivity activity = helper.hostActivity;
                if (activity == null) {
                    return;
                }
                if (TextUtils.isEmpty(helper.account)) {
                    helper.account = ContactUtils.getAccount();
                }
                helper.speakInfos = DataUtils.queryLatestSpeakInfos(activity, helper.account);
                activity.runOnUiThread(new ServiceTask(4, helper));
                return;
            }
            case 2: {
                MiniLastSpeakHelper helper = (MiniLastSpeakHelper) target;
                FragmentActivity activity = helper.activity;
                if (activity == null) {
                    return;
                }
                if (TextUtils.isEmpty(helper.groupId)) {
                    helper.groupId = ContactUtils.getAccount();
                }
                helper.speakInfoList = DataUtils.queryLatestSpeakInfos(activity, helper.groupId);
                activity.runOnUiThread(new ServiceTask(3, helper));
                return;
            }
            case 3: {
                MiniLastSpeakHelper helper = (MiniLastSpeakHelper) target;
                ArrayList<SpeakInfoBean> infos = helper.speakInfoList;
                CommonUtils.logInfo("ham_SpeakLogHelpMini", "最新发言记录数量==" + infos.size());
                for (int i = 0; i < helper.labelViews.length; i++) {
                    SpeakInfoBean info = i < infos.size() ? infos.get(i) : null;
                    showRow(helper.activity, info, helper.groupId, helper.nameViews[i], helper.countryIconViews[i],
                            helper.timeViews[i], helper.callIconViews[i], helper.labelViews[i]);
                }
                // refreshTask keeps the relative time of the first row current once a minute.
                MarQueenTextView timeView = helper.lastSpeakLabelView;
                if (timeView != null) {
                    timeView.removeCallbacks(helper.refreshTask);
                    timeView.postDelayed(helper.refreshTask, 60000L);
                }
                return;
            }
            default: {
                GroupSpeakInfoHandler helper = (GroupSpeakInfoHandler) target;
                ArrayList infos = helper.speakInfos;
                CommonUtils.logInfo("ham_SpeakLogHelp1", "最新发言记录数量==" + infos.size());
                for (int i = 0; i < helper.speakTimeTextViews.length; i++) {
                    SpeakInfoBean info = i < infos.size() ? (SpeakInfoBean) infos.get(i) : null;
                    showRow(helper.hostActivity, info, helper.account, helper.speakNameViews[i],
                            helper.speakIconViews[i], helper.speakerInfoViews[i], helper.lastCallIconViews[i],
                            helper.speakTimeTextViews[i]);
                }
                return;
            }
        }
    }

    /**
     * Fills one row: stage, country flag, speaker name, call direction (out when the speaker is
     * the account itself) and the speak time relative to now. A row without a record is cleared.
     */
    public static void showRow(FragmentActivity activity, SpeakInfoBean info, String account,
            MarQueenTextView stageView, AppCompatImageView countryView, MarQueenTextView nameView,
            AppCompatImageView directionView, MarQueenTextView timeView) {
        if (stageView != null) {
            stageView.setText(info == null ? "" : info.getSpeak_stage());
        }
        if (countryView != null && info != null && info.getCountryIconId() != null) {
            countryView.setImageResource(info.getCountryIconId());
        }
        if (nameView != null) {
            nameView.setText(info == null ? ""
                    : TextUtils.isEmpty(info.getSpeaker_name()) ? info.getSpeaker_id() : info.getSpeaker_name());
        }
        if (directionView != null) {
            if (info == null) {
                directionView.setImageDrawable(null);
            } else if (info.getSpeaker_id() != null && info.getSpeaker_id().equals(account)) {
                directionView.setImageResource(Drawable2.ic_call_out_f74924);
            } else {
                directionView.setImageResource(Drawable2.ic_call_in_01abff);
            }
        }
        new TimeTextUpdater(timeView, info == null ? 0L : info.getSpeak_time(), 0).run();
    }
}
