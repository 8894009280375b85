/*
 * Runs the screen for a half-duplex one-to-one voice call, both for a call this device places and
 * for one it receives. onCreate binds the views and checks microphone and storage permissions, and
 * runs initData only when both are already held. initData reads the call details from the
 * launching intent, places the outgoing call if needed, and hands off to initCall, which sets up
 * the layout, ringtone and wake lock for the current callStatus. onClick, the PTT area and a
 * registered engine callback then drive answering, muting, speaker switching and DTMF, and endCall
 * stops the ringtone and timers, hangs up and finishes. A 15 s timeout on timeoutHandler is
 * restarted by resetTimeout and cleared by stopTimer and onDestroy.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;
import app.util.CommonUtils;
import app.util.HamUtils2;
import util.HamUtils;
import app.util.HamUtils3;
import app.util.RingtonePlayer;

import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the click listener for every button and icon on the screen. All call state lives in the
 * public fields below and is shared with the helper listeners and tasks that receive this
 * activity.
 */
public class AudioHalfSingleCallActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set only in initData when callStatus is 1. It picks whose head picture is loaded and which
     * wording endCall logs.
     */
    public boolean outgoing = false;
    public ImageView loudSpeakerIcon;
    public View micControlView;
    public AppCompatTextView pttText;

    public ImageView micIcon;
    public ImageView speakerIcon;
    public ImageView keyboardIcon;
    public AppCompatImageView incomingIcon;
    public TextView talkingState;
    public TextView incomingNumber;
    public TextView callerOrCalleeHint;
    public TextView chronometerTime;
    public TextView streamHint1;
    public TextView streamHint2;
    public Button dialNum1Button;
    public Button dialNum2Button;
    public Button dialNum3Button;
    public Button dialNum4Button;
    public Button dialNum5Button;
    public Button dialNum6Button;
    public Button dialNum7Button;
    public Button dialNum8Button;
    public Button dialNum9Button;
    public Button dialStarButton;
    public Button dialNum0Button;
    public Button dialHashButton;

    public LinearLayout keyboardLayout;

    public ImageButton answerButton;
    public TextView divide0;
    public ImageButton hangupButton;
    public TextView divide1;
    public ImageButton hangupConnectedButton;

    /**
     * Comes from the "callID" extra, or -1 when absent, and is replaced by audioHalfCall's return
     * for outgoing calls. Every engine call on this screen (answer, hang-up, DTMF) passes it.
     */
    public int callId;
    /**
     * Comes from the "callStatus" extra, or -1 when absent. The code's own comments and logs give
     * 0 for incoming, 1 for dialing, 2 for answered and 3 for auto-answer. The answer button sets
     * it to 2, and endCall treats 2 and 3 as connected.
     */
    public int callStatus;
    public String callerName;
    public String calleeName;
    public String callerNumber;
    public String calleeNumber;
    /**
     * Read from the "mediaAttr" extra and passed unchanged to callAnswer.
     */
    public MediaAttribute mediaAttr;
    public int notificationFlag;
    /**
     * Read from the "AUDIO"/"SCALLGAIN" ini entry in initData and written back when the connected
     * hang-up button is pressed.
     */
    public String scaleGain;
    /**
     * Starts at 0, so the first call to setPttNormal (3) or setPttDown (1) always repaints.
     */
    public int pttState;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog alertDialog;
    public boolean keyboardHidden = true;
    public boolean micOn = true;
    /**
     * speakerOn follows the engine's speakerSwitch, while loudSpeakerOn follows the system
     * speakerphone queried through HamUtils3; the two are toggled by different icons.
     */
    public boolean speakerOn = true;
    public boolean loudSpeakerOn = true;
    /**
     * Read by endCall to format the call length; it is not written in this file.
     */
    public long callDurationMs = 0L;

    /**
     * Runs timerTask, which is posted once when the call is answered and removed in endCall.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CallTimerTask timerTask = new CallTimerTask(this, 0);
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity. It carries only the 15 s timeoutTask, and resetTimeout and
     * onDestroy clear everything queued on it.
     */
    public final Handler timeoutHandler = new Handler();
    public final CallTimerTask timeoutTask = new CallTimerTask(this, 1);

    /**
     * The holder's b field, cast to PowerManager.WakeLock, keeps the screen wake lock. initCall
     * creates it on first use and onDestroy releases it.
     */
    public final com.bumptech.glide.load.engine.StateHolder wakeLockHolder = new com.bumptech.glide.load.engine.StateHolder(7, false);
    /**
     * Used for speakerphone switching and microphone mute. permissionChecker is a separate
     * instance used only for the permission test in onCreate.
     */
    public final HamUtils3 mqttConnector = new HamUtils3(false);
    public final HamUtils3 permissionChecker = new HamUtils3(false);
    public final AudioPermissionResultCallback multiPermissionCallback = new AudioPermissionResultCallback(this, 0);
    public final ActivityResultContracts.RequestMultiplePermissions multiPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Stays null until onCreate registers it; the same applies to singlePermissionLauncher.
     */
    public ActivityResultLauncher multiPermissionLauncher = null;
    public final AudioPermissionResultCallback singlePermissionCallback = new AudioPermissionResultCallback(this, 1);
    public final ActivityResultContracts.RequestPermission singlePermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher singlePermissionLauncher = null;
    public boolean pttPressed = false;
    public boolean micGranted = false;
    public boolean remoteTalking = false;
    /**
     * endCall sets this first, before any teardown step runs.
     */
    public boolean callEnded = false;
    /**
     * While set, PTT presses and releases on this call are ignored; nothing in the app sets it yet.
     */
    public boolean pttLocked = false;
    /**
     * Whether anyone holds the floor of this call, from the engine's talker indication.
     */
    public boolean speaking = false;
    /**
     * Added to the shared callback registry at the end of onCreate and removed in onDestroy, so
     * engine events reach this screen only while it exists.
     */
    public final CallbackDispatcher callbackDispatcher = new CallbackDispatcher(0, this);

    /**
     * Tears the call down in a fixed order: ringtone, duration timer, engine hang-up with the
     * given reason, result, media state, then finish. reason 15 is used when an unanswered call is
     * rejected; other callers pass 0.
     */
    public final void endCall(int reason) {
        callEnded = true;
        // 停止铃声
        RingtonePlayer.stopPlayer();
        //停止定时器
        mainHandler.removeCallbacks(timerTask);
        //挂断,停止呼叫
        CSAudio.getInstance().audioHandUp(callId, 7L, reason);
        // RESULT_OK is returned to the caller whatever the reason.
        setResult(RESULT_OK);
        CommonUtils.logDebug("ham_AudioHalf", "ID为" + callId + "的半双工单呼结束,原因值==" + reason);
        // Clears the in-call state 4 that initData set, so the rest of the app no longer sees a
        // half-duplex call in progress.
        MediaState.setCurrentState(0);

        String launch = getString(R.string.str_launch);
        String halfSingleCall = getString(R.string.str_half_single_call);
        String chronometerTimeInfo;
        // A rejection is worded from this side's role. Outgoing calls report that the peer
        // rejected; incoming calls report that you rejected.
        if (15 == reason) {
            chronometerTimeInfo = outgoing ?
                    (launch + " " + halfSingleCall + "," + getString(R.string.str_call_reject)) :
                    (halfSingleCall + "," + getString(R.string.str_you_reject_answer));
        } else if (callStatus == 2 ||
                callStatus == 3) {
            // 通话时长 xx:xx
            long duration = callDurationMs / 1000L;
            // Example: callDurationMs 3725000 gives 3725 s, then hour 1, minute (3725 % 3600) / 60
            // = 2, and second 3725 % 60 = 5.
            long hour = duration / 3600L;
            long minute = (duration % 3600L) / 60L;
            long second = duration % 60L;
            String formatTime;
            // Hours are shown only from one hour up. 3725 s prints "01:02:05", while 125 s prints
            // "02:05".
            if (hour >= 1) {
                formatTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
            } else {
                formatTime = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
            }
            chronometerTimeInfo = halfSingleCall + "," + getString(R.string.str_duration) + " " + formatTime;
        } else {
            chronometerTimeInfo = outgoing ?
                    (launch + " " + halfSingleCall  + "," + getString(R.string.str_there_is_no_answer)) :
                    (halfSingleCall  + "," + getString(R.string.str_no_answer));
        }
        // The summary is only logged; nothing on screen or in the result carries it.
        CommonUtils.logDebug("ham_AudioHalf",chronometerTimeInfo );

        // finish runs last, so the hang-up and state reset have been issued before the activity
        // goes away.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The twelve keypad buttons each send one DTMF character through
        // callSendNum on the current callId, and all other branches change call, mic or speaker
        // state.
        Handler handler = mainHandler;
        int viewID = view.getId();
        // The back arrow in the title bar always ends the call with reason 0, whether the call was
        // answered or not.
        if (viewID == R.id.half_call_image_view_back) {
            // 移除计时器
            handler.removeCallbacks(timerTask);
            // 停止播放来电(拨号)提示音
            RingtonePlayer.stopPlayer();
            // 关闭activity,结束当前会话
            endCall(0);
        } else if (viewID == R.id.half_call_btn_answer) {
            // 点击接听 按钮
            CommonUtils.logInfo("ham_AudioHalf", "接收方点击 接听 按钮");
            // 显示主叫信息
            incomingNumber.setText(callerName + "(" + callerNumber + ")");
            // 标志 已接听
            callStatus = 2;
            // 停止提示音
            RingtonePlayer.stopPlayer();
            // callStatus is set to 2 before the layout switch, so a later hang-up is treated as
            // ending a connected call (reason 0) rather than a rejection.
            showAnsweredState();
            // Removing timerTask before posting it keeps a single copy running if answer fires
            // more than once.
            handler.removeCallbacks(timerTask, null);
            handler.post(timerTask);
            // The same answer sequence runs automatically in initCall for callStatus 3.
            CSAudio.getInstance().callAnswer(callId, mediaAttr, 7);
            // Answering starts the 15 s timeout window.
            resetTimeout();

        } else if (viewID == R.id.half_call_btn_hangup) {
            // 点击 拒接 按钮
            CommonUtils.logInfo("ham_AudioHalf", "接收方点击 拒接 按钮");
            // 停止提示音
            RingtonePlayer.stopPlayer();
            // This button is visible only while an incoming call rings. Before answering it sends
            // reason 15, which endCall reports as a rejection.
            if (callStatus == 2) {
                // 通话
                endCall(0);
            } else {
                // 拒接
                endCall(15);
            }
        } else if (viewID == R.id.half_call_btn_hangup_conned) {
            // Ends the call, then writes back to the ini the gain string read in initData.
            CommonUtils.logInfo("ham_AudioHalf", "界面上的 圆角 挂断 按钮 被点击 ");
            // 停止播放来电(拨号)提示音
            RingtonePlayer.stopPlayer();
            // 挂断, 关闭activity
            endCall(0);
            // 设置 音量增益
            Compat.WriteIni("AUDIO", "SCALLGAIN", scaleGain);
        } else if (viewID == R.id.half_call_audio_iv_mai_ke) {
            // The toggle changes the local flag, the engine microphone switch and the icon
            // together, so the three stay in step.
            if (micOn) {
                // 静音,麦克风按钮 换成 加杠的麦克风
                micOn = false;
                CSAudio.getInstance().micSwitch(false);
                if (micIcon != null)
                    micIcon.setImageResource(R.drawable.ic_mic_close);
            } else {
                // 正常收发，麦克风按钮 换成 正常的麦克风
                micOn = true;
                CSAudio.getInstance().micSwitch(true);
                if (micIcon != null)
                    micIcon.setImageResource(R.drawable.ic_mic_open);
            }
        } else if (viewID == R.id.half_call_audio_iv_la_ba) {
            // 喇叭按钮,切换扬声器的打开/关闭
            if (speakerOn) {
                // 扬声器,关闭状态
                speakerOn = false;
                // Toggles only the engine speaker switch and its icon; the system speakerphone is
                // handled by the loud-speaker branch below.
                if (speakerIcon != null)
                    speakerIcon.setImageResource(R.drawable.vector_drawable_ic_volume_white_off);
                CSAudio.getInstance().speakerSwitch(false);
            } else {
                // 扬声器打开
                speakerOn = true;
                if (speakerIcon != null)
                    speakerIcon.setImageResource(R.drawable.vector_drawable_ic_volume_white_on);
                CSAudio.getInstance().speakerSwitch(true);
            }
        } else if (viewID == R.id.half_call_audio_iv_key_board) {
            // 键盘按钮,切换键盘的显示/隐藏
            if (keyboardHidden) {
                // Shows or hides the DTMF keypad; keyboardHidden mirrors the layout's visibility.
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboardHidden = false;
            } else {
                keyboardLayout.setVisibility(View.GONE);
                keyboardHidden = true;
            }
        } else if (viewID == R.id.half_call_audio_iv_loud_speaker) {
            // 喇叭按钮,切换扬声器的打开/关闭
            if (loudSpeakerOn) {
                // After asking the system to switch the speakerphone off, the real state is read
                // back instead of being assumed.
                mqttConnector.closeSpeakerphone(this);
                boolean isOn = HamUtils3.isSpeakerphoneOn2(this);
                LogHelper.logFlag("closeSpeakerPhone 关闭扬声器 成功了吗? ","ham_AudioHalf", !isOn);
                // The microphone is forced back on only when no audio is being sent at that
                // moment.
                if (!CSAudioSend.isSendAudio) {
                    // 未在发送音频时,打开麦克风
                    micOn = true;
                    CSAudio.getInstance().micSwitch(true);
                    if (micIcon != null) {
                        // 正常收发，麦克风按钮 换成 正常 麦克风
                        micIcon.setImageResource(R.drawable.ic_mic_open);
                    }
                }
                // The flag, icon and toast change only if the speakerphone really turned off;
                // otherwise the screen keeps showing it as on.
                if (!isOn) {
                    loudSpeakerOn = false;
                    if (loudSpeakerIcon != null) {
                        loudSpeakerIcon.setImageResource(R.drawable.vector_drawable_ic_loud_speaker_off_ffffff);
                    }
                    HamUtils.showCustomToast(this, getResources().getString(R.string.str_close_speaker_phone), Toast.LENGTH_SHORT);
                }
            } else {
                // As with closing, the flag, icon and toast follow the speakerphone state read
                // back afterwards.
                mqttConnector.openSpeakerphone(this);
                boolean isOn = HamUtils3.isSpeakerphoneOn2(this);
                LogHelper.logFlag("openSpeakerPhone 打开扬声器 成功了吗? ","ham_AudioHalf", isOn);
                if (isOn) {
                    loudSpeakerOn = true;
                    if (loudSpeakerIcon != null) {
                        loudSpeakerIcon.setImageResource(R.drawable.vector_drawable_ic_loud_speaker_on_ffffff);
                    }
                    HamUtils.showCustomToast(this, getResources().getString(R.string.str_open_speaker_phone), Toast.LENGTH_SHORT);
                }
            }
        } else if (viewID == R.id.dialNum0) {
            // 0
            CSAudio.getInstance().callSendNum(callId, "0");
        } else if (viewID == R.id.dialNum1) {
            // 1
            CSAudio.getInstance().callSendNum(callId, "1");
        } else if (viewID == R.id.dialNum2) {
            // 2
            CSAudio.getInstance().callSendNum(callId, "2");
        } else if (viewID == R.id.dialNum3) {
            // 3
            CSAudio.getInstance().callSendNum(callId, "3");
        } else if (viewID == R.id.dialNum4) {
            // 4
            CSAudio.getInstance().callSendNum(callId, "4");
        } else if (viewID == R.id.dialNum5) {
            // 5
            CSAudio.getInstance().callSendNum(callId, "5");
        } else if (viewID == R.id.dialNum6) {
            // 6
            CSAudio.getInstance().callSendNum(callId, "6");
        } else if (viewID == R.id.dialNum7) {
            // 7
            CSAudio.getInstance().callSendNum(callId, "7");
        } else if (viewID == R.id.dialNum8) {
            // 8
            CSAudio.getInstance().callSendNum(callId, "8");
        } else if (viewID == R.id.dialNum9) {
            // 9
            CSAudio.getInstance().callSendNum(callId, "9");
        } else if (viewID == R.id.dialx) {
            // *
            CSAudio.getInstance().callSendNum(callId, "*");
        } else if (viewID == R.id.dialj) {
            // #
            CSAudio.getInstance().callSendNum(callId, "#");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Binds every view, wires the click listeners, registers the permission launchers, then
        // either asks for missing permissions or starts initData straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_half_single_call);
        AppCompatImageView imageViewBack = findViewById(R.id.half_call_image_view_back);
        imageViewBack.setOnClickListener(this);
        incomingIcon = findViewById(R.id.half_call_incoming_icon);
        talkingState = findViewById(R.id.half_call_talking_state);
        incomingNumber = findViewById(R.id.half_call_incoming_number);
        callerOrCalleeHint = findViewById(R.id.half_call_caller_or_called_hint);
        chronometerTime = findViewById(R.id.half_call_chronometer_time);
        streamHint1 = findViewById(R.id.half_call_stream_hint1);
        streamHint2 = findViewById(R.id.half_call_stream_hint2);
        // The two stream hint lines start hidden.
        if (streamHint1 != null) streamHint1.setVisibility(View.GONE);
        if (streamHint2 != null) streamHint2.setVisibility(View.GONE);
        dialNum1Button = findViewById(R.id.dialNum1);
        dialNum2Button = findViewById(R.id.dialNum2);
        dialNum3Button = findViewById(R.id.dialNum3);
        dialNum4Button = findViewById(R.id.dialNum4);
        dialNum5Button = findViewById(R.id.dialNum5);
        dialNum6Button = findViewById(R.id.dialNum6);
        dialNum7Button = findViewById(R.id.dialNum7);
        dialNum8Button = findViewById(R.id.dialNum8);
        dialNum9Button = findViewById(R.id.dialNum9);
        dialStarButton = findViewById(R.id.dialx);
        dialNum0Button = findViewById(R.id.dialNum0);
        dialHashButton = findViewById(R.id.dialj);
        // 键盘布局 root，控制显示/隐藏
        keyboardLayout = findViewById(R.id.half_call_layout_key_board);

        // 中下的 接听按钮
        answerButton = findViewById(R.id.half_call_btn_answer);
        // The answer, reject and connected hang-up buttons are all wired here; initCall and the
        // show*State methods decide which are visible.
        answerButton.setOnClickListener(this);
        divide0 = findViewById(R.id.half_call_divide_0);
        // 中下的 拒接按钮
        hangupButton = findViewById(R.id.half_call_btn_hangup);
        hangupButton.setOnClickListener(this);
        divide1 = findViewById(R.id.half_call_divide_1);
        // 中下的 挂断按钮
        hangupConnectedButton = findViewById(R.id.half_call_btn_hangup_conned);
        hangupConnectedButton.setOnClickListener(this);
        // 4个功能 图标
        micIcon = findViewById(R.id.half_call_audio_iv_mai_ke);
        speakerIcon = findViewById(R.id.half_call_audio_iv_la_ba);
        keyboardIcon = findViewById(R.id.half_call_audio_iv_key_board);
        loudSpeakerIcon = findViewById(R.id.half_call_audio_iv_loud_speaker);

        micControlView = findViewById(R.id.half_call_audio_mic_control);
        pttText = findViewById(R.id.half_call_tv_ptt);

        // These calls have no null checks, so the layout must define every keypad button and the
        // four function icons.
        dialNum1Button.setOnClickListener(this);
        dialNum2Button.setOnClickListener(this);
        dialNum3Button.setOnClickListener(this);
        dialNum4Button.setOnClickListener(this);
        dialNum5Button.setOnClickListener(this);
        dialNum6Button.setOnClickListener(this);
        dialNum7Button.setOnClickListener(this);
        dialNum8Button.setOnClickListener(this);
        dialNum9Button.setOnClickListener(this);
        dialStarButton.setOnClickListener(this);
        dialNum0Button.setOnClickListener(this);
        dialHashButton.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        loudSpeakerIcon.setOnClickListener(this);

        // 默认键盘不显示
        if (keyboardLayout != null) keyboardLayout.setVisibility(View.GONE);
        // 默认键盘图标不显示
        if (keyboardIcon != null) keyboardIcon.setVisibility(View.GONE);

        // 接听/挂断按钮图标
        if (answerButton != null) {
            // Glide loads the vector icons into the three round call buttons; each is guarded in
            // case the layout lacks it.
            com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.vector_drawable_ic_call_answer).into(answerButton);
        }
        if (hangupButton != null) {
            com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.vector_drawable_ic_call_hang_up).into(hangupButton);
        }
        if (hangupConnectedButton != null) {
            com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.vector_drawable_ic_call_hang_up).into(hangupConnectedButton);
        }
        // AndroidX requires result launchers to be registered before the activity is started,
        // which is why this happens in onCreate.
        multiPermissionLauncher = registerForActivityResult(multiPermissionContract, multiPermissionCallback);
        singlePermissionLauncher = registerForActivityResult(singlePermissionContract, singlePermissionCallback);
        // The loop bound 2 matches the length of this fixed array, and only permissions not yet
        // held are collected.
        String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        ArrayList<String> deniedPermissions = new ArrayList<>(2);
        for (int index = 0; index < 2; index++) {
            String permission = permissions[index];
            if (!permissionChecker.hasPermission(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        int size = deniedPermissions.size();
        // initData runs here only when nothing is missing. When a request is launched, this method
        // does not start the call setup.
        if (size > 0) {
            String[] requested = deniedPermissions.toArray(new String[size]);
            try {
                // If no activity can handle the permission request, the exception is swallowed and
                // no call setup starts from here.
                multiPermissionLauncher.launch(requested);
            } catch (ActivityNotFoundException e) {
                // 没有可处理权限请求的界面,忽略
            }
        } else {
            initData();
        }
        // The dispatcher is registered last, after the permission branch has run.
        IdsCallbackRegistryHolder.holder.addCallback(callbackDispatcher);
    }

    /**
     * Releases everything the call screen holds: the dialog, the timeout, group mic control,
     * system mute, the wake lock, the ringtone and the media state.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (alertDialog != null)
            alertDialog.dismiss();
        timeoutHandler.removeCallbacks(timeoutTask);
        // removeCallbacksAndMessages(null) clears every callback and message on timeoutHandler,
        // not just timeoutTask.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Turns off group mic control, the reverse of the true passed in resumeGroupMic.
        CSAudio.getInstance().groupMicControl(false);
        mqttConnector.setMicrophoneMute(this, false);
        // The wake lock exists only if initCall ran. With reference counting off, one release
        // frees it however many times it was acquired.
        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wakeLockHolder.b;
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            ((PowerManager.WakeLock) wakeLockHolder.b).release();
        }
        RingtonePlayer.stopPlayer();
        // Resets the media state here as well, because endCall may never have run.
        MediaState.setCurrentState(0);

        // Unregistered last, matching the registration at the end of onCreate.
        IdsCallbackRegistryHolder.holder.removeCallback(callbackDispatcher);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen can only be closed through the back arrow or the
        // hang-up buttons, which go through endCall.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;   //直接return
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only logs the new intent. Without setIntent, getIntent keeps the original extras and the
        // call state is unchanged.
        super.onNewIntent(intent);
        // 界面 close, goes to background ,again,open app.
        CommonUtils.logInfo("ham_AudioHalf", "onNewIntent " + intent);
    }

    // 初始化数据
    public final void initData() {
        // 设置为正在半双工单呼
        MediaState.setCurrentState(4);
        // Marks the app as in a half-duplex single call (state 4); endCall and onDestroy reset it
        // to 0.
        CommonUtils.logInfo("ham_AudioHalf", "initData() MediaState.setCurrentState(Constant.IN_Half_SINGLE_CALL) 4");

        // 打开扬声器
        mqttConnector.openSpeakerphone(this);

        // Every call detail comes from the launching intent's extras; integers default to -1 and
        // strings to null when absent.
        Intent intent = getIntent();
        // Extra: 表示会话的状态;DIALING(正在拨号),INCOMING(来电)
        callStatus = intent.getIntExtra("callStatus", -1);
        CommonUtils.logInfo("ham_AudioHalf", "initData() mStatus= " + callStatus);
        // Extra: 表示 会话ID
        callId = intent.getIntExtra("callID", -1);
        CommonUtils.logInfo("ham_AudioHalf", "initData() mAudioCallID= " + callId);
        callerNumber = intent.getStringExtra("caller");
        CommonUtils.logInfo("ham_AudioHalf", "主叫号码 mCaller " + callerNumber);
        calleeNumber = intent.getStringExtra("callee");
        CommonUtils.logInfo("ham_AudioHalf", "被叫号码 mCallee " + calleeNumber);
        // 拨号
        if (callStatus == 1) {
            // Only the dialing case places the call. Its return value replaces the callID extra,
            // and -3 means no resources were available.
            outgoing = true;
            CommonUtils.logInfo("ham_AudioHalf", "initData() audioHalfCall(mCallee) = " + calleeNumber);
            callId = CSAudio.getInstance().audioHalfCall(calleeNumber);
        }
        CommonUtils.logInfo("ham_AudioHalf", "mAudioCallID= " + callId);

        // callId 为 -3 时,资源不可用,无法发起呼叫
        if (callId == -3) {
            // On -3 the user gets a toast and the activity is closed; the details below are not
            // read.
            HamUtils.showCustomToast(this, getString(R.string.str_case_resources_unavailable), Toast.LENGTH_SHORT);
            // 异常,关闭半双工界面
            finish();
        } else {
            // 记录当前扬声器状态
            loudSpeakerOn = HamUtils3.isSpeakerphoneOn2(this);

            // loudSpeakerOn takes the speakerphone state reached after the openSpeakerphone call
            // above.
            talkingState.setText("");

            // 获取主叫/被叫名称等信息
            callerName = intent.getStringExtra("callerName");
            CommonUtils.logInfo("ham_AudioHalf", "主叫名称 mCallerName " + callerName);
            calleeName = intent.getStringExtra("calleeName");
            CommonUtils.logInfo("ham_AudioHalf", "被叫名称 mCalleeName " + calleeName);
            // A missing callee name falls back to the callee number, so the dialing screen in
            // initCall always has text to show.
            if (calleeName == null) {
                calleeName = calleeNumber;
            }
            // 设置编码格式等音频参数
            mediaAttr = intent.getParcelableExtra("mediaAttr");
            // mediaAttr may be null if the extra is absent; it is later passed as is to
            // callAnswer.
            CommonUtils.logInfo("ham_AudioHalf", "mediaAttribute " + mediaAttr);
            // 是否由通知进入
            notificationFlag = intent.getIntExtra("notificationIntent", -1);
            CommonUtils.logInfo("ham_AudioHalf", "notificationFlag " + notificationFlag);
            // 获取音频增益
            scaleGain = Compat.readIni("AUDIO", "SCALLGAIN");
            CommonUtils.logInfo("ham_AudioHalf", "scaleGain " + scaleGain);
            // The gain is parsed only to be logged. A null or non-numeric value throws
            // NumberFormatException, which is caught, and the raw string is kept either way.
            try {
                int val = Integer.parseInt(scaleGain);
                CommonUtils.logInfo("ham_AudioHalf", "gain= " + val);
            } catch (NumberFormatException e) {
                CommonUtils.logInfo("ham_AudioHalf", "scaleGain parseInt error ");
            }
            // 获取对方头像
            if (incomingIcon != null) {
                File headPic;
                // The picture is looked up as "<number>.png" in the head-picture directory. It
                // uses the callee's number for outgoing calls and the caller's otherwise, and
                // loads only if the file exists.
                if (outgoing) {
                    headPic = new File(CommonUtils.getHeadPicDirectory(this), calleeNumber + ".png");
                } else {
                    headPic = new File(CommonUtils.getHeadPicDirectory(this), callerNumber + ".png");
                }
                if (headPic.exists()) {
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                    requestManager.as(Drawable.class)
                            .load(headPic).into(incomingIcon);
                }
            }
        }

        // 根据当前状态初始化半双工单呼界面
        initCall();

    }

    // 恢复组呼麦克风控制
    public final void resumeGroupMic() {
        // Hands the microphone back to group mic control, unmutes the system microphone and
        // restarts the 15 s timeout.
        CSAudio.getInstance().groupMicControl(true);
        mqttConnector.setMicrophoneMute(this, false);
        resetTimeout();
    }

    /**
     * Drops the pending 15 s timeout: the floor went idle or the call was answered.
     */
    public final void stopTimer() {
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    public final void resetTimeout() {
        // Removing first means at most one timeout is pending, so each call restarts the full 15 s
        // window instead of adding a second one.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(timeoutTask, 15000L);
    }

    // 正呼
    public final void showCallingState() {
        // Dialing layout: PTT area hidden, "calling" hint shown, and only the connected hang-up
        // button visible.
        if (micControlView != null) micControlView.setVisibility(View.GONE);
        if (callerOrCalleeHint != null) {
            callerOrCalleeHint.setVisibility(View.VISIBLE);
            callerOrCalleeHint.setText(getResources().getString(R.string.str_voice_calling));
        }
        if (hangupConnectedButton != null) hangupConnectedButton.setVisibility(View.VISIBLE);
        if (answerButton != null) answerButton.setVisibility(View.GONE);
        if (divide0 != null) divide0.setVisibility(View.GONE);
        if (hangupButton != null) hangupButton.setVisibility(View.GONE);
        if (divide1 != null) divide1.setVisibility(View.GONE);
        // Only the flags are reset here; the engine switches and icons are left as they are.
        speakerOn = false;
        micOn = true;
    }

    // 通话ing
    public final void showAnsweredState() {
        // Connected layout: the PTT area is shown except on small screens, and only the connected
        // hang-up button stays visible.
        if (micControlView != null) {
            if (HamUtils3.isSmallScreen(AudioHalfSingleCallActivity.this)) {
                micControlView.setVisibility(View.GONE);
            } else {
                micControlView.setVisibility(View.VISIBLE);
            }
        }
        if (callerOrCalleeHint != null) callerOrCalleeHint.setVisibility(View.GONE);
        if (answerButton != null) answerButton.setVisibility(View.GONE);
        if (hangupConnectedButton != null) hangupConnectedButton.setVisibility(View.VISIBLE);
        if (hangupButton != null) hangupButton.setVisibility(View.GONE);
        if (divide0 != null) divide0.setVisibility(View.GONE);
        if (divide1 != null) divide1.setVisibility(View.GONE);
    }

    // 用于半双工单呼 界面初始化,并根据当前状态进行 接听/拒接/挂断 的业务跳转
    private void initCall() {
        // Lays out the screen for the current callStatus. The steps after the switch (PTT touch
        // handling, speaker icon and wake lock) run for every status, including values that match
        // no case.
        CommonUtils.logInfo("ham_AudioHalf", "initCall() mStatus= " + callStatus);
        switch (callStatus) {
            //状态为对端被叫未应答
            case 1:
                CommonUtils.logInfo("ham_AudioHalf", "initCall() 呼叫出去  去电 ");
                CommonUtils.logInfo("ham_AudioHalf", "主叫名称 mCallerName= " + callerName
                        + " 主叫号码 mCaller= " + callerNumber);
                CommonUtils.logInfo("ham_AudioHalf", "被叫名称 mCalleeName= " + calleeName +
                        " 被叫号码 mCallee= " + calleeNumber);

                showCallingState();

                incomingNumber.setText(getResources().getString(R.string.str_calling) + calleeName);
                break;
            // Auto-answer runs the same steps as pressing answer in onClick, except callStatus is
            // already 3 and not set to 2.
            case 3:
                CommonUtils.logInfo("ham_AudioHalf", "initCall()  CallHelper.CALL_AUTO_ANSWER 自动接听");
                RingtonePlayer.stopPlayer();// 停止提示音
                showAnsweredState();
                if (incomingNumber != null)
                    incomingNumber.setText(callerName + "(" + callerNumber + ")");
                CSAudio.getInstance().callAnswer(callId, mediaAttr, 7);
                mainHandler.removeCallbacks(timerTask, null);
                mainHandler.post(timerTask);
                resetTimeout();
                break;
            // Status 2 on entry shows the dialing layout with the caller's name and number.
            // Whether the notification extra is present or not, the same text is set.
            case 2:
                CommonUtils.logInfo("ham_AudioHalf", "initCall()  CallHelper.FLAG_ANSWER 手动点击接听");
                showCallingState();
                incomingNumber.setText(callerName + "(" + callerNumber + ")");
                if (notificationFlag != -1) {
                    incomingNumber.setText(callerName + "(" + callerNumber + ")");
                }
                break;
            // 状态为对端来电未挂断
            case 0:
                CommonUtils.logInfo("ham_AudioHalf", "initCall() 正在呼入  来电进入");
                CommonUtils.logInfo("ham_AudioHalf", "主叫名称 mCallerName= " + callerName
                        + " 主叫号码 mCaller= " + callerNumber);
                CommonUtils.logInfo("ham_AudioHalf", "被叫名称 mCalleeName= " + calleeName +
                        " 被叫号码 mCallee= " + calleeNumber);

                // 来电界面
                String str = getResources().getString(R.string.str_incoming_call);
                // The caller's name is preferred; an empty or null name falls back to the number.
                if (!TextUtils.isEmpty(callerName)) {
                    incomingNumber.setText(callerName + str);
                } else {
                    incomingNumber.setText(callerNumber + str);
                }
                if (micControlView != null) micControlView.setVisibility(View.GONE);
                if (callerOrCalleeHint != null) {
                    callerOrCalleeHint.setVisibility(View.VISIBLE);
                    callerOrCalleeHint.setText(getString(R.string.str_invite_you_for_a_half_audio_call));
                }
                if (answerButton != null) answerButton.setVisibility(View.VISIBLE);
                if (hangupConnectedButton != null) hangupConnectedButton.setVisibility(View.GONE);
                if (hangupButton != null) hangupButton.setVisibility(View.VISIBLE);
                if (divide0 != null) divide0.setVisibility(View.VISIBLE);
                if (divide1 != null) divide1.setVisibility(View.GONE);
                speakerOn = false;
                micOn = false;
                // 提示音播放
                callerOrCalleeHint.setText(getResources().getString(R.string.str_invite_you_voice_call));
                // The ringtone plays only when no "notificationIntent" extra was given (-1).
                if (notificationFlag == -1) {
                    try {
                        // The player is static and shared, so it is created once and reused across
                        // calls.
                        if (RingtonePlayer.player == null) {
                            RingtonePlayer.player = new MediaPlayer();
                        }
                        // When it is already playing, the data source is left alone, so a ringing
                        // call keeps its current ringtone.
                        if (!RingtonePlayer.player.isPlaying()) {
                            // 播放设置的默认位置的 铃声
                            Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                            RingtonePlayer.player.setDataSource(this, ringtone);
                            boolean headsetPlugged = HamUtils.isWiredHeadsetConnected(this);
                            // With a wired headset, Bluetooth or the FrequencyStore.isHeadsetConnected() check, the ringtone
                            // goes to the voice-call stream. Otherwise the speakerphone is opened
                            // so it is heard aloud.
                            if (headsetPlugged || CSMediaCtrl.BluetoothFlag || kotlin.collections.FrequencyStore.isHeadsetConnected()) {
                                RingtonePlayer.player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            } else {
                                HamUtils3.openSpeakerphone(this);
                            }
                            // The ringtone loops until RingtonePlayer.stopPlayer is called by
                            // answer, reject or endCall. Any failure in this setup is swallowed so
                            // the incoming screen still appears.
                            RingtonePlayer.player.setLooping(true);
                            RingtonePlayer.player.prepare();
                            RingtonePlayer.player.start();
                        }
                    } catch (Exception ignored) {
                    }
                }
        }
        // Touches on the PTT area are handled by MultiTouchListener, which is given this activity.
        if (micControlView != null) {
            micControlView.setOnTouchListener(new MultiTouchListener(0, this));
        }

        // The icon follows the speakerphone state queried now, not the loudSpeakerOn flag.
        boolean isOn = HamUtils3.isSpeakerphoneOn2(this);
        if (isOn) {
            if (loudSpeakerIcon != null) {
                loudSpeakerIcon.setImageResource(R.drawable.vector_drawable_ic_loud_speaker_on_ffffff);
            }
        } else {
            if (loudSpeakerIcon != null) {
                loudSpeakerIcon.setImageResource(R.drawable.vector_drawable_ic_loud_speaker_off_ffffff);
            }
        }

        // The lock is created once and cached in the holder. ACQUIRE_CAUSES_WAKEUP with
        // SCREEN_BRIGHT_WAKE_LOCK turns the screen on when it is acquired.
        if ((PowerManager.WakeLock) wakeLockHolder.b == null) {
            Object systemService = getSystemService(Context.POWER_SERVICE);
            wakeLockHolder.b = ((PowerManager) systemService).newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ScreenUtil:initWake");
        }
        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wakeLockHolder.b;
        if (wakeLock != null) {
            // With reference counting off, repeated acquires do not stack, and the 5000 ms timeout
            // releases the lock by itself if onDestroy has not.
            wakeLock.setReferenceCounted(false);
            ((PowerManager.WakeLock) wakeLockHolder.b).acquire(5000L);
        }
    }

    public final void setPttNormal() {
        // Returns early when already in the normal state (3), so repeated calls do not redraw the
        // background and text colour.
        if (pttState == 3) {
            return;
        }
        pttState = 3;
        if (micControlView != null) micControlView.setBackgroundResource(R.drawable.rectangle_ptt_normal);
        if (pttText != null) pttText.setTextColor(getResources().getColor(R.color.color_ptt_normal));
    }

    public final void setPttDown() {
        // Returns early when already pressed (1), in the same way as setPttNormal.
        if (pttState == 1) {
            return;
        }
        pttState = 1;
        if (micControlView != null) micControlView.setBackgroundResource(R.drawable.rectangle_ptt_down);
        if (pttText != null) pttText.setTextColor(getResources().getColor(R.color.color_ptt_down));
    }

    public final void showAlertDialog(Context context, String content) {
        // Nothing is shown for an activity that is finishing, since a window cannot be attached to
        // it.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                // 如果Activity已经 finish()结束销毁,return
                return;
            }
        }

        if(context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            if (appCompatActivity.isFinishing()) {
                // 如果AppCompatActivity已经 finish()结束销毁,return
                return;
            }
        }

        int resIcon = R.drawable.ic_alert_ff0000;

        // The builder and dialog are created once and reused. Each call resets the title, message
        // and both buttons on the same dialog.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        dialogBuilder.setIcon(resIcon);
        if(alertDialog == null) {
            alertDialog = dialogBuilder.create();
        }
        alertDialog.setTitle(context.getString(R.string.str_hint));
        alertDialog.setMessage(content);

        // The negative button is bound to this activity only, while the positive one also receives
        // the context passed in.
        DialogInterface.OnClickListener neg = new DialogClickListener(1, this);
        DialogInterface.OnClickListener pos = new DialogClickListener2(0, this, context);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.str_cancel), neg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.str_ok), pos);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // If the dialog is already showing, only its text and buttons are updated and show is not
        // called again.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
            HamUtils2.setDialogButtonFocus(alertDialog);
        }
    }
}
