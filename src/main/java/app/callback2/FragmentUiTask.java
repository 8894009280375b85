/*
 * Runs one of several UI jobs on GroupFragment3, chosen by kind. Kinds 0 and 1 are the send-side
 * and receive-side spectrogram steps. Each copies the latest PCM bytes into a short array and
 * resizes the SpectrogramView and matching VoiceProcessor buffers when the length changes. It then
 * hands the frame to a VoiceProcessor executor and re-posts a fragment runnable after 320 ms.
 * Kinds 2 to 4 set visualizeView visibility, 5 and 6 switch the waiting label, and 7 and 8 refresh
 * or trim group data. Any other kind shows and publishes the online member counts of both stages.
 */
package app.callback2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.LinkV7Manager;
import app.ham.dao.HamUtils;
import app.ham.task.CallSignAuthTask;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.util.HamUtils2;
import app.util.OnlineMemberCounter;
import app.util.VoiceProcessor;

import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.view.SpectrogramView;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 按 kind 在 GroupFragment3 上执行的界面任务
 */
public final class FragmentUiTask implements Runnable {

    /**
     * Selects the job in run. Values 0 to 8 have their own case, and any other value falls to the
     * member-count default.
     */
    public final int kind;
    public final GroupFragment3 fragment;

    public FragmentUiTask(GroupFragment3 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                GroupFragment3 fragment = this.fragment;
                byte[] buffer = fragment.pcmBufferB;
                // Send side: runs only while a group call is being sent and pcmBufferB holds data.
                if (buffer != null && buffer.length != 0 && com.bumptech.glide.SessionFlags.sendingGroupCall) {
                    short[] magnitudes = null;
                    if (fragment.spectrogramView != null) {
                        int length = buffer.length;
                        if (length == 0) {
                            magnitudes = new short[1];
                        } else {
                            magnitudes = new short[length];
                            // Each byte is sign-extended, so a byte of 0xFF becomes -1, not 255.
                            for (int i = 0; i < length; i++) {
                                magnitudes[i] = (short) buffer[i];
                            }
                        }
                        int magsLength = fragment.spectrogramView.getMagnitudesLength();
                        // Resizing happens only on a length change. For example, a 512-byte buffer
                        // against a view holding 256 magnitudes sets the view's FFT resolution,
                        // frameSize and the three send-side buffers to 512.
                        if (magsLength != magnitudes.length) {
                            androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("发送语音 重新设置数组长度为 "),
                                    "ham_ft_group3", magnitudes.length);
                            fragment.spectrogramView.setFftResolution(magnitudes.length);
                            fragment.spectrogramView.setColorArr(SpectrogramView.defaultColors);
                            VoiceProcessor voiceProcessor = fragment.spectrogramHelper;
                            if (voiceProcessor != null) {
                                int length2 = magnitudes.length;
                                // frameSize is set to the new length so that it matches the arrays
                                // allocated next.
                                voiceProcessor.frameSize = length2;
                                voiceProcessor.shortBuffer = new short[length2];
                                voiceProcessor.floatBufferA = new float[length2];
                                voiceProcessor.floatBufferB = new float[length2];
                            }
                        }
                    }
                    // magnitudes stays null when spectrogramView is null, so no frame is submitted
                    // without a view.
                    if (magnitudes != null) {
                        VoiceProcessor helper = fragment.spectrogramHelper;
                        if (helper != null) {
                            ThreadPoolExecutor executor = helper.decodeExecutor;
                            // Submitting to a shut-down ThreadPoolExecutor throws
                            // RejectedExecutionException, so the frame is skipped instead.
                            if (!executor.isShutdown()) {
                                executor.submit(new CallSignAuthTask(helper, magnitudes,
                                        fragment.stageARunnableA, fragment.stageARunnableB, 1));
                            }
                        }
                    }
                }
                // This delayed post runs on every pass, including when the buffer is empty or no
                // call is being sent.
                fragment.fastHandler.postDelayed(fragment.fastRunnable, 320L);
                return;
            }
            case 1: {
                GroupFragment3 fragment2 = this.fragment;
                byte[] buffer2 = fragment2.pcmBufferA;
                // Receive side: mirrors case 0 but is gated on LinkV7Manager.isReady and reads
                // pcmBufferA.
                if (buffer2 != null && buffer2.length != 0 && LinkV7Manager.isReady) {
                    short[] magnitudes2 = null;
                    if (fragment2.spectrogramView != null) {
                        int length3 = buffer2.length;
                        if (length3 == 0) {
                            magnitudes2 = new short[1];
                        } else {
                            magnitudes2 = new short[length3];
                            for (int i2 = 0; i2 < length3; i2++) {
                                magnitudes2[i2] = (short) buffer2[i2];
                            }
                        }
                        int magsLength2 = fragment2.spectrogramView.getMagnitudesLength();
                        // On a length change the receive side uses gradient colours and resizes
                        // its own buffer set: hopSize, shortOutput, floatWindow and floatOverlap.
                        // This set is separate from the send-side one.
                        if (magsLength2 != magnitudes2.length) {
                            androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("接收语音 重新设置数组长度为 "),
                                    "ham_ft_group3", magnitudes2.length);
                            fragment2.spectrogramView.setFftResolution(magnitudes2.length);
                            fragment2.spectrogramView.setColorArr(SpectrogramView.gradientColors);
                            VoiceProcessor helper2 = fragment2.spectrogramHelper;
                            if (helper2 != null) {
                                int length4 = magnitudes2.length;
                                helper2.hopSize = length4;
                                helper2.shortOutput = new short[length4];
                                helper2.floatWindow = new float[length4];
                                helper2.floatOverlap = new float[length4];
                            }
                        }
                    }
                    if (magnitudes2 != null) {
                        VoiceProcessor helper2 = fragment2.spectrogramHelper;
                        if (helper2 != null) {
                            ThreadPoolExecutor executor2 = helper2.encodeExecutor;
                            if (!executor2.isShutdown()) {
                                // Receive frames go to encodeExecutor with the stage-B runnables
                                // and mode 2. Send frames use decodeExecutor, the stage-A
                                // runnables and mode 1.
                                executor2.submit(new CallSignAuthTask(helper2, magnitudes2,
                                        fragment2.stageBRunnableA, fragment2.stageBRunnableB, 2));
                            }
                        }
                    }
                }
                // As in case 0, the 320 ms repost happens on every pass.
                fragment2.delayedHandler.postDelayed(fragment2.delayedRefreshRunnable, 320L);
                return;
            }
            case 2: {
                View view = this.fragment.visualizeView;
                if (view != null) {
                    // 0 is View.VISIBLE. The mask is cleared on a new Canvas that has no bitmap
                    // behind it.
                    view.setVisibility(0);
                    this.fragment.visualizeView.drawClearMask(new Canvas());
                    return;
                }
                return;
            }
            case 3: {
                View view2 = this.fragment.visualizeView;
                if (view2 != null) {
                    // 4 is View.INVISIBLE, so the view keeps its layout space while hidden.
                    view2.setVisibility(4);
                    this.fragment.visualizeView.drawClearMask(new Canvas());
                    return;
                }
                return;
            }
            case 4: {
                View view3 = this.fragment.visualizeView;
                if (view3 != null) {
                    // 8 is View.GONE; unlike cases 2 and 3, no mask is cleared.
                    view3.setVisibility(8);
                    return;
                }
                return;
            }
            case 5: {
                GroupFragment3 fragment4 = this.fragment;
                if (fragment4.changeWaitingText == null) {
                    return;
                }
                // The background is set even when mainActivity is null; only the text needs a
                // context. Case 6 does the same with the normal shape and the single-waiting
                // string.
                fragment4.changeWaitingText.setBackgroundResource(Drawable2.shape_waiting_light);
                Context context = this.fragment.mainActivity;
                if (context == null) {
                    return;
                }
                this.fragment.changeWaitingText.setText(context.getString(StringResourceIds.str_double_waiting));
                return;
            }
            case 6: {
                GroupFragment3 fragment5 = this.fragment;
                if (fragment5.changeWaitingText == null) {
                    return;
                }
                fragment5.changeWaitingText.setBackgroundResource(Drawable2.shape_waiting_normal);
                Context context2 = this.fragment.mainActivity;
                if (context2 == null) {
                    return;
                }
                this.fragment.changeWaitingText.setText(context2.getString(StringResourceIds.str_single_waiting));
                return;
            }
            case 7: {
                this.fragment.reGetGroupData();
                return;
            }

            case 8: {
                GroupFragment3 groupFragmentL = this.fragment;
                // Only delegates. mainActivity and userId are read when the task runs and passed
                // on as they are.
                HamUtils2.keepTwoGroups(groupFragmentL.mainActivity, groupFragmentL.userId);
                return;
            }
            default: {
                GroupFragment3 fragment7 = this.fragment;
                // The counter is created on first use and reused by later runs.
                if (fragment7.runtimeState == null) {
                    fragment7.runtimeState = new OnlineMemberCounter();
                }
                //第一个舞台
                int onlineCountForStageA = fragment7.runtimeState.countOnlineMembers(com.bumptech.glide.StageSession.groupNumberA);
                // The count is wrapped with "[ " and " ]" by LogText.joinInt before it is shown.
                String onlineInfoForStageA = androidx.appcompat.app.LogText.joinInt(onlineCountForStageA, "[ ", " ]");
                TextView textView = fragment7.stageAWaitCountText;
                if (textView != null) {
                    textView.setText(onlineInfoForStageA);
                }
                //第二个舞台
                int onlineCountForStageB = fragment7.runtimeState.countOnlineMembers(com.bumptech.glide.StageSession.groupNumberB);
                String onlineInfoForStageB = androidx.appcompat.app.LogText.joinInt(onlineCountForStageB, "[ ", " ]");
                TextView stageBWaitCountText = fragment7.stageBWaitCountText;
                if (stageBWaitCountText != null) {
                    stageBWaitCountText.setText(onlineInfoForStageB);
                }
                // Both counts are published to HamUtils even when the stage text views are null.
                HamUtils.primaryValue = onlineCountForStageA;
                HamUtils.secondaryValue = onlineCountForStageB;
                return;
            }
        }
    }
}
