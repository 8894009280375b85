/*
 * Tears down a logged-in session, either to return to the login screen or to end the process. Both
 * login entry points run clearSessionState before starting Login2Activity, passing a LoginState
 * that differs only in the change-account flag. exitApp repeats much of that teardown and also
 * releases native socket threads, the receiver, the executor, the wake lock, speech and tone
 * players. It then finishes all activities and kills its own process. Both teardown paths cancel
 * pending handler tasks and zero the LED in a finally block, so those steps run even when an
 * earlier step throws.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Process;
import android.speech.tts.TextToSpeech;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.codec.CSRecAudioSocket;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.receiver.IdsDataReceiver;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.LinkV7Manager;
import app.callback.IdsManagerHolder;
import app.callback.IdsReceiverRegistry;
import app.data2.KeyEventHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.login.AppNavHelper;
import app.map.listener.VolumeCallback;
import app.mapui.ActivityStack;
import cache.Registry;
import util.HamUtils;

/**
 * 会话清理与退出程序工具类.
 */
public final class SessionCleanup {

    /** 账号已经被删除了，跳转到登录界面. */
    public static void jumpToLoginAfterDelete(Context context) {
        // Session state and the activity stack are cleared first, and the login activity is
        // started only afterwards, so finishAll does not close it.
        clearSessionState(context);
        Intent intent = new Intent(context, Login2Activity.class);
        LoginState loginState = new LoginState();
        loginState.setHintInfo("");
        loginState.setAutoLogin(false);
        loginState.setLoginByOtherDevice(false);
        // Change-account stays false here. switchAccount sends the same state with it set to true,
        // and that flag is the only difference between the two extras.
        loginState.setChangeAccount(false);
        intent.putExtra("extra_key_login_state", loginState);
        context.startActivity(intent);
        CommonUtils.logInfo("ham_LogOutUtil", "账号已经被删除了,跳转到 Login2Activity ");
    }

    /** 用户点击了 切换账号（退出登录) ,跳转到登录界面. */
    public static void switchAccount(Context context) {
        CommonUtils.logInfo("ham_LogOutUtil", "用户点击了 切换账号（退出登录) ");
        clearSessionState(context);
        Intent intent = new Intent(context, Login2Activity.class);
        LoginState loginState2 = new LoginState();
        loginState2.setHintInfo("");
        loginState2.setAutoLogin(false);
        loginState2.setLoginByOtherDevice(false);
        loginState2.setChangeAccount(true);
        intent.putExtra("extra_key_login_state", loginState2);
        context.startActivity(intent);
        CommonUtils.logInfo("ham_LogOutUtil", "用户点击了 切换账号（退出登录）,跳转到 Login2Activity ");
    }

    /** 退出当前登录状态. */
    public static void clearSessionState(Context context) {
        // Resets in-memory session data first: the registry list, the logged-in flag, the widget
        // text (three empty strings), the ringtone, and the cached user and member data.
        Registry.items.clear();
        com.bumptech.glide.SessionFlags.loggedIn = false;
        HamUtils.sendWidgetUpdate(context, "", "", "");
        RingtonePlayer.stopPlayer();
        LinkV7Manager.userData = null;
        com.bumptech.glide.StageSession.talkStateText = "";
        AppNavHelper.memberInfoHelper.myMemberBean = null;
        // The location services are stopped in turn. An exception is swallowed so notifications
        // are still cancelled, but any services after the failing one stay running.
        try {
            Intent locService = new Intent(context, LocationGpsService.class);
            context.stopService(locService);
            locService = new Intent(context, LocationNetworkService.class);
            context.stopService(locService);
            locService = new Intent(context, LocationBaiDuService.class);
            context.stopService(locService);
        } catch (Exception exStopLoc) {
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // If IdtLib.clear throws, finishAll and killBackgroundProcesses are skipped. The error is
        // logged and the finally block still runs.
        try {
            IdtLib.clear();
            ActivityStack.INSTANCE.finishAll();
            ((ActivityManager) context.getSystemService("activity"))
                    .killBackgroundProcesses(context.getPackageName());
        } catch (Exception exClean) {
            CommonUtils.logException("ham_LogOutUtil", "IdtLib.clear() 出错了，", exClean);
        } finally {
            HandlerTasks.cancelPending();
            HamUtils2.setLedColor(context, 0, 0, 0);
        }
    }

    /** 退出应用程序. */
    public static void exitApp(Context context) {
        // The whole teardown sits in one try, so the first exception skips every later release
        // step. The finally block and the closing killProcess still run.
        try {
            Registry.items.clear();
            com.bumptech.glide.SessionFlags.loggedIn = false;
            HamUtils.sendWidgetUpdate(context, "", "", "");
            // 释放IdtLib资源
            releaseIdtLibSocket();
            IdtLib.clear();
            ((CopyOnWriteArrayList) IdsCallbackRegistryHolder.holder.callbacks).clear();
            // 移除 全局 idt操作 回调 广播接收器
            IdsReceiverRegistry idsRegistry = IdsManagerHolder.instance;
            Context context2 = App.instance;
            IdsDataReceiver receiver = (IdsDataReceiver) idsRegistry.callbacks;
            // The null check stops unregisterReceiver from running when no receiver is stored.
            // Because the field is cleared afterwards, a second exitApp call does not unregister
            // twice.
            if (receiver != null) {
                context2.unregisterReceiver(receiver);
                idsRegistry.callbacks = null;
                IdsReceiverRegistry.registered = false;
                CommonUtils.logInfo("ham_IdsDataHelp", "unRegisterIdsDataReceiver,注销 全局 idt操作 回调 广播接收器");
            }

            // 关闭线程池
            TimeUnit timeUnit = ThreadConfig.timeUnit;
            // shutdownNow attempts to interrupt running tasks and drops queued ones instead of
            // waiting for them.
            ExecutorHolder.executor.shutdownNow();

            // 释放电源管理WakeLock
            if (HamUtils.wakeLock != null && HamUtils.wakeLock.isHeld()) {
                HamUtils.wakeLock.release();
                HamUtils.wakeLock = null;
                CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLock 释放电源锁");
            }

            // 释放TTS语音合成
            TtsManager ttsManager = TtsHolder.instance;
            TextToSpeech textToSpeech = ttsManager.tts;
            // Speech is stopped before shutdown so queued speech is dropped. The tts field itself
            // is left set.
            if (textToSpeech != null) {
                textToSpeech.stop();
                ttsManager.tts.shutdown();
                CommonUtils.logWarning("ham_tts", "语音合成的实例 停止,释放");
            }

            // 释放ToneGenerator与SoundPool资源
            releaseToneGenerators();

            VolumeCallback volumeCallback =
                    (VolumeCallback) KeyEventHolder.keyUp.target;
            if (volumeCallback != null) {
                volumeCallback.stopTalkService();
            }

            // 停止定位服务
            try {
                Intent locService = new Intent(context, LocationGpsService.class);
                context.stopService(locService);
                locService = new Intent(context, LocationNetworkService.class);
                context.stopService(locService);
                locService = new Intent(context, LocationBaiDuService.class);
                context.stopService(locService);
            } catch (Exception exStopLoc) {
            }

            // Finishes all tracked activities. With an Activity context on API 21 or later, the
            // task is also removed, using a method that does not exist below that level.
            ActivityStack.INSTANCE.finishAll();

            if (context instanceof Activity && Build.VERSION.SDK_INT >= 21) {
                ((Activity) context).finishAndRemoveTask();
            }
        } catch (Exception exExit) {
            CommonUtils.logException("ham_LogOutUtil", "退出程序出错。", exExit);
        } finally {
            HandlerTasks.cancelPending();
            HamUtils2.setLedColor(context, 0, 0, 0);
        }
        // This sits outside the try, so the process is killed even when teardown threw.
        Process.killProcess(Process.myPid());
    }

    /**
     * 释放IdtLib建立的socket和线程.
     * 1. 停止CSRecAudioSocket的录音线程
     * 2. 关闭IdtLib.myThreadPool线程池
     */
    public static void releaseIdtLibSocket() {
        // 释放CSRecAudioSocket单例
        try {
            // getInstance is found by reflection and invoked with a null Context. A missing method
            // or a thrown exception is logged, and the thread-pool step still runs because it has
            // its own try.
            Object socketInstance = CSRecAudioSocket.class
                    .getMethod("getInstance", Context.class).invoke(null, (Object) null);
            if (socketInstance != null) {
                CSRecAudioSocket.class.getMethod("stopRecThread").invoke(socketInstance);
                CommonUtils.logInfo("ham_LogOutUtil", "releaseIdtLibSocket: CSRecAudioSocket.stopRecThread() 调用成功");
            } else {
                CommonUtils.logInfo("ham_LogOutUtil", "releaseIdtLibSocket: CSRecAudioSocket 实例为 null，无需释放");
            }
        } catch (Exception exSocket) {
            CommonUtils.logException("ham_LogOutUtil", "releaseIdtLibSocket: 释放 CSRecAudioSocket 异常", exSocket);
        }

        // 通过反射关闭IdtLib的线程池
        try {
            // Reads the static myThreadPool field, with setAccessible so a non-public field can be
            // read. After shutdownNow the field is set to null, so a repeated call finds null and
            // skips it.
            Field field = IdtLib.class.getDeclaredField("myThreadPool");
            field.setAccessible(true);
            Object threadPool = field.get(null);
            if (threadPool != null) {
                threadPool.getClass().getMethod("shutdownNow").invoke(threadPool);
                field.set(null, null);
                CommonUtils.logInfo("ham_LogOutUtil", "releaseIdtLibSocket: IdtLib.myThreadPool 已关闭");
            }
        } catch (Exception exPool) {
            CommonUtils.logException("ham_LogOutUtil", "releaseIdtLibSocket: 释放 IdtLib 线程池异常", exPool);
        }
    }

    /**
     * 释放ToneGenerator与SoundPool资源.
     */
    public static void releaseToneGenerators() {
        // Each of the five players is released and its field set to null. A second call therefore
        // releases nothing, and no released object stays referenced.
        ToneGeneratorUtil toneUtil = ToneHolder.toneGenerator;
        ToneGenerator toneGenerator = toneUtil.toneGenerator;
        if (toneGenerator != null) {
            toneGenerator.release();
            CommonUtils.logWarning("ham_ToneGeneratorUtil", "ToneGenerator.release()");
            toneUtil.toneGenerator = null;
        }

        DigitToneUtil digitUtil = InstanceHolder.INSTANCE;
        SoundPool digitPool = digitUtil.soundPool;
        if (digitPool != null) {
            digitPool.release();
            CommonUtils.logWarning("ham_ToneNumUtil2", "数字0到9的(中,英文的),soundPool.release();");
            digitUtil.soundPool = null;
        }

        SoundPool networkPool = NetworkUnavailableTone.soundPool;
        if (networkPool != null) {
            networkPool.release();
            CommonUtils.logWarning("ham_ToneUtil", "网络不可用的(中,英文)提示音,soundPool.release();");
            NetworkUnavailableTone.soundPool = null;
        }

        PttTonePlayer pttUtil = SharedHolder.instance;
        SoundPool pttPool = pttUtil.soundPool;
        if (pttPool != null) {
            pttPool.release();
            CommonUtils.logWarning("ham_ToneUtilPtt", "PTT提示音效,soundPool.release();");
            pttUtil.soundPool = null;
        }

        TipTonePlayer tipUtil = HamUtils2.serviceRegistry;
        SoundPool tipPool = tipUtil.soundPool;
        if (tipPool != null) {
            tipPool.release();
            CommonUtils.logWarning("ham_ToneUtilTip", "提示音效(如繁忙),soundPool.release();");
            tipUtil.soundPool = null;
        }
    }
}
