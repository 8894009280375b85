/*
 * Drives the group screen's recent-speaker panel: five slots of name, country, stage, auth,
 * call-direction and time views, plus a play/stop control for the latest voice recording. A click
 * on any slot opens the full speak list. The first slot's call icon and time text and the play
 * view all call togglePlayback, which either stops an active AudioPlayer or looks up the last
 * speak info and plays the newest voice file. Playback messages reach the main-thread handler
 * built in the constructor, and time and icon changes are posted to the host activity's UI thread.
 */
package app.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.res.ViewIds;
import app.util.ContactUtils;
import app.util.AudioPlayer;
import app.util.CommonUtils;
import app.util2.DataUtils;

import com.zenlelio.ham.activity.SpeakInfoListActivity;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.view.MarQueenTextView;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class GroupSpeakInfoHandler
        implements View.OnClickListener {

    public String title = "";
    public FragmentActivity hostActivity;
    public final Handler handler;
    public final AudioPlayer player;
    public View playLastVoiceView = null,
            lastCallView = null,
            lastSpeakView = null,
            contentView = null;
    public ProgressBar progressBar = null;
    public String account;
    public ArrayList<SpeakInfoBean> speakInfos = null;
    /**
     * Five entries per array, one for each panel slot.
     */
    public final MarQueenTextView[] speakerNameTexts = new MarQueenTextView[5];
    public final AppCompatImageView[] countryIcons = new AppCompatImageView[5];
    public final MarQueenTextView[] stageTexts = new MarQueenTextView[5];
    public final AppCompatImageView[] authIcons = new AppCompatImageView[5];
    public final AppCompatImageView[] callDirectionIcons = new AppCompatImageView[5];
    public final MarQueenTextView[] speakTimeTexts = new MarQueenTextView[5];
    public final Runnable[] updateRunnables = new Runnable[5];
    /**
     * Each time task is built with this handler and a different index; across the five the indices
     * run 2, 3, 4, 0, 1.
     */
    public final SpeakTimeTask timeUpdater1 = new SpeakTimeTask(this, 2);
    public final SpeakTimeTask timeUpdater2 = new SpeakTimeTask(this, 3);
    public final SpeakTimeTask timeUpdater3 = new SpeakTimeTask(this, 4);
    public final SpeakTimeTask timeUpdater4 = new SpeakTimeTask(this, 0);
    public final SpeakTimeTask timeUpdater5 = new SpeakTimeTask(this, 1);
    public ScheduledExecutorService scheduler;
    public View headerView, footerView;
    public View speakInfoLayout1, speakInfoLayout2, speakInfoLayout3, speakInfoLayout4, speakInfoLayout5;
    /**
     * The speak log layout's tag (the screen size it was made for); StatusViewHelp reads it.
     */
    public String screenSize;
    public MarQueenTextView speakerNameText1,
            stageText1,
            speakTimeText1,
            speakerNameText2,
            stageText2,
            speakTimeText2,
            speakerNameText3,
            stageText3,
            speakTimeText3,
            speakerNameText4,
            stageText4,
            speakTimeText4,
            speakerNameText5,
            stageText5,
            speakTimeText5;
    public AppCompatImageView countryIcon1,
            authIcon1,
            callDirectionIcon1,
            countryIcon2,
            authIcon2,
            callDirectionIcon2,
            countryIcon3,
            authIcon3,
            callDirectionIcon3,
            countryIcon4,
            authIcon4,
            callDirectionIcon4,
            countryIcon5,
            authIcon5,
            callDirectionIcon5;
    public boolean playing = false;

    /**
     * The handler runs on the main looper, so messages the player sends through it are handled on
     * the UI thread.
     */
    public GroupSpeakInfoHandler() {
        this.handler = new Handler(
                Looper.getMainLooper(), new ProgressHandler(1, this));
        this.player = new AudioPlayer();
    }

    /**
     * Does nothing until hostActivity is set; otherwise formatting and setText run on the UI
     * thread through TimeTextUpdater mode 0, where 0 millis clears the text.
     */
    public final void setTimeText(MarQueenTextView textView, long timeMillis) {
        if (hostActivity == null) return;
        hostActivity.runOnUiThread(new TimeTextUpdater(textView, timeMillis, 0));
    }



    /**
     * Static, so it needs no handler instance; a null activity drops the request.
     */
    public static void setCallIcon(final FragmentActivity activity, final AppCompatImageView iv, final boolean isShow) {
        if (activity == null) return;
        activity.runOnUiThread(new ImageVisibilityRunnable(isShow, iv, 0));

    }

    public final void togglePlayback(FragmentActivity activity) {
        // A call while playing acts as stop: the flag is cleared first, state 10 is sent, and all
        // pending callbacks and messages on the player's handler are removed before release, so no
        // queued progress update runs afterwards; then the bar returns to 0.
        if (player.playing) {
            player.playing = false;
            player.sendState(10);
            Handler progressHandler = player.mainHandler;
            progressHandler.removeCallbacks(player.sendRemainedTimeAndStartOnPreparedTask);
            progressHandler.removeCallbacksAndMessages(null);
            CommonUtils.logInfo("ham_MediaPlayer", "停止播放");
            player.release();
            if (progressBar != null) progressBar.setProgress(0);
            return;
        }

        // An empty account is filled from ContactUtils once and kept for later calls.
        if (TextUtils.isEmpty(account)) {
            account = ContactUtils.getAccount();
        }

        com.bumptech.glide.PickStore.getPickedIp();
        SpeakInfoBean speakInfo = DataUtils.getLastSpeakInfo(activity, account);
        // Without a last speak record the group id is empty, and the voice path lookup runs with
        // that empty id.
        String groupId = speakInfo != null ? speakInfo.getGroup_id() : "";
        String latestVoicePath = DataUtils.getLatestVoicePath(activity, account, groupId);
        
        // The handler must be attached before play so that playback messages reach
        // ProgressHandler.
        player.messageHandler = handler;
        player.play(latestVoicePath);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Any of the five slot layouts opens the full list; nothing happens without a host
        // activity.
        if (id == ViewIds.fragment_group_v3_layout_last_speak_info_1 || id == ViewIds.fragment_group_v3_layout_last_speak_info_2 || id == ViewIds.fragment_group_v3_layout_last_speak_info_3 || id == ViewIds.fragment_group_v3_layout_last_speak_info_4 || id == ViewIds.fragment_group_v3_layout_last_speak_info_5) {
            if (hostActivity != null) {
                Intent intent = new Intent(hostActivity, SpeakInfoListActivity.class);
                hostActivity.startActivity(intent);
            }
        } else if (id == ViewIds.fragment_group_v3_image_view_last_call_in_or_out_1 || id == ViewIds.fragment_group_v3_text_view_last_speak_time_1) {
            togglePlayback(hostActivity);
        } else if (id == ViewIds.fragment_group_v3_frequency_view_play_last_voice) {
            togglePlayback(hostActivity);
        }
    }

}
