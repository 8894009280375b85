/*
 * Handles clicks on the mini main screen's last-speaker row, sending each view id to the menu
 * screen, the speaker list screen, or playback of the latest voice record. The activity, group id
 * and row views are public fields that the constructor leaves unset, and activity must be assigned
 * before navigation clicks can do anything. For playback, the click configures the ProgressPopup
 * against the activity and looks up the last speak info and voice path for the group. It then
 * gives the path to an AudioPlayer whose messages go to a main-looper handler backed by
 * ProgressHandler. A progress task that refers back to this helper is attached to the popup last.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback2.BackgroundTask;
import app.digest.AppHelper;
import app.popup.ProgressPopup;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.AudioPlayer;
import app.util.ContactUtils;
import app.util2.DataUtils;

import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.MenuMiniActivity;
import com.zenlelio.ham.activity.SpeakInfoListActivity;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.view.MarQueenTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class MiniLastSpeakHelper implements View.OnClickListener {
    /**
     * Main-thread handler whose callback is a ProgressHandler bound to this helper, and the audio
     * player sends its messages here.
     */
    public final Handler handler;
    public View container;
    /**
     * Group whose latest voice is played. It is filled from the account on the first playback
     * click if empty.
     */
    public String groupId;
    public MainV2Activity activity;
    public MarQueenTextView lastSpeakNameView;
    public AppCompatImageView lastSpeakCountryIcon;
    public AppCompatImageView lastSpeakStatusIcon;
    public MarQueenTextView lastSpeakTimeView;
    public AppCompatImageView lastSpeakCallIcon;
    public MarQueenTextView lastSpeakLabelView;

    public ArrayList<SpeakInfoBean> speakInfoList = null;
    public ScheduledExecutorService scheduler;

    /**
     * Single-element arrays keep the field final while letting the stored view reference be
     * swapped.
     */
    public final MarQueenTextView[] nameViews = new MarQueenTextView[1];
    public final AppCompatImageView[] countryIconViews = new AppCompatImageView[1];
    public final MarQueenTextView[] timeViews = new MarQueenTextView[1];
    public final AppCompatImageView[] statusIconViews = new AppCompatImageView[1];
    public final AppCompatImageView[] callIconViews = new AppCompatImageView[1];
    public final MarQueenTextView[] labelViews = new MarQueenTextView[1];
    public final AudioPlayer speakPlayer;
    public final BackgroundTask refreshTask = new BackgroundTask(15, this);

    public final Runnable[] pendingTasks = new Runnable[1];
    public final ProgressPopup popupHelper;
    public boolean popupShowing = false;

    /**
     * Posts the change to the UI thread so callers on any thread can toggle the icon. A null
     * activity makes this a no-op.
     */
    public static void setViewVisibleOnUi(final MainV2Activity activity, final AppCompatImageView view, final boolean visible) {
        if (activity == null) return;

        activity.runOnUiThread(new ImageVisibilityRunnable(visible, view, 1));
    }
    /**
     * Creates only the popup, handler and player, and the view fields and activity must be
     * assigned afterwards.
     */
    public MiniLastSpeakHelper () {
        this.popupHelper = new ProgressPopup();
        this.handler = new Handler(Looper.getMainLooper(), new ProgressHandler(0,this));
        this.speakPlayer = new AudioPlayer();
    }
    @Override
    public final void onClick(final View view) {
        // Ids not matched by any branch below are ignored.
        int id = view.getId();

        if (id == ViewIds.main_mini_text_view_last_speak_stage_1) {
            if (this.activity != null) {
                this.activity.startActivity(new Intent(this.activity, MenuMiniActivity.class));
            }

        } else if (id == ViewIds.main_mini_image_view_last_speaker_country_icon_1
                || id == ViewIds.main_mini_text_view_last_speaker_name_1) {
            if (this.activity != null) {
                this.activity.startActivity(new Intent(this.activity, SpeakInfoListActivity.class));
            }

        } else if (id == ViewIds.main_mini_image_view_last_call_in_or_out_1
                || id == ViewIds.main_mini_text_view_last_speak_time_1) {
            // The call-direction icon and the time label both start playback of the latest voice.
            MainV2Activity mainActivity = this.activity;
            ProgressPopup popup = this.popupHelper;
            // The popup holds the activity only weakly, replaced on each click. Window setup below
            // runs only if getActivity returns non-null.
            popup.activityRef = new WeakReference<MainV2Activity>(mainActivity);
            Activity activity = popup.getActivity();
            if (activity != null) {
                // Build the latest-voice popup lazily
                if (popup.popupWindow == null) {
                    popup.popupWindow = new PopupWindow(activity);
                }
                if (popup.contentView == null) {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    popup.contentView = inflater.inflate(LayoutIds.popup_latest_voice, null, false);
                }
                // Child views are looked up again on every click, even when the content view is
                // reused.
                popup.speakerNameView = (AppCompatTextView) popup.contentView.findViewById(ViewIds.popup_latest_voice_tv_name);
                popup.progressTextView = (AppCompatTextView) popup.contentView.findViewById(ViewIds.popup_latest_voice_tv_play_position);
                popup.progressBar = (ProgressBar) popup.contentView.findViewById(ViewIds.popup_latest_voice_progress_bar);
                
                popup.popupWindow.setContentView(popup.contentView);
                
                if (popup.popupWindow != null) {
                    // Width is three quarters of the screen, for example 1080 px gives 810 px, and
                    // height wraps the content.
                    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    int width = (int) (screenWidth * 0.75f);
                    popup.popupWindow.setWidth(width);
                    popup.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                }
                
                popup.popupWindow.setFocusable(true);
                popup.popupWindow.setOutsideTouchable(false);
                // Color 0 is fully transparent, so only the inflated layout's own background
                // shows.
                ColorDrawable transparentDrawable = new ColorDrawable(0);
                popup.popupWindow.setBackgroundDrawable(transparentDrawable);
                // The popup object receives its own dismiss callback.
                popup.popupWindow.setOnDismissListener(popup);
            }
            
            // A null or empty group id falls back to the account, and storing it means later
            // clicks reuse that value.
            if (TextUtils.isEmpty(this.groupId)) {
                this.groupId = ContactUtils.getAccount();
            }

            String account = this.groupId;
            com.bumptech.glide.PickStore.getPickedIp();
            // The lookup and playback sit outside the activity check, so they run even when the
            // window was not set up.
            SpeakInfoBean speakInfo = DataUtils.getLastSpeakInfo(mainActivity, account);
            popup.speakInfo = speakInfo;
            
            // Without speak info an empty id is passed, so the path lookup gets only the group.
            String userId = "";
            if (popup.speakInfo != null) {
                userId = popup.speakInfo.getGroup_id();
            }
            
            String recordPath = DataUtils.getLatestVoicePath(mainActivity, this.groupId, userId);
            
            // Play the latest voice record, reporting progress to the handler
            Handler handler = this.handler;
            AudioPlayer player = this.speakPlayer;
            // The handler is assigned before play so that messages emitted during playback reach
            // the main thread.
            player.messageHandler = handler;
            player.play(recordPath);

            // The progress task is created after playback starts.
            popup.progressTask = new AppHelper(16, this);
        }
    }
}
