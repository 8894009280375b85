/*
 * Turns progress messages into updates of either a popup progress display or a plain progress bar.
 * The constructor's i chooses the target: 0 treats delegate as a MiniLastSpeakHelper and drives
 * its ProgressPopup. Any other value treats delegate as a GroupSpeakInfoHandler and drives its
 * progressBar, so delegate must be of the matching type or the cast throws. For both targets,
 * msg.what 2 sets the maximum and 8 or 9 set the current position from arg1. Codes 5 to 7 dismiss
 * the popup or reset the bar to zero, and in popup mode code 3 shows the popup.
 */
package app.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import app.util.HamUtils3;
import com.zenlelio.ham.bean.SpeakInfoBean;
import app.popup.ProgressPopup;

public final class ProgressHandler implements Handler.Callback {

    /**
     * Fixed at construction; selects which branch of handleMessage runs.
     */
    public final int i;

    public final View.OnClickListener delegate;

    public ProgressHandler(int i, View.OnClickListener delegate) {
        this.i = i;
        this.delegate = delegate;
    }

    /**
     * Returns true for every message, so the Handler's own handleMessage never runs after this
     * callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (i) {
            case 0:
                int what = msg.what;
                MiniLastSpeakHelper miniLastSpeakHelper = (MiniLastSpeakHelper) this.delegate;

                switch (what) {
                            case 2: {
                                ProgressPopup popupHelper = miniLastSpeakHelper.popupHelper;
                                int arg1 = msg.arg1;
                                // arg1 is taken as the new maximum. The speaker name refresh below
                                // is skipped if the name view or speakInfo is missing, but the
                                // maximum has already been applied.
                                ProgressBar progressBar = popupHelper.progressBar;
                                if (progressBar != null) {
                                    progressBar.setMax(arg1);
                                }

                                //进度条上面的文本也需要刷新, 讲者昵称
                                ProgressPopup popupHelper1 = miniLastSpeakHelper.popupHelper;
                                if (popupHelper1.speakerNameView == null) {
                                    break;
                                }
                                SpeakInfoBean speakInfo = popupHelper1.speakInfo;
                                if (speakInfo == null) {
                                    break;
                                }
                                String speakerName = speakInfo.getSpeaker_name();
                                popupHelper1.speakerNameView.setText(speakerName);
                                break;
                            }
                            case 3: {
                                ProgressPopup popupHelper = miniLastSpeakHelper.popupHelper;
                                PopupWindow popupWindow = popupHelper.popupWindow;
                                // Skips when there is no popup or it is already showing, so
                                // repeated code 3 messages do not show it again.
                                if (popupWindow == null || popupWindow.isShowing()) {
                                    break;
                                }
                                // 17 is the value of Gravity.CENTER, so the popup is centered in
                                // the anchor view's window; the background is then dimmed to half
                                // alpha.
                                popupHelper.popupWindow.showAtLocation(popupHelper.anchorView, 17, 0, 0);
                                popupHelper.setBackgroundAlpha(0.5F);
                                break;
                            }

                            case 5:
                            case 6:
                            case 7: {
                                PopupWindow popupWindow = miniLastSpeakHelper.popupHelper.popupWindow;
                                if (popupWindow != null) {
                                    // Only dismisses; the bar's progress and maximum keep their
                                    // values.
                                    popupWindow.dismiss();
                                }
                                break;
                            }

                            case 8:
                            case 9: {
                                ProgressPopup popupHelper = miniLastSpeakHelper.popupHelper;
                                int progress = msg.arg1;
                                PopupWindow popupWindow = popupHelper.popupWindow;
                                // Position updates are dropped while the popup is hidden.
                                if (popupWindow == null || !popupWindow.isShowing()) {
                                    break;
                                }
                                ProgressBar progressBar = popupHelper.progressBar;
                                if (progressBar == null) {
                                    break;
                                }
                                progressBar.setProgress(progress);
                                ProgressBar progressBar1 = popupHelper.progressBar;
                                if (progressBar1 == null || popupHelper.progressTextView == null) {
                                    break;
                                }
                                //显示 当前进度/最大值
                                String progressText = androidx.appcompat.app.LogText.join(
                                        HamUtils3.formatDuration(progressBar1.getProgress()), "/",
                                        HamUtils3.formatDuration(popupHelper.progressBar.getMax()));
                                // The label joins the current progress and the maximum, each
                                // passed through HamUtils3.formatDuration, with a slash between
                                // them. For arg1 30 and a maximum of 120 it reads
                                // formatDuration(30), then /, then formatDuration(120).
                                popupHelper.progressTextView.setText(progressText);
                                break;
                            }
                            default:
                                break;
                        }
                        return true;
            default:
                int what2 = msg.what;
                // Second target: a bar-only handler with no popup, speaker name or text label.
                GroupSpeakInfoHandler groupSpeakInfoHandler = (GroupSpeakInfoHandler) delegate;
                switch (what2) {

                            case 2: {
                                ProgressBar progressBar = groupSpeakInfoHandler.progressBar;
                                if (progressBar != null) {
                                    progressBar.setMax(msg.arg1);
                                }
                                break;
                            }

                            case 5:
                            case 6:
                            case 7: {
                                ProgressBar progressBar = groupSpeakInfoHandler.progressBar;
                                if (progressBar != null) {
                                    // Codes 5 to 7 reset the bar to zero here instead of
                                    // dismissing anything.
                                    progressBar.setProgress(0);
                                }
                                break;
                            }

                            case 8:
                            case 9: {
                                ProgressBar progressBar = groupSpeakInfoHandler.progressBar;
                                if (progressBar != null) {
                                    progressBar.setProgress(msg.arg1);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        return true;

        }

    }
}
