/*
 * Dispatches a mixed set of app callbacks: Handler-driven ticks that update fields on the target
 * and post a task again, blocking loops that wait on a reference queue, input device nodes or the
 * microphone, and start-up steps that choose between the welcome, privacy and login screens. The
 * instance holds only kind and target. Each case reads and writes fields of its target or shared
 * statics such as PickStore, SessionFlags and the CommonUtils preferences. Cases 2, 8 and 10 hold
 * the calling thread for seconds or without end, so they need a worker thread. Case 8 hands its
 * result back with runOnUiThread.
 */
package com.bumptech.glide;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.LinkV7Manager;
import app.download.DownloadTask;
import app.download.DownloadTask2;
import app.download.DownloadTask3;
import app.download.RangeDownloadRunnable;
import app.mapui.ActivityStack;
import app.mapui.BasePttHelper;
import app.util.FloatTalkerView;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.support.AppLifecycleTracker;
import app.support.ForegroundListener;
import app.util.AutoLoginHelper;
import app.util.CommonUtils;
import app.util.DelayedTaskGuard;
import app.util.FrequencyTimer;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LaunchCountdown;
import app.util.LoadingDialogHelper;
import app.util.PrivacyDialog;
import app.util.PrivacyDialogClickListener;
import app.util.PrivacyLinkSpan;
import app.util.TaskScheduler;
import app.util.UserQueryCallback;
import app.util2.DataUtils;
import com.renronor.idtma.IdtLib;
import com.zenlelio.ham.activity.ByteCountActivity;
import com.zenlelio.ham.activity.ChainAddActivity;
import com.zenlelio.ham.activity.ChainEditActivity;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.SettingGpsActivity;
import com.zenlelio.ham.activity.TestCwActivity;
import com.zenlelio.ham.activity.WelcomeActivity;
import com.zenlelio.ham.activity.WelcomeDialogClickListener;
import com.zenlelio.ham.activity.WelcomeUseActivity;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.service.MorseKeyDetectorService;
import com.zenlelio.ham.service.NewDebugVersionDownLoadService;
import com.zenlelio.ham.service.NewVersionDownLoadService;
import com.zenlelio.ham.service.VersionDownLoadService;
import com.zenlelio.ham.view.DbLineView;
import com.zenlelio.ham.view.NmEditText;
import com.zenlelio.ham.view.SeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

/**
 * Runs one of many unrelated jobs chosen by kind, on target as that job's object. target must have
 * the type the chosen case casts to, or run() throws ClassCastException. Values 0-28 have their own
 * cases; any other value falls to the DownloadTask3 branch.
 */
public final class JobRunnable implements Runnable {
    /**
     * Picks the switch branch in run(); being final, it fixes the job an instance does for its
     * whole life.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and works on; most branches use it without a null check,
     * so a null target fails on its first use.
     */
    public final Object target;

    /**
     * Both values are stored unchecked, so a kind that doesn't match the target's type shows up
     * only when run() casts.
     */
    public JobRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the job once on the calling thread; a job repeats only when its branch posts a task
     * again through a Handler or a View.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Registers the RequestManager as a listener on its own lifecycle field, so later
                // lifecycle events reach it.
                RequestManager releaseTask = (RequestManager) this.target;
                releaseTask.lifecycle.addListener(releaseTask);
                return;
            case 1:
                Runnable runnable = (Runnable) this.target;
                // Lowers the calling thread's priority before the wrapped task runs; the new
                // priority stays on that thread after the task returns, so a reused thread keeps
                // it for later work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
                return;
            case 2:
                com.bumptech.glide.load.engine.TalkTimeDisplay referenceHolder = (com.bumptech.glide.load.engine.TalkTimeDisplay) this.target;
                // getClass() here only forces an early NullPointerException on a null holder,
                // before the blocking loop starts.
                referenceHolder.getClass();
                // Each pass takes one collected weak reference from the queue in field c and
                // passes it to cleanupActiveReference, so cleanup happens as soon as the garbage
                // collector enqueues a reference.
                while (true) {
                    try {
                        // ReferenceQueue.remove() blocks until a reference is enqueued. This loop
                        // returns only when interrupted, so it must run on its own thread.
                        referenceHolder.cleanupActiveReference((com.bumptech.glide.load.engine.ResourceWeakReference) ((ReferenceQueue) referenceHolder.c).remove());
                    } catch (InterruptedException unused) {
                        // Restores the interrupt status and then stops waiting on the queue.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            // Delegates entirely to refreshTraffic on the activity.
            case 3:
                ((ByteCountActivity) this.target).refreshTraffic();
                return;
            case 4:
                ChainAddActivity chainAddActivity = (ChainAddActivity) this.target;
                // While pending is true, each run removes one trailing character and queues
                // timeoutTask again after 200 ms; with "ABC" in the buffer, two runs leave "A".
                // Once pending is false the run does nothing and queues nothing.
                if (chainAddActivity.pending) {
                    StringBuilder sb = chainAddActivity.inputBuffer;
                    // An empty buffer skips the delete and the redraw, but the task is still
                    // queued again while pending stays true.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                        chainAddActivity.refreshDisplay();
                    }
                    chainAddActivity.handler.postDelayed(chainAddActivity.timeoutTask, 200L);
                    return;
                }
                return;
            case 5:
                ChainEditActivity chainEditActivity = (ChainEditActivity) this.target;
                // Same held-delete behaviour as case 4, for the edit screen, with clearCallback
                // queued after 200 ms.
                if (chainEditActivity.pending) {
                    StringBuilder sb2 = chainEditActivity.inputBuffer;
                    if (sb2.length() > 0) {
                        sb2.deleteCharAt(sb2.length() - 1);
                        chainEditActivity.refreshDisplay();
                    }
                    chainEditActivity.handler.postDelayed(chainEditActivity.clearCallback, 200L);
                    return;
                }
                return;
            case 6:
                // Builds a new helper whose login state asks for automatic login, with no account
                // change, no login from another device and an empty hint.
                AutoLoginHelper autoLoginHelper = new AutoLoginHelper();
                LoginState loginState = new LoginState();
                loginState.setAutoLogin(true);
                loginState.setChangeAccount(false);
                loginState.setLoginByOtherDevice(false);
                loginState.setHintInfo("");
                autoLoginHelper.loginState = loginState;
                // The stored agree_privacy flag, false when never saved, decides between logging
                // in at once and asking for consent first.
                boolean booleanPref = CommonUtils.getBooleanPref("agree_privacy", false);
                MainV2Activity mainV2Activity = (MainV2Activity) this.target;
                if (booleanPref) {
                    autoLoginHelper.autoLogin(mainV2Activity);
                    return;
                }
                // The consent dialog and its views are built only when the helper has no dialog
                // yet.
                if (autoLoginHelper.dialog == null) {
                    View inflate = LayoutInflater.from(mainV2Activity).inflate(LayoutIds.dialog_privacy, null);
                    AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(ViewIds.dialog_privacy_text_view_link);
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(ViewIds.dialog_privacy_text_view_not_agree);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(ViewIds.dialog_privacy_text_view_agree);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainV2Activity);
                    String string = mainV2Activity.getString(StringResourceIds.str_privacy);
                    appCompatTextView.setText(mainV2Activity.getString(StringResourceIds.str_read_in_full));
                    SpannableString spannableString = new SpannableString(string);
                    // The whole privacy string becomes one clickable span, so a tap anywhere on it
                    // goes to PrivacyLinkSpan; setMovementMethod below is what makes taps on spans
                    // reach it.
                    spannableString.setSpan(new PrivacyLinkSpan(autoLoginHelper, mainV2Activity, 0), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    appCompatTextView.append(spannableString);
                    appCompatTextView.append(mainV2Activity.getString(StringResourceIds.str_know_the_details));
                    appCompatTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Focus moves link, then disagree, then agree, and back the same way, so all
                    // three text views can be reached with keys alone.
                    appCompatTextView.setNextFocusDownId(ViewIds.dialog_privacy_text_view_not_agree);
                    appCompatTextView.setNextFocusRightId(ViewIds.dialog_privacy_text_view_not_agree);
                    appCompatTextView2.setNextFocusUpId(ViewIds.dialog_privacy_text_view_link);
                    appCompatTextView2.setNextFocusLeftId(ViewIds.dialog_privacy_text_view_link);
                    appCompatTextView2.setNextFocusDownId(ViewIds.dialog_privacy_text_view_agree);
                    appCompatTextView2.setNextFocusRightId(ViewIds.dialog_privacy_text_view_agree);
                    appCompatTextView3.setNextFocusUpId(ViewIds.dialog_privacy_text_view_not_agree);
                    appCompatTextView3.setNextFocusLeftId(ViewIds.dialog_privacy_text_view_not_agree);
                    builder.setView(inflate);
                    // The dialog is created before the listeners are attached; both listeners
                    // receive the helper and the activity.
                    autoLoginHelper.dialog = builder.create();
                    // The two listeners differ only in the last argument: 0 on the disagree view
                    // and 1 on the agree view.
                    appCompatTextView2.setOnClickListener(new PrivacyDialogClickListener(autoLoginHelper, mainV2Activity, 0));
                    appCompatTextView3.setOnClickListener(new PrivacyDialogClickListener(autoLoginHelper, mainV2Activity, 1));
                }
                // The dialog is skipped while the activity is finishing or while it is already on
                // screen, and button focus is set only after show().
                if (!mainV2Activity.isFinishing() && !autoLoginHelper.dialog.isShowing()) {
                    autoLoginHelper.dialog.show();
                    HamUtils2.setDialogButtonFocus(autoLoginHelper.dialog);
                    return;
                }
                return;
            case 7:
                SettingGpsActivity settingGpsActivity = (SettingGpsActivity) this.target;
                // getClass() only throws if locationHelper is null; the location service is then
                // started with the activity as context.
                settingGpsActivity.locationHelper.getClass();
                HamUtils3.startLocationService(settingGpsActivity);
                return;
            case 8:
                TestCwActivity testCwActivity = (TestCwActivity) this.target;
                testCwActivity.getClass();
                // Scans /dev/input on the calling thread; every event node may take up to 5 s, so
                // three nodes without a key press hold the thread about 15 s before any result is
                // posted.
                File file = new File("/dev/input/");
                String str = "错误：/dev/input/ 目录不存在";
                // The result text starts as the missing-directory message and is replaced as each
                // check passes or fails; one text is posted at the end.
                if (file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    // listFiles returns null when the directory can't be listed, and that is
                    // handled the same as an empty directory.
                    if (listFiles == null || listFiles.length == 0) {
                        str = "错误：未找到输入设备";
                    } else {
                        int length = listFiles.length;
                        int i4 = 0;
                        while (true) {
                            boolean z = false;
                            if (i4 >= length) {
                                str = "❌ 未检测到电键信号\n请检查：\n1. 电键是否完全插入\n2. 按下电键1-2秒\n3. 尝试重新检测";
                                break;
                            }
                            File file2 = listFiles[i4];
                            // Only entries whose names begin with event are opened; all others are
                            // skipped.
                            if (file2.getName().startsWith("event")) {
                                String absolutePath = file2.getAbsolutePath();
                                // An IOException while opening or reading a node, such as missing
                                // read access, moves on to the next node without changing the
                                // text.
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(absolutePath);
                                    try {
                                        // A record is 16 bytes; a read happens only when at least
                                        // 16 bytes are available, and a short read counts as no
                                        // data.
                                        byte[] bArr = new byte[16];
                                        long currentTimeMillis = System.currentTimeMillis();
                                        while (true) {
                                            // The 5000 ms window is timed per node, starting when
                                            // its stream was opened.
                                            if (System.currentTimeMillis() - currentTimeMillis >= 5000) {
                                                break;
                                            } else if (fileInputStream.available() < 16 || fileInputStream.read(bArr) != 16) {
                                                try {
                                                    Thread.sleep(50);
                                                } catch (InterruptedException unused2) {
                                                    // Restoring the interrupt flag doesn't end this
                                                    // loop; only the 5 s deadline or a matching record
                                                    // does.
                                                    Thread.currentThread().interrupt();
                                                }
                                            } else {
                                                // 16-byte input event: type in bytes 8-9, value in bytes 12-15
                                                int type = (bArr[8] & 255) | ((bArr[9] & 255) << 8);
                                                // Bytes are combined low first: 01 00 00 00 in bytes
                                                // 12 to 15 gives 1.
                                                int value = (bArr[12] & 255) | ((bArr[13] & 255) << 8) | ((bArr[14] & 255) << 16) | ((bArr[15] & 255) << 24);
                                                // Only a record with type 1 and value 1 ends the
                                                // wait for this node; any other record is dropped
                                                // after a 50 ms pause.
                                                if (type == 1 && value == 1) {
                                                    z = true;
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(50);
                                                } catch (InterruptedException unused3) {
                                                    Thread.currentThread().interrupt();
                                                }
                                            }
                                        }
                                        fileInputStream.close();
                                        // A hit stops the scan of the remaining nodes and reports
                                        // this node's path.
                                        if (z) {
                                            str = "✅ 检测成功！\n电键设备路径：\n" + absolutePath;
                                            break;
                                        }
                                        try {
                                            fileInputStream.close();
                                        } catch (IOException unused4) {
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            fileInputStream.close();
                                        } catch (Throwable th2) {
                                            th.addSuppressed(th2);
                                        }
                                        throw th;
                                    }
                                } catch (IOException unused5) {
                                }
                            }
                            i4++;
                        }
                    }
                }
                // The text goes to the UI thread inside a DispatchRunnable of kind 9 that also
                // carries this runnable.
                testCwActivity.runOnUiThread(new DispatchRunnable(9, this, str));
                return;
            case 9:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                welcomeActivity.getClass();
                // Every activity on the shared stack whose class name differs from WelcomeActivity
                // is finished, leaving welcome activities alive; null entries are skipped.
                ActivityStack activityStack = ActivityStack.INSTANCE;
                String name = WelcomeActivity.class.getName();
                Stack stack = activityStack.activityStack;
                int size = stack.size();
                for (int i6 = 0; i6 < size; i6++) {
                    AppCompatActivity activity = (AppCompatActivity) stack.elementAt(i6);
                    if (activity != null && !name.equals(activity.getClass().getName())) {
                        activity.finish();
                    }
                }
                // show_welcome_use defaults to true, so the intro screen opens until that
                // preference is stored as false; the welcome activity finishes after starting it.
                if (CommonUtils.getBooleanPref("show_welcome_use", true)) {
                    welcomeActivity.startActivity(new Intent(welcomeActivity, WelcomeUseActivity.class));
                    welcomeActivity.finish();
                    return;
                } else if (CommonUtils.getBooleanPref("agree_privacy", false)) {
                    welcomeActivity.autoLogin();
                    return;
                } else {
                    // The dialog holder is created on first need and reused on later runs.
                    if (welcomeActivity.loginDialogHolder == null) {
                        welcomeActivity.loginDialogHolder = new PrivacyDialog();
                    }
                    WelcomeDialogClickListener welcomeDialogClickListener = new WelcomeDialogClickListener(welcomeActivity, 0);
                    WelcomeDialogClickListener welcomeDialogClickListener2 = new WelcomeDialogClickListener(welcomeActivity, 1);
                    welcomeActivity.loginDialogHolder.showDialog(welcomeActivity, welcomeDialogClickListener, welcomeDialogClickListener2);
                    return;
                }
            case 10:
                MorseKeyDetectorService morseKeyDetectorService = (MorseKeyDetectorService) this.target;
                morseKeyDetectorService.getClass();
                // Minimum buffer for 8000 Hz mono 16-bit PCM; the recorder gets twice this size,
                // and each read asks for the minimum.
                int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // Without the RECORD_AUDIO permission the job only sends message 0, when a handler
                // is set, and returns without recording.
                if (ContextCompat.checkSelfPermission(morseKeyDetectorService, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    Handler handler = morseKeyDetectorService.handler;
                    if (handler != null) {
                        Message obtainMessage = handler.obtainMessage(0);
                        morseKeyDetectorService.handler.sendMessage(obtainMessage);
                        return;
                    }
                    return;
                } else if (morseKeyDetectorService.running) {
                    return;
                } else {
                    morseKeyDetectorService.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
                    // running is set before recording starts and is the only loop condition; the
                    // loop holds this thread until running turns false, which nothing in this case
                    // does.
                    morseKeyDetectorService.running = true;
                    morseKeyDetectorService.audioRecord.startRecording();
                    byte[] bArr2 = new byte[minBufferSize];
                    short[] sArr = new short[minBufferSize / 2];
                    while (morseKeyDetectorService.running) {
                        // Each pass waits 200 ms before reading, so the key state is sampled at
                        // most about five times a second.
                        SystemClock.sleep(200);
                        int read = morseKeyDetectorService.audioRecord.read(bArr2, 0, minBufferSize);
                        Handler handler2 = morseKeyDetectorService.handler;
                        if (handler2 != null) {
                            // Message 1 carries the raw read result in arg1, error codes included.
                            Message obtainMessage2 = handler2.obtainMessage(1);
                            obtainMessage2.arg1 = read;
                            morseKeyDetectorService.handler.sendMessage(obtainMessage2);
                        }
                        // A read returning ERROR_INVALID_OPERATION skips the analysis for this
                        // pass.
                        if (read != AudioRecord.ERROR_INVALID_OPERATION) {
                            for (int i9 = 0; i9 < read / 2; i9++) {
                                int i10 = i9 * 2;
                                // Two bytes, low first, make one signed sample: 0x34, 0x12 give
                                // 0x1234 = 4660, and because the high byte is sign-extended, 0xFF,
                                // 0xFF give -1.
                                sArr[i9] = (short) ((bArr2[i10 + 1] << 8) | (bArr2[i10] & 255));
                            }
                            int i11 = 0;
                            // The mean is taken over the whole sample array, not only the samples
                            // filled by this read.
                            for (int i12 = 0; i12 < sArr.length; i12++) {
                                i11 += Math.abs((int) sArr[i12]);
                            }
                            // Example: samples 100, -300, 200, -400 have absolute sum 1000; over 4
                            // samples the mean is 250.
                            int length2 = i11 / sArr.length;
                            // A mean under 500 counts as the key being pressed and anything louder
                            // as released, so 250 from the example above is a press.
                            boolean z2 = length2 < 500;
                            Handler handler3 = morseKeyDetectorService.handler;
                            if (handler3 != null) {
                                Message obtainMessage3 = handler3.obtainMessage(2);
                                obtainMessage3.arg1 = length2;
                                morseKeyDetectorService.handler.sendMessage(obtainMessage3);
                            }
                            // A quiet pass while not started marks a press and records its time;
                            // the first loud pass after that ends the press and measures it.
                            if (!morseKeyDetectorService.started && z2) {
                                morseKeyDetectorService.started = true;
                                morseKeyDetectorService.lastSampleTime = System.currentTimeMillis();
                                Log.d("MorseKeyDetector", "Key PRESSED");
                            } else if (morseKeyDetectorService.started && !z2) {
                                morseKeyDetectorService.started = false;
                                long currentTimeMillis2 = System.currentTimeMillis() - morseKeyDetectorService.lastSampleTime;
                                Log.d("MorseKeyDetector", "Key RELEASED, duration: " + currentTimeMillis2 + "ms");
                                // Under 250 ms sends message 3 and playTone(true); 300 ms or more
                                // sends message 4 and playTone(false); 0 and 250 to 299 ms only
                                // log. A press seen at 1000 and a release at 1400 give 400, so
                                // message 4. Passes are at least 200 ms apart, so durations come
                                // in coarse steps.
                                if (currentTimeMillis2 > 0 && currentTimeMillis2 < 250) {
                                    Handler handler4 = morseKeyDetectorService.handler;
                                    if (handler4 != null) {
                                        Message obtainMessage4 = handler4.obtainMessage(3);
                                        obtainMessage4.obj = Long.valueOf(currentTimeMillis2);
                                        morseKeyDetectorService.handler.sendMessage(obtainMessage4);
                                    }
                                    morseKeyDetectorService.playTone(true);
                                } else if (currentTimeMillis2 >= 300) {
                                    Handler handler5 = morseKeyDetectorService.handler;
                                    if (handler5 != null) {
                                        Message obtainMessage5 = handler5.obtainMessage(4);
                                        obtainMessage5.obj = Long.valueOf(currentTimeMillis2);
                                        morseKeyDetectorService.handler.sendMessage(obtainMessage5);
                                    }
                                    morseKeyDetectorService.playTone(false);
                                }
                            }
                        }
                    }
                    return;
                }
            // Each of cases 11, 12 and 14 only stops its service from inside this posted task.
            case 11:
                ((NewDebugVersionDownLoadService) this.target).stopSelf();
                return;
            case 12:
                ((NewVersionDownLoadService) this.target).stopSelf();
                return;
            case 13:
                // Field d of the holder is cast to a KeyguardLock; when it is null there is no
                // lock to re-enable and nothing happens.
                KeyguardManager.KeyguardLock keyguardLock = (KeyguardManager.KeyguardLock) ((com.bumptech.glide.load.engine.StateHolder) this.target).d;
                if (keyguardLock != null) {
                    keyguardLock.reenableKeyguard();
                    CommonUtils.logWarning("ham_ScreenUtil", "请求 恢复锁屏");
                    return;
                }
                return;
            case 14:
                ((VersionDownLoadService) this.target).stopSelf();
                return;
            case 15:
                AppLifecycleTracker appLifecycleTracker = (AppLifecycleTracker) this.target;
                // Background is reported only when the tracker has resumed since the last report
                // and is now in the background; clearing hasResumed keeps a second run from
                // reporting again.
                if (appLifecycleTracker.hasResumed && appLifecycleTracker.inBackground) {
                    appLifecycleTracker.hasResumed = false;
                    Iterator it = appLifecycleTracker.listeners.iterator();
                    while (it.hasNext()) {
                        ForegroundListener foregroundListener = (ForegroundListener) it.next();
                        // Null entries in the listener list are skipped, not removed.
                        if (foregroundListener != null) {
                            foregroundListener.onBackground();
                        }
                    }
                    return;
                }
                return;
            case 16:
                ((BaseMapFragment) this.target).requestLocationUpdates();
                return;
            case 17:
                LoadingDialogHelper loadingDialogHelper = (LoadingDialogHelper) this.target;
                // The pending dismissTask is removed first, so a delayed dismiss can't fire after
                // this one.
                loadingDialogHelper.handler.removeCallbacks(loadingDialogHelper.dismissTask);
                Dialog dialog = loadingDialogHelper.dialog;
                // A missing or hidden dialog is left alone.
                if (dialog != null && dialog.isShowing()) {
                    loadingDialogHelper.dialog.dismiss();
                    return;
                }
                return;
            case 18:
                // The target is used as a Context and the LED colour set to 0, 0, 0.
                HamUtils2.setLedColor((Context) this.target, 0, 0, 0);
                return;
            case 19:
                TaskScheduler taskScheduler = (TaskScheduler) this.target;
                // A true running flag is consumed: this run clears it and skips login, so the next
                // run goes on to log in.
                if (taskScheduler.running) {
                    taskScheduler.running = false;
                    return;
                }
                String stringPref = CommonUtils.getStringPref("account", "");
                String stringPref2 = CommonUtils.getStringPref("password", "");
                // The server address comes from PickStore.getPickedIp.
                String pickedIp = PickStore.getPickedIp();
                // An account with no password logs in with an empty password on port 10200;
                // account and password both present log in with the port from getIntPref; an empty
                // account does nothing.
                if (!TextUtils.isEmpty(stringPref) && TextUtils.isEmpty(stringPref2)) {
                    IdtLib.login(pickedIp, 10200, stringPref, "");
                    CommonUtils.logInfo("ham_LoginInBackGround", "loginInBackGround() 使用免密方式 在后台默默登录 ");
                    return;
                } else if (TextUtils.isEmpty(stringPref) || TextUtils.isEmpty(stringPref2)) {
                    return;
                } else {
                    IdtLib.login(pickedIp, CommonUtils.getIntPref(10000, "port"), stringPref, stringPref2);
                    CommonUtils.logInfo("ham_LoginInBackGround", "loginInBackGround() 使用账号密码 在后台默默登录 ");
                    return;
                }
            case 20:
                DelayedTaskGuard delayedTaskGuard = (DelayedTaskGuard) this.target;
                // After both removals the handler's queue is empty, so the post below leaves one
                // resetTask pending; removeCallbacksAndMessages(null) also drops every other
                // callback and message on this handler.
                Handler handler6 = delayedTaskGuard.handler;
                handler6.removeCallbacks(delayedTaskGuard.resetTask);
                handler6.removeCallbacksAndMessages(null);
                handler6.postDelayed(delayedTaskGuard.resetTask, 1000L);
                // Each run adds 1000 ms whatever time really passed, so lastTime counts runs and
                // matches clock time only when runs come 1 s apart.
                delayedTaskGuard.lastTime += 1000;
                com.bumptech.glide.load.engine.TalkTimeDisplay timeListener = delayedTaskGuard.listener;
                if (timeListener != null) {
                    // PickStore.endMillis is updated only while a listener is set.
                    PickStore.endMillis = delayedTaskGuard.lastTime;
                    String formatDuration = HamUtils3.formatDuration(delayedTaskGuard.lastTime);
                    // The first flag that is set picks which text view gets the time. With neither
                    // set, only PickStore.endMillis is updated.
                    if (SessionFlags.talkTimeOnStageA) {
                        // Stage A writes to the view in field c and stage B to the one in field d;
                        // either may be null and is then skipped.
                        TextView textView = ((AppCompatTextView) timeListener.c);
                        if (textView != null) {
                            textView.setText(formatDuration);
                        }
                    } else if (SessionFlags.talkTimeOnStageB) {
                        TextView textView2 = ((AppCompatTextView) timeListener.d);
                        if (textView2 != null) {
                            textView2.setText(formatDuration);
                        }
                    }
                }
                com.bumptech.glide.load.engine.TalkTimeDisplay timeListener2 = delayedTaskGuard.listener;
                // Once lastTime reaches 120000, 120 runs from 0, and the helper in field a is a
                // MainMiniPage, its views are cleared; the check repeats on every later run.
                if (timeListener2 != null && delayedTaskGuard.lastTime >= 120000) {
                    BasePttHelper basePttHelper = (BasePttHelper) timeListener2.a;
                    if (basePttHelper instanceof MainMiniPage) {
                        ((MainMiniPage) basePttHelper).clearViews();
                        return;
                    }
                    return;
                }
                return;
            case 21:
                UserQueryCallback userQueryCallback = (UserQueryCallback) this.target;
                if (userQueryCallback.callbackHandler != null) {
                    // Sends a bare message with what 2; nothing is sent while callbackHandler is
                    // null.
                    Message message = new Message();
                    message.what = 2;
                    userQueryCallback.callbackHandler.sendMessage(message);
                    return;
                }
                return;
            case 22:
                FrequencyTimer frequencyTimer = (FrequencyTimer) this.target;
                Handler handler7 = frequencyTimer.handler;
                // As in case 20, the handler's queue is emptied before one tick is posted 1000 ms
                // ahead.
                handler7.removeCallbacks(frequencyTimer.tick);
                handler7.removeCallbacksAndMessages(null);
                handler7.postDelayed(frequencyTimer.tick, 1000L);
                // elapsed grows by 1000 per run, like lastTime in case 20.
                frequencyTimer.elapsed += 1000;
                LaunchCountdown launchCountdown = frequencyTimer.colorView;
                if (launchCountdown != null) {
                    PickStore.startMillis = frequencyTimer.elapsed;
                    String formatDuration2 = HamUtils3.formatDuration(frequencyTimer.elapsed);
                    // debugEnabled wins over compatEnabled; with neither set, only
                    // PickStore.startMillis changes.
                    if (DataUtils.debugEnabled) {
                        TextView textView3 = ((AppCompatTextView) launchCountdown.countdownTextView);
                        if (textView3 != null) {
                            textView3.setText(formatDuration2);
                        }
                    } else if (DataUtils.compatEnabled) {
                        TextView textView4 = ((AppCompatTextView) launchCountdown.pendingTask);
                        if (textView4 != null) {
                            textView4.setText(formatDuration2);
                        }
                    }
                }
                LaunchCountdown launchCountdown2 = frequencyTimer.colorView;
                if (launchCountdown2 != null) {
                    // The remaining time is intervalMillis minus elapsed, clamped at 0: with an
                    // interval of 5000, elapsed 3000 gives 2000 and elapsed 6000 gives 0.
                    long j = frequencyTimer.elapsed;
                    long j2 = frequencyTimer.intervalMillis;
                    if (j >= j2) {
                        launchCountdown2.onCountdownTick(0L);
                    } else {
                        launchCountdown2.onCountdownTick(j2 - j);
                    }
                }
                // When the interval is used up, the tick just posted is removed again and the
                // queue cleared, which ends the timer.
                if (frequencyTimer.elapsed >= frequencyTimer.intervalMillis) {
                    handler7.removeCallbacks(frequencyTimer.tick);
                    handler7.removeCallbacksAndMessages(null);
                    LaunchCountdown launchCountdown3 = frequencyTimer.colorView;
                    if (launchCountdown3 != null) {
                        // LinkV7Manager.loggedIn is set to true only when a countdown view is
                        // attached.
                        LinkV7Manager.loggedIn = true;
                        BaseActivity baseActivity2 = (BaseActivity) launchCountdown3.handler;
                        // Group calls stop only while the countdown is active: on a MainActivity
                        // reached through field handler, and on a MainMiniPage reached through
                        // field touchView, whose views are then cleared.
                        if ((baseActivity2 instanceof MainActivity) && launchCountdown3.active) {
                            ((MainActivity) baseActivity2).stopGroupCall();
                        }
                        BasePttHelper basePttHelper2 = (BasePttHelper) launchCountdown3.touchView;
                        if ((basePttHelper2 instanceof MainMiniPage) && launchCountdown3.active) {
                            basePttHelper2.stopGroupCall();
                            ((MainMiniPage) launchCountdown3.touchView).clearViews();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 23:
                DbLineView dbLineView = (DbLineView) this.target;
                // nextInt(96) yields 0 to 95, so the percent lands between 5 and 100.
                dbLineView.setPercent(dbLineView.random.nextInt(96) + 5);
                Handler handler8 = dbLineView.handler;
                long j3 = dbLineView.animInterval;
                // The redraw task is queued again after animInterval ms, so the bar keeps moving
                // while that task keeps coming back here.
                handler8.postDelayed(dbLineView.invalidateTask, j3);
                return;
            case 24:
                FloatTalkerView floatingPopupHelper = (FloatTalkerView) this.target;
                floatingPopupHelper.getClass();
                // Nothing is removed without the overlay permission, even if a float view exists.
                if (util.HamUtils.canDrawOverlay(floatingPopupHelper.activity)) {
                    // The view is removed at once and its field cleared, so a later run finds
                    // nothing to remove.
                    View view = floatingPopupHelper.floatView;
                    if (view != null) {
                        view.clearAnimation();
                        floatingPopupHelper.windowManager.removeViewImmediate(floatingPopupHelper.floatView);
                        floatingPopupHelper.floatView = null;
                        return;
                    }
                    return;
                }
                return;
            case 25:
                NmEditText nmEditText = (NmEditText) this.target;
                Paint paint = nmEditText.cursorPaint;
                // Blinking goes on only while a paint exists and needShowCursor is true; otherwise
                // nothing is posted and the blink stops.
                if (paint != null && nmEditText.needShowCursor) {
                    int alpha = paint.getAlpha();
                    // Alpha toggles between 255 and 0; any nonzero alpha goes to 0.
                    nmEditText.cursorPaint.setAlpha(alpha == 0 ? 255 : 0);
                    nmEditText.invalidate();
                    int i13 = nmEditText.cursorFlashDuration;
                    // A duration of zero or less becomes 500 and is stored, so later runs use 500
                    // as well.
                    if (i13 <= 0) {
                        i13 = 500;
                    }
                    nmEditText.cursorFlashDuration = i13;
                    // Posts this same instance, so the toggle repeats with kind 25 every
                    // cursorFlashDuration ms.
                    nmEditText.postDelayed(this, i13);
                    return;
                }
                return;
            case 26:
                SeView seView = (SeView) this.target;
                int i14 = seView.part1Percent;
                // Above 82 the percent jumps to a random value from 82 to 100; otherwise it grows
                // by 1 plus twice the new step: 10 with step 0 becomes 13 with step 1, then 18
                // with step 2.
                if (i14 > 82) {
                    seView.part1Percent = new Random().nextInt(19) + 82;
                } else {
                    seView.step++;
                    seView.part1Percent = i14 + 1 + (seView.step * 2);
                }
                seView.postInvalidate();
                Handler handler9 = seView.handler;
                // Any queued tickTask posts are dropped before the new ones go in.
                handler9.removeCallbacks(seView.tickTask);
                handler9.postDelayed(seView.tickTask, 100L);
                handler9.postDelayed(seView.tickTask, 1500L);
                return;
            case 27:
                DownloadTask downloadTask = (DownloadTask) this.target;
                // Once completed, progressUpdater is removed; the post after the if runs in both
                // branches.
                if (downloadTask.completed) {
                    downloadTask.mainHandler.removeCallbacks(downloadTask.progressUpdater);
                } else {
                    // The percent stays -1 when fileLength is zero or negative.
                    Long l = -1L;
                    if (downloadTask.fileLength > 0) {
                        try {
                            // Percent is downloaded over fileLength times 100, rounded: 512 of
                            // 1024 gives 50 and 1015 of 1024 gives 99.12, so 99.
                            l = Long.valueOf(Math.round((downloadTask.getDownloadedBytes() * 1.0d) / downloadTask.fileLength * 100.0d));
                        } catch (NumberFormatException unused6) {
                        }
                    }
                    // At 99 or more the download ends only when every range thread reports
                    // finished; the first unfinished one breaks out to the normal report, as does
                    // a null or empty thread list.
                    if (l.longValue() >= 99 && downloadTask.threadTasks != null && !downloadTask.threadTasks.isEmpty()) {
                        Iterator it2 = downloadTask.threadTasks.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                if (!((RangeDownloadRunnable) it2.next()).finished) {
                                    break;
                                }
                            } else {
                                CommonUtils.logInfo("ham_downloadTask", "下载完成!");
                                long j4 = downloadTask.fileLength;
                                // Completion reports fileLength as both done and total with 100,
                                // then result 0, then queues progressUpdater again.
                                downloadTask.sendProgress(j4, j4, 100L);
                                downloadTask.notifyResult(0);
                                downloadTask.mainHandler.postDelayed(downloadTask.progressUpdater, 1000L);
                                return;
                            }
                        }
                    }
                    downloadTask.sendProgress(downloadTask.getDownloadedBytes(), downloadTask.fileLength, l.longValue());
                }
                downloadTask.mainHandler.postDelayed(downloadTask.progressUpdater, 1000L);
                return;
            case 28:
                DownloadTask2 downloadTask2 = (DownloadTask2) this.target;
                // Same progress poll as case 27, for DownloadTask2 with its own fields and result
                // call.
                if (downloadTask2.completed) {
                    downloadTask2.uiHandler.removeCallbacks(downloadTask2.progressTicker);
                } else {
                    Long l2 = -1L;
                    if (downloadTask2.fileSize > 0) {
                        try {
                            l2 = Long.valueOf(Math.round((downloadTask2.getDownloadedLength() * 1.0d) / downloadTask2.fileSize * 100.0d));
                        } catch (NumberFormatException unused7) {
                        }
                    }
                    // As in case 27, all threads must be finished before 99 or more counts as
                    // done.
                    if (l2.longValue() >= 99 && downloadTask2.threads != null && !downloadTask2.threads.isEmpty()) {
                        Iterator it3 = downloadTask2.threads.iterator();
                        while (true) {
                            if (it3.hasNext()) {
                                if (!((RangeDownloadRunnable) it3.next()).finished) {
                                    break;
                                }
                            } else {
                                CommonUtils.logInfo("ham_downloadTaskFrom0", "下载完成!");
                                long j5 = downloadTask2.fileSize;
                                // The final report uses fileSize for both done and total with 100
                                // before doHandler(0).
                                downloadTask2.sendProgress(j5, j5, 100L);
                                downloadTask2.doHandler(0);
                                downloadTask2.uiHandler.postDelayed(downloadTask2.progressTicker, 1000L);
                                return;
                            }
                        }
                    }
                    downloadTask2.sendProgress(downloadTask2.getDownloadedLength(), downloadTask2.fileSize, l2.longValue());
                }
                downloadTask2.uiHandler.postDelayed(downloadTask2.progressTicker, 1000L);
                return;
            default:
                DownloadTask3 downloadTask3 = (DownloadTask3) this.target;
                // Same poll for DownloadTask3, except that reports are sent only when the percent
                // changes.
                if (downloadTask3.completed) {
                    downloadTask3.mainHandler.removeCallbacks(downloadTask3.progressTask);
                } else {
                    Long l3 = -1L;
                    if (downloadTask3.fileSize > 0) {
                        try {
                            // Same rounding as case 27: 2048 of 4096 gives 50.
                            l3 = Long.valueOf(Math.round((downloadTask3.getDownloadedLength() * 1.0d) / downloadTask3.fileSize * 100.0d));
                        } catch (NumberFormatException unused8) {
                        }
                    }
                    // The completion check matches case 27: every range thread must be finished.
                    if (l3.longValue() >= 99 && downloadTask3.threads != null && !downloadTask3.threads.isEmpty()) {
                        Iterator it4 = downloadTask3.threads.iterator();
                        while (true) {
                            if (it4.hasNext()) {
                                if (!((RangeDownloadRunnable) it4.next()).finished) {
                                    break;
                                }
                            } else {
                                CommonUtils.logInfo("ham_DownloadTaskV2", "下载完成!");
                                // downloadedBytes holds the last reported percent in this branch,
                                // so completion stores 100 in it.
                                downloadTask3.downloadedBytes = 100L;
                                long j6 = downloadTask3.fileSize;
                                downloadTask3.reportProgress(j6, j6, 100L);
                                downloadTask3.dispatchState(0);
                                downloadTask3.mainHandler.postDelayed(downloadTask3.progressTask, 1000L);
                                return;
                            }
                        }
                    }
                    // A report goes out only when the percent differs from the stored one; going
                    // from 50 to 50 sends nothing, from 50 to 51 sends one report.
                    if (downloadTask3.downloadedBytes != l3.longValue()) {
                        downloadTask3.downloadedBytes = l3.longValue();
                        downloadTask3.reportProgress(downloadTask3.getDownloadedLength(), downloadTask3.fileSize, l3.longValue());
                    }
                }
                // The progress task is queued 1000 ms ahead after every run, completed or not.
                downloadTask3.mainHandler.postDelayed(downloadTask3.progressTask, 1000L);
                return;
        }
    }
}
