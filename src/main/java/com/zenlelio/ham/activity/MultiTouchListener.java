/*
 * Serves as one touch listener for many screens, and mode picks both the type the target is cast
 * to and the behavior. Modes 0, 7 and 8 are push-to-talk buttons that start sending on press and
 * stop on release. Modes 1 to 5 arm a repeating task on press and disarm it on release. Mode 6
 * drives a LaunchCountdown, and any other mode is a Morse key that tells short taps from long
 * holds. Returning true consumes the event; returning false lets the view keep handling it.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.fragment.MorseGenFragment;

import app.res.StringResourceIds;
import app.util.AudioGenerator;
import app.util.CallHelper;
import app.util.CommonUtils;
import app.util.HamUtils3;
import app.util.LaunchCountdown;

import java.util.ArrayList;

public final class MultiTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * The object the listener acts on. Its real type must match mode, or the cast in onTouch
     * throws ClassCastException.
     */
    public final Object target;

    public MultiTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                int action = event.getAction();
                AudioHalfSingleCallActivity target = (AudioHalfSingleCallActivity) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    // pttPressed blocks a second start while the button is already down. An ended
                    // call or a locked PTT ignores the press entirely.
                    if (!target.callEnded && !target.pttLocked && !target.pttPressed) {
                        target.pttPressed = true;
                        view.performClick();
                        target.setPttDown();
                        target.permissionChecker.getClass();
                        // If the microphone permission is already granted, the group mic resumes
                        // at once. Otherwise a permission request is launched, and pttPressed and
                        // the down state stay set.
                        if (HamUtils3.hasPermission(target, android.Manifest.permission.RECORD_AUDIO)) {
                            target.resumeGroupMic();
                        } else {
                            try {
                                // If no activity can handle the request, the exception is
                                // swallowed so the touch handler keeps running.
                                target.singlePermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !target.pttLocked) {
                    // While PTT is locked, release and cancel are ignored and sending continues.
                    // Otherwise the group mic is switched off and the microphone muted.
                    target.pttPressed = false;
                    target.setPttNormal();
                    CSAudio.getInstance().groupMicControl(false);
                    target.mqttConnector.getClass();
                    HamUtils3.setMicrophoneMute(target, true);
                }
                // Consuming every event keeps the view's own click handling from running. The
                // click is raised by performClick on a valid press instead.
                return true;
            case 1:
                // Holding down repeats the task every 200 ms until released
                action = event.getAction();
                ChainAddActivity chainAddActivity = (ChainAddActivity) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    // Any queued timeoutTask is removed before reposting, so repeated presses
                    // never stack two copies on the handler.
                    chainAddActivity.pending = true;
                    chainAddActivity.handler.removeCallbacks(chainAddActivity.timeoutTask);
                    chainAddActivity.handler.postDelayed(chainAddActivity.timeoutTask, 200);
                } else {
                    // Moves and other actions return early and leave the flag alone. Up, cancel
                    // and pointer-up clear the flag and drop the queued task.
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                        return false;
                    }
                    chainAddActivity.pending = false;
                    chainAddActivity.handler.removeCallbacks(chainAddActivity.timeoutTask);
                }
                // Returning false leaves the event to the view, so its normal touch handling still
                // runs.
                return false;
            case 2:
                action = event.getAction();
                ChainEditActivity chainEditActivity = (ChainEditActivity) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    // Same arm-and-repeat pattern as mode 1, here using clearCallback on the
                    // handler.
                    chainEditActivity.pending = true;
                    chainEditActivity.handler.removeCallbacks(chainEditActivity.clearCallback);
                    chainEditActivity.handler.postDelayed(chainEditActivity.clearCallback, 200);
                } else {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                        return false;
                    }
                    chainEditActivity.pending = false;
                    chainEditActivity.handler.removeCallbacks(chainEditActivity.clearCallback);
                }
                return false;
            case 3:
                action = event.getAction();
                GroupEditActivity groupEditActivity = (GroupEditActivity) this.target;
                // Unlike modes 1, 2, 4 and 5, the press deletes one digit at once, before the
                // first delayed repeat. Every event is consumed.
                if (action == MotionEvent.ACTION_DOWN) {
                    groupEditActivity.passwordEnabled = true;
                    groupEditActivity.mainHandler.removeCallbacks(groupEditActivity.clearInputRunnable);
                    groupEditActivity.deleteLastDigit();
                    groupEditActivity.mainHandler.postDelayed(groupEditActivity.clearInputRunnable, 200);
                } else {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                        return true;
                    }
                    groupEditActivity.passwordEnabled = false;
                    groupEditActivity.mainHandler.removeCallbacks(groupEditActivity.clearInputRunnable);
                }
                return true;
            case 4:
                action = event.getAction();
                MyGroupAddActivity myGroupAddActivity = (MyGroupAddActivity) this.target;
                // Same pattern as mode 1, here with mClearTip and mClearTipRunnable on mHandler.
                if (action == MotionEvent.ACTION_DOWN) {
                    myGroupAddActivity.mClearTip = true;
                    myGroupAddActivity.mHandler.removeCallbacks(myGroupAddActivity.mClearTipRunnable);
                    myGroupAddActivity.mHandler.postDelayed(myGroupAddActivity.mClearTipRunnable, 200);
                } else {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                        return false;
                    }
                    myGroupAddActivity.mClearTip = false;
                    myGroupAddActivity.mHandler.removeCallbacks(myGroupAddActivity.mClearTipRunnable);
                }
                return false;
            case 5:
                action = event.getAction();
                MyGroupEditActivity myGroupEditActivity = (MyGroupEditActivity) this.target;
                // Same pattern as mode 1, here with isSubmitting and timeoutTask on mainHandler.
                if (action == MotionEvent.ACTION_DOWN) {
                    myGroupEditActivity.isSubmitting = true;
                    myGroupEditActivity.mainHandler.removeCallbacks(myGroupEditActivity.timeoutTask);
                    myGroupEditActivity.mainHandler.postDelayed(myGroupEditActivity.timeoutTask, 200);
                } else {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                        return false;
                    }
                    myGroupEditActivity.isSubmitting = false;
                    myGroupEditActivity.mainHandler.removeCallbacks(myGroupEditActivity.timeoutTask);
                }
                return false;
            case 6:
                // performClick runs on every event in mode 6, not only on the press.
                view.performClick();
                LaunchCountdown launchCountdown = (LaunchCountdown) this.target;
                launchCountdown.getClass();
                action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Only a press while inactive creates a new UiUpdateRunnable and posts it
                    // after 100 ms. Further presses while active are consumed with no effect.
                    if (!launchCountdown.active) {
                        launchCountdown.active = true;
                        launchCountdown.pendingTask = new UiUpdateRunnable(launchCountdown);
                        Handler handler = (Handler) launchCountdown.handler;
                        if (handler != null) {
                            handler.postDelayed((Runnable) launchCountdown.pendingTask, 100);
                            return true;
                        }
                        return true;
                    }
                    return true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel hands cleanup to cancelTask; moves and other actions
                    // return false.
                    launchCountdown.cancelTask();
                    return true;
                } else {
                    return false;
                }
            case 7:
                view.performClick();
                action = event.getAction();
                AutoBuildGroupMapBaiDuFragment autoBuildGroupMapBaiDuFragment = (AutoBuildGroupMapBaiDuFragment) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    // A start is skipped while either StageSession.pttKeyHeld or StageSession.pttTouchHeld is set. A release is skipped
                    // only while StageSession.pttKeyHeld is set.
                    if (!com.bumptech.glide.StageSession.pttKeyHeld && !com.bumptech.glide.StageSession.pttTouchHeld) {
                        com.bumptech.glide.StageSession.setPttTouched(true);
                        // With no attached activity, setPttTouched(true) has still been called,
                        // but nothing else happens.
                        if (autoBuildGroupMapBaiDuFragment.activity != null) {
                            ArrayList<String> needPermissions = new ArrayList<>(1);
                            String permission = "android.permission.RECORD_AUDIO";
                            Context context = autoBuildGroupMapBaiDuFragment.activity;
                            // Below API 23 this check is skipped, so the list stays empty and the
                            // call starts directly.
                            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                needPermissions.add(permission);
                            }
                            int size = needPermissions.size();
                            if (size > 0) {
                                String[] permissions = needPermissions.toArray(new String[size]);
                                try {
                                    // Any exception from launching the request is swallowed, and
                                    // no call is started on this press.
                                    autoBuildGroupMapBaiDuFragment.permissionLauncher.launch(permissions);
                                } catch (Exception ignored) {
                                }
                            } else {
                                CommonUtils.logInfo("ham_autoBuild", "已经获得 录音 权限");
                                // An empty tempGroupId means no call is started, even with the
                                // permission granted.
                                if (!TextUtils.isEmpty(autoBuildGroupMapBaiDuFragment.tempGroupId)) {
                                    CallHelper.startGroupCall(autoBuildGroupMapBaiDuFragment.tempGroupId);
                                }
                            }
                        }
                    }
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !com.bumptech.glide.StageSession.pttKeyHeld) {
                    com.bumptech.glide.StageSession.setPttTouched(false);
                    autoBuildGroupMapBaiDuFragment.releaseCallGroup();
                }
                return true;
            case 8:
                view.performClick();
                action = event.getAction();
                GroupFragment3 groupFragment3 = (GroupFragment3) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    // Same press and release guards as mode 7. Starting and stopping go through
                    // mainActivity and are skipped when it is null.
                    if (!com.bumptech.glide.StageSession.pttKeyHeld && !com.bumptech.glide.StageSession.pttTouchHeld) {
                        com.bumptech.glide.StageSession.setPttTouched(true);
                        if (groupFragment3.mainActivity != null) {
                            groupFragment3.mainActivity.startGroupCall();
                        }
                    }
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !com.bumptech.glide.StageSession.pttKeyHeld) {
                    com.bumptech.glide.StageSession.setPttTouched(false);
                    if (groupFragment3.mainActivity != null) {
                        groupFragment3.mainActivity.stopGroupCall();
                    }
                }
                return true;
            default:
                // Any mode not listed above, such as 9, is treated as a Morse key.
                MorseGenFragment morseGenFragment = (MorseGenFragment) this.target;
                morseGenFragment.getClass();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (morseGenFragment.activity != null) {
                            // A press broadcasts the ptt down action, records the time, and
                            // schedules shortSeekListener for 350 ms later. A shorter press
                            // removes that task on release.
                            Intent pttIntent = new Intent();
                            pttIntent.setAction("com.talkpod.ptt.down");
                            morseGenFragment.activity.sendBroadcast(pttIntent);
                        }
                        morseGenFragment.timestamp = System.currentTimeMillis();
                        morseGenFragment.playing = false;
                        morseGenFragment.uiHandler.postDelayed(morseGenFragment.shortSeekListener, 350);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // removeCallbacksAndMessages(null) clears everything queued on both
                        // handlers, not only this listener's tasks. silenceSeekListener is then
                        // scheduled 2850 ms after the release.
                        morseGenFragment.uiHandler.removeCallbacksAndMessages(null);
                        morseGenFragment.delayHandler.removeCallbacksAndMessages(null);
                        morseGenFragment.delayHandler.postDelayed(morseGenFragment.silenceSeekListener, 2850);
                        // For example, a 200 ms press with playing false shows a dot and submits
                        // one dot tone. A 500 ms press shows the long-play text. A short press
                        // while playing is true does neither.
                        long timeElapsed = System.currentTimeMillis() - morseGenFragment.timestamp;
                        // A short press plays a single dot
                        if (!morseGenFragment.playing && timeElapsed < 350) {
                            morseGenFragment.statusView.setText(".");
                            int dot = morseGenFragment.toneSettings.dotDuration;
                            AudioGenerator audioGenerator = morseGenFragment.toneSettings;
                            // Nothing is submitted once the generator's executor has been shut
                            // down.
                            if (!audioGenerator.executor.isShutdown()) {
                                audioGenerator.executor.submit(new UiUpdateRunnable(dot, 1, audioGenerator));
                            }
                        } else if (timeElapsed >= 350 && morseGenFragment.activity != null) {
                            String playCompleteText = morseGenFragment.activity.getString(StringResourceIds.str_audio_morse_long_play_complete);
                            morseGenFragment.statusView.setText(playCompleteText);
                            return true;
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel does the same cleanup as release but plays nothing and leaves the
                        // status text as it was.
                        morseGenFragment.uiHandler.removeCallbacksAndMessages(null);
                        morseGenFragment.delayHandler.removeCallbacksAndMessages(null);
                        morseGenFragment.delayHandler.postDelayed(morseGenFragment.silenceSeekListener, 2850);
                        return true;
                    default:
                        // Moves and other actions are not consumed.
                        return false;
                }
        }
    }
}
