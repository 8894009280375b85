package app.task;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.login.GroupSpeakInfoHandler;
import app.login.MiniLastSpeakHelper;
import app.login.SpeakLogHandler;
import app.login.SpeakerIconCallback;
import app.res.Drawable2;
import app.util.ContactUtils;
import app.util.CommonUtils;
import app.util.CountryFlagUtil;
import app.util.HamUtils2;
import app.util2.DataUtils;

import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.view.MarQueenTextView;

import java.util.ArrayList;

/**
 * Reloads the last-speaker rows from the speak_info table. Kind 1 runs on the group page's speak
 * log scheduler and kind 2 on the compact page's; each reads the latest records of the account and
 * then posts kind 3 (the five group rows) or kind 4 (the single compact row) to the UI thread.
 */
public final class ServiceTask implements Runnable {
    public final int kind;
    public final Object helper;

    public ServiceTask(int kind, Object helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                GroupSpeakInfoHandler handler = (GroupSpeakInfoHandler) helper;
                FragmentActivity activity = handler.hostActivity;
                if (activity == null) {
                    return;
                }
                if (TextUtils.isEmpty(handler.account)) {
                    handler.account = ContactUtils.getAccount();
                }
                ArrayList<SpeakInfoBean> infos = DataUtils.queryLatestSpeakInfos(activity, handler.account);
                handler.speakInfos = infos;
                CommonUtils.logInfo("ham_SpeakLogHelp1", "speak log rows reloaded, count==" + infos.size());
                activity.runOnUiThread(new ServiceTask(3, handler));
                // The call sign check and the country flag answer through the handler's icons;
                // each answer is applied only while its row still shows the same speaker.
                CountryFlagUtil flagLoader = new CountryFlagUtil(1);
                for (int i = 0; i < infos.size() && i < 5; i++) {
                    SpeakInfoBean info = infos.get(i);
                    String speakerId = info.getSpeaker_id();
                    if (TextUtils.isEmpty(speakerId)) {
                        continue;
                    }
                    HamUtils2.taskScheduler.checkCallSignAuth(activity, speakerId, info.getSpeaker_name(),
                            new SpeakerIconCallback(handler, speakerId, handler.authIcons[i], 0));
                    if (info.getCountryIconId() == null) {
                        flagLoader.showOtherUserCountryDrawable(activity, speakerId,
                                new SpeakerIconCallback(handler, speakerId, handler.countryIcons[i], 2));
                    }
                }
                return;
            }
            case 2: {
                MiniLastSpeakHelper mini = (MiniLastSpeakHelper) helper;
                FragmentActivity activity = mini.activity;
                if (activity == null) {
                    return;
                }
                ArrayList<SpeakInfoBean> infos = DataUtils.queryLatestSpeakInfos(activity, ContactUtils.getAccount());
                mini.speakInfoList = infos;
                activity.runOnUiThread(new ServiceTask(4, mini));
                if (!infos.isEmpty()) {
                    SpeakInfoBean info = infos.get(0);
                    String speakerId = info.getSpeaker_id();
                    if (!TextUtils.isEmpty(speakerId)) {
                        HamUtils2.taskScheduler.checkCallSignAuth(activity, speakerId, info.getSpeaker_name(),
                                new SpeakLogHandler(mini, speakerId, mini.lastSpeakStatusIcon, 1));
                        if (info.getCountryIconId() == null) {
                            new CountryFlagUtil(1).showOtherUserCountryDrawable(activity, speakerId,
                                    new SpeakLogHandler(mini, speakerId, mini.lastSpeakCountryIcon, 0));
                        }
                    }
                }
                return;
            }
            case 3: {
                GroupSpeakInfoHandler handler = (GroupSpeakInfoHandler) helper;
                ArrayList<SpeakInfoBean> infos = handler.speakInfos;
                String account = handler.account;
                for (int i = 0; i < 5; i++) {
                    SpeakInfoBean info = infos != null && i < infos.size() ? infos.get(i) : null;
                    showRow(info, account, handler.stageTexts[i], handler.speakerNameTexts[i],
                            handler.countryIcons[i], handler.callDirectionIcons[i], handler.authIcons[i]);
                    MarQueenTextView timeText = handler.speakTimeTexts[i];
                    if (timeText == null) {
                        continue;
                    }
                    // The row's time updater rewrites the relative time now and then every minute.
                    Runnable updater = handler.updateRunnables[i];
                    timeText.removeCallbacks(updater);
                    if (info == null) {
                        timeText.setText("");
                    } else if (updater != null) {
                        timeText.post(updater);
                    }
                }
                return;
            }
            default: {
                MiniLastSpeakHelper mini = (MiniLastSpeakHelper) helper;
                ArrayList<SpeakInfoBean> infos = mini.speakInfoList;
                SpeakInfoBean info = infos != null && !infos.isEmpty() ? infos.get(0) : null;
                showRow(info, ContactUtils.getAccount(), null, mini.lastSpeakNameView,
                        mini.lastSpeakCountryIcon, mini.lastSpeakCallIcon, mini.lastSpeakStatusIcon);
                MarQueenTextView labelView = mini.lastSpeakLabelView;
                if (labelView != null) {
                    labelView.removeCallbacks(mini.refreshTask);
                    if (info == null) {
                        labelView.setText("");
                    } else {
                        labelView.post(mini.refreshTask);
                    }
                }
            }
        }
    }

    /**
     * Fills one last-speaker row; a null record empties it. The call icon shows whether the
     * account itself spoke (out) or heard the speaker (in); the auth icon stays hidden until the
     * call sign check answers.
     */
    public static void showRow(SpeakInfoBean info, String account, MarQueenTextView stageText,
            MarQueenTextView nameText, AppCompatImageView countryIcon, AppCompatImageView callIcon,
            AppCompatImageView authIcon) {
        if (stageText != null) {
            stageText.setText(info == null ? "" : info.getSpeak_stage());
        }
        if (nameText != null) {
            nameText.setText(info == null ? "" : info.getSpeaker_name());
        }
        if (countryIcon != null) {
            if (info == null) {
                countryIcon.setImageDrawable(null);
            } else if (info.getCountryIconId() != null) {
                countryIcon.setImageResource(info.getCountryIconId());
            }
        }
        if (callIcon != null) {
            if (info == null) {
                callIcon.setImageDrawable(null);
            } else {
                boolean self = account != null && account.equals(info.getSpeaker_id());
                callIcon.setImageResource(self ? Drawable2.ic_call_out_f74924 : Drawable2.ic_call_in_01abff);
            }
        }
        if (authIcon != null) {
            authIcon.setVisibility(View.GONE);
        }
    }
}
