/*
 * Runs the push-to-talk hub as an Android service that is both started and bound. onCreate
 * registers battery, vendor hardware-key, volume, Bluetooth and headset receivers, wires the audio
 * send and play listeners, wakes the screen and prunes old speech records and log files, and
 * onDestroy unregisters those receivers and clears the listeners. onStartCommand and showNotice
 * keep the service in the foreground with an ongoing notification, while onBind opens a Bluetooth
 * RFCOMM link, may start the BLE key service and loads tone sounds for the SCO or normal audio
 * route. Physical PTT presses pass through handlePttDown and handlePttUp, which track held state
 * in shared static flags and forward down and up messages to pttHandler.
 */
package com.zenlelio.ham.service;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.baidu.location.f.Api29Calls;
import com.bumptech.glide.load.resource.bitmap.Api26Impl;
import com.bumptech.glide.manager.DeviceBroadcastReceiver;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.activity.LoginSilentActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.WelcomeActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.broadcast.PR6K8$PR6K8Receiver;
import com.zenlelio.ham.receiver.BatteryReceiver;
import com.zenlelio.ham.receiver.BluetoothStateReceiver;
import com.zenlelio.ham.receiver.HeadsetEventReceiver;
import com.zenlelio.ham.receiver.MyVolumeReceiver;

import app.LinkV7Manager;
import app.audio.WavHelper;
import app.bluetooth.BtSppManager;
import app.bluetooth.SharedBtHolder;
import app.data.BitmapFileEncoder;
import app.data.BitmapResourceWriter;
import app.data.DatabaseManager;
import app.data.DbManager;
import app.data.RequestManagerHolder;
import app.data2.KeyEventHolder;
import app.digest.AppHelper;
import app.ham.wiring.TalkAudioRecListener;
import app.ham.wiring.TalkAudioSendListener;
import app.ham.wiring.TalkBinder;
import app.ham.wiring.TalkTask;
import app.login.GroupIdValidator;
import app.mapui.ActivityStack;
import com.zenlelio.ham.activity.MainMiniPage;
import app.receiver.ReceiverState;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.support.CrashHandler;
import app.support.CrashHandlerHolder;
import app.support.OutdatedFileFilter;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.DigitToneUtil;
import app.util.FileUtils2;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.InfoCopyTask;
import app.util.InstanceHolder;
import app.util.NetworkUnavailableTone;
import app.util.PttTonePlayer;
import app.util.SharedHolder;
import app.util.ShareInfoHelper;
import app.util.TipTonePlayer;
import app.util2.DataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Most collaborators are built eagerly in the constructor, but receivers are registered only in
 * onCreate and released in onDestroy, so receiver state is valid only between those two callbacks.
 */
public class TalkService extends Service {

    public boolean recStopped;
    public byte[] voiceBuffer;
    public byte[] lastVoiceData;
    public boolean running;
    /**
     * Taken from ExecutorHolder; workExecutor points at the very same pool, so work submitted
     * through either field competes for the same threads.
     */
    public final ThreadPoolExecutor executor;
    public BatteryReceiver batteryReceiver;
    public final ReceiverState talkpodReceivers;
    public final RequestManagerHolder tasstaReceiver;
    public final BitmapResourceWriter pr6k8Receivers;
    public final BitmapFileEncoder gp51sReceivers;
    public final ShareInfoHelper cleanupTasks;
    /**
     * Set in onCreate and onStartCommand and cleared in onDestroy only while it still points at
     * the instance being destroyed, so an older instance's teardown cannot wipe a newer one.
     */
    public static TalkService currentService;
    public final TalkTask audioTask;
    /**
     * audioHandler and mainHandler both run on the main looper, yet cancelAudioTask and
     * cancelMainTask each clear only what was posted through their own Handler instance.
     */
    public final Handler audioHandler;
    public final TalkTask mainTask;
    public final Handler mainHandler;
    public final TalkAudioSendListener audioSendListener;
    public final TalkAudioRecListener audioPlayListener;
    public final Handler pendingHandler;
    public final TalkTask pendingTask;
    /**
     * Both frame sizes are fixed at 800 by the constructor.
     */
    public final int frameSizeLimit;
    public final int frameSize;

    public final ThreadPoolExecutor workExecutor;
    /**
     * Assigned outside this class. While it is null a press changes nothing in handlePttDown's PTT
     * step, but a release in handlePttUp still clears the held flags before giving up.
     */
    public Handler pttHandler;

    public final ByteArrayOutputStream voiceOutput;

    public final com.bumptech.glide.ScreenCallback imageLoader;
    /**
     * One binder instance, handed back by every onBind call.
     */
    public final TalkBinder binder;
    public boolean bluetoothMode;
    public boolean scoActive;
    /**
     * These three helpers are created in onCreate, and onDestroy checks each for null before
     * unregistering through it.
     */
    public GroupIdValidator bluetoothHelper;
    public DatabaseManager volumeHelper;
    public DbManager headsetHelper;
    public final Handler idleHandler;
    public final TalkTask idleTask;
    public final ByteArrayOutputStream voiceInput;

    public final HamUtils3 audioModeState = new HamUtils3(false);
    public boolean enabled = true;
    public boolean ready = true;

    /**
     * The no-argument Handlers bind to the looper of the constructing thread, which for a service
     * the system creates is the main thread. Each handler is paired with one TalkTask that differs
     * only by the index passed: 0 for idle, 1 for pending, 2 for main and 3 for audio.
     */
    public TalkService() {
        this.cleanupTasks = new ShareInfoHelper();
        // Each receiver holder is given this service so that onCreate and onDestroy can register
        // and unregister through its service field.
        this.talkpodReceivers = new ReceiverState(this);
        this.tasstaReceiver = new RequestManagerHolder(this);
        this.pr6k8Receivers = new BitmapResourceWriter(this);
        this.gp51sReceivers = new BitmapFileEncoder(this);
        this.frameSizeLimit = 800;
        this.frameSize = 800;
        // reading this makes sure ThreadConfig is initialised before the executor is taken
        TimeUnit keepAliveUnit = ThreadConfig.timeUnit;
        this.executor = ExecutorHolder.executor;
        this.workExecutor = executor;
        // Published as the global key-down target in onCreate and withdrawn in onDestroy.
        this.imageLoader = new com.bumptech.glide.ScreenCallback(26, this);
        this.voiceOutput = new ByteArrayOutputStream();
        this.voiceInput = new ByteArrayOutputStream();
        this.bluetoothMode = false;
        this.scoActive = false;
        this.idleHandler = new Handler();
        this.idleTask = new TalkTask(this, 0);
        this.pendingHandler = new Handler();
        this.pendingTask = new TalkTask(this, 1);
        this.binder = new TalkBinder(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainTask = new TalkTask(this, 2);
        this.audioSendListener = new TalkAudioSendListener(this);
        this.audioHandler = new Handler(Looper.getMainLooper());
        this.audioTask = new TalkTask(this, 3);
        this.audioPlayListener = new TalkAudioRecListener(this);
    }

    /**
     * Restarts a 500 ms countdown for one InfoCopyTask. Devices where HamUtils2.isN56A() holds use
     * the group handler with a task built with 3; others use the battery handler with a task built
     * with 0. Repeated calls keep pushing the run back, so only the last one fires: calls at 0,
     * 300 and 600 ms give a single run at 1100 ms.
     */
    public final void scheduleCleanup() {
        boolean n56A = HamUtils2.isN56A();
        if (n56A) {
            if (this.cleanupTasks.groupHandler == null) {
                // Created on first use with the calling thread's looper, so that first call must
                // come from a thread that has one, or the Handler constructor throws.
                this.cleanupTasks.groupHandler = new Handler();
            }

            if (this.cleanupTasks.groupTask == null) {
                this.cleanupTasks.groupTask = new InfoCopyTask(cleanupTasks, 3);
            }

            this.cleanupTasks.groupHandler.removeCallbacks(this.cleanupTasks.groupTask);
            // Passing null drops everything queued on this handler, not only groupTask.
            this.cleanupTasks.groupHandler.removeCallbacksAndMessages(null);
            this.cleanupTasks.groupHandler.postDelayed(this.cleanupTasks.groupTask, 500L);
        } else {
            if (this.cleanupTasks.batteryHandler == null) {
                this.cleanupTasks.batteryHandler = new Handler();
            }

            if (this.cleanupTasks.batteryTask == null) {
                this.cleanupTasks.batteryTask = new InfoCopyTask(cleanupTasks, 0);
            }

            this.cleanupTasks.batteryHandler.removeCallbacks(this.cleanupTasks.batteryTask);
            this.cleanupTasks.batteryHandler.removeCallbacksAndMessages(null);
            this.cleanupTasks.batteryHandler.postDelayed(this.cleanupTasks.batteryTask, 500L);
        }

    }

    /**
     * Removes audioTask and every other message or callback posted through audioHandler.
     */
    public final void cancelAudioTask() {
        this.audioHandler.removeCallbacks(audioTask);
        this.audioHandler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * Removes mainTask and every other message or callback posted through mainHandler;
     * audioHandler's work on the same looper is untouched.
     */
    public final void cancelMainTask() {
        this.mainHandler.removeCallbacks(mainTask);
        this.mainHandler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * Prepends a WAV header and writes the result to the latest-voice path for the current account
     * and LinkV7Manager.groupCache. isSend only changes the log text. Null input is logged as an
     * error, and null or empty input writes no file. For 1600 voice bytes, clickCount becomes 1644
     * and a 1644-byte array holds the header at 0 to 43 and the voice from 44 to 1643.
     */
    public final void saveVoice(byte[] bytes, boolean isSend) {
        try {
            if (false) {
                throw (IOException) null;
            }
            if (bytes == null) {
                CommonUtils.logError("ham_TalkService", "saveVoiceToLocal bytes is null");
            }
            if (bytes != null) {
                if (isSend) {
                    CommonUtils.logInfo("ham_TalkService", "saveVoiceToLocal 发射bytes.length:" + bytes.length);
                } else {
                    CommonUtils.logInfo("ham_TalkService", "saveVoiceToLocal 接收bytes.length:" + bytes.length);
                }
            }
            if (bytes != null && bytes.length > 0) {
                // 44 bytes of WAV header in front of the raw voice data
                WavHelper wavHelper = new WavHelper();
                // clickCount receives the full file length, header included, and is set before the
                // header is built.
                wavHelper.clickCount = bytes.length + 44;
                byte[] wavHeaderData = wavHelper.buildWavHeader();
                byte[] finalData = new byte[bytes.length + 44];
                // buildWavHeader must return at least 44 bytes, or this copy throws.
                System.arraycopy(wavHeaderData, 0, finalData, 0, 44);
                System.arraycopy(bytes, 0, finalData, 44, bytes.length);
                String account = ContactUtils.getAccount();
                String wavSavePath = DataUtils.getLatestVoicePath(this, account, LinkV7Manager.groupCache);
                HamUtils2.writeBytesToFile(wavSavePath, finalData);
            }
        } catch (IOException e) {
            // An IOException during the write is logged and that recording is dropped; nothing is
            // retried.
            CommonUtils.logException("ham_TalkService", "saveVoiceToLocal 保存录音文件到本地出错.", e);
        }
    }

    /**
     * Builds a silent, ongoing notification from the caller's title and text and uses it to put
     * the service in the foreground; tapping it opens WelcomeActivity. On Android 8 and later a
     * channel keyed by the package name is created first. Creating an existing channel again only
     * updates parts of it, such as the description, so importance stays as first created.
     */
    public final void showNotice(String title, String text) {
        final Context context = this;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = context.getPackageName();
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "ham_ptt_service", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setDescription(getString(StringResourceIds.str_talk_service_notify_title));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // A null sound keeps the channel silent on Android 8 and later; builder.setSound(null)
            // below does the same for older versions.
            channel.setSound(null, audioAttributes);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setChannelId(channelId);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);//呼吸灯
        builder.setSound(null);
        builder.setOnlyAlertOnce(true);//只响一次
        builder.setOngoing(true);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_DEFAULT);//优先级
        int iconRid = Drawable2.ic_stat_name;    //图标
        builder.setSmallIcon(iconRid);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), iconRid);
        builder.setLargeIcon(largeIcon);

        Notification notification = builder.build();

        // 点击通知时的意图
        Intent notificationIntent = new Intent(context, WelcomeActivity.class);
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_UPDATE_CURRENT, so an existing intent with the same
        // request code is updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification.contentIntent = PendingIntent.getActivity(context, 12369, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            notification.contentIntent = PendingIntent.getActivity(context, 12369, notificationIntent, flag);
        }
        // Android 11 and later start the foreground state through Api29Calls.startTalkForeground,
        // and 8 to 10 call startForeground with id 16893. Older versions only post the
        // notification with that id, so the service is not made foreground there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CommonUtils.logInfo("ham_TalkService", "sendNoticeFixed  (>=30 android R ,11,指定前台服务类型为FOREGROUND_SERVICE_TYPE_MICROPHONE),startForeground,title==" + title + ",content==" + text);
            Api29Calls.startTalkForeground(this, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//(>=26 android O ,8.0 )
            int notificationId = 16893;
            CommonUtils.logInfo("ham_TalkService", "sendNoticeFixed (>=26 android O ,8.0 ),startForeground,title==" + title + ",content==" + text);
            startForeground(notificationId, notification);
        } else {//<26 android O ,8.0
            int notificationId = 16893;
            CommonUtils.logInfo("ham_TalkService", "sendNoticeFixed  (<26 android O ,8.0 )manager.notify,title==" + title + ",content==" + text);
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Handles a hardware PTT press in one of two modes chosen by SessionFlags.loggedIn. When
     * logged in, it may first bring the app forward, then sends message 0 to pttHandler unless a
     * touch or key press is already held, so auto-repeat yields one down message per press. When
     * not logged in, it nudges the login flow at most once per 1800 ms and never touches the held
     * flags.
     */
    public final void handlePttDown() {
        if (com.bumptech.glide.SessionFlags.loggedIn) {
            // For the 2500 ms gate, presses at 0, 1000 and 2600 ms run the front logic only at 0
            // and 2600, because the 1000 ms press does not move the stamp. Every press still
            // reaches the PTT message code further down.
            long currentTimeMillis = System.currentTimeMillis();

            // 检查时间戳是否为0（第一次调用）或者距离上次调用已经超过2500ms
            if (com.bumptech.glide.PickStore.lastUpdateMillis == 0 || currentTimeMillis - com.bumptech.glide.PickStore.lastUpdateMillis >= 2500) {
                // 更新时间戳
                com.bumptech.glide.PickStore.lastUpdateMillis = currentTimeMillis;

                // Raising the app applies only outside a phone call, only on N58A or N59A devices,
                // and only while PickStore.limitActivated is set.
                if (!HamUtils.isInCall(this)
                        && (
                        HamUtils2.isN58A()
                                || HamUtils2.isN59A())) {
                    boolean isBackend = com.bumptech.glide.PickStore.limitActivated;
                    LogHelper.logFlag("checkNeedMoveToFront ,主页在后台吗? ", "ham_TalkService", isBackend);
                    if (isBackend) {
                        try {
                            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            // getRunningTasks is deprecated and on recent Android versions returns
                            // only the caller's own tasks. The first of up to two tasks whose top
                            // activity belongs to this package is moved forward. Any exception is
                            // logged, and the view-removal step below still runs.
                            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
                            if (tasks != null && !tasks.isEmpty()) {
                                for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                                    String topClsName = "";
                                    if (taskInfo.topActivity != null) {
                                        topClsName = taskInfo.topActivity.getPackageName();
                                    }
                                    if (getPackageName().equals(topClsName)) {
                                        am.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                                        CommonUtils.logInfo("ham_OpenHelp", topClsName + ";manager.moveTaskToFront ,id=" + taskInfo.id);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.logException("ham_OpenHelp", "应用移动到前台运行出错", e);
                        }
                        // The floating talker of MainActivity or the wake view of MainV2Activity
                        // is removed. With no activity on the stack, the app is woken instead.
                        AppCompatActivity activity = ActivityStack.INSTANCE.topActivity();
                        if (activity != null) {
                            if (activity instanceof MainActivity) {
                                final MainActivity mainActivity = ((MainActivity) activity);
                                mainActivity.floatTalker.removeView();
                            }
                            if (activity instanceof MainV2Activity) {
                                final MainMiniPage mainController = ((MainV2Activity) activity).mainController;
                                if (mainController != null) mainController.wakeController.removeView();
                            }
                        } else {
                            HamUtils.wakeUpApp(this);
                        }
                    }
                }
            }

            // This part runs whether or not the front logic ran.
            if (pttHandler == null) return;
            if (com.bumptech.glide.StageSession.pttTouchHeld) {
                return;
            }
            if (com.bumptech.glide.StageSession.pttKeyHeld) {
                return;
            }
            // Both flags flip before the message is sent, so a second down event while held
            // returns early and handlePttUp sees a held key.
            com.bumptech.glide.StageSession.pttReleased = false;
            com.bumptech.glide.StageSession.pttKeyHeld = true;

            Message message = new Message();
            message.what = 0;
            CommonUtils.logDebug("ham_TalkService", "sendPttDownMsg 发出PTT物理按键被按下的消息");
            pttHandler.sendMessage(message);
            return;
        }
        // Login targets are tried in this order: LoginActivity on top, LoginActivity anywhere on
        // the stack, LoginSilentActivity on top, Login2Activity anywhere on the stack, and
        // otherwise the app is woken.
        long currentTimeMillis = System.currentTimeMillis();
        // 检查时间戳是否为0（第一次调用）或者距离上次调用已经超过1800ms
        if (com.bumptech.glide.StageSession.lastLoginKeyMillis == 0 || currentTimeMillis - com.bumptech.glide.StageSession.lastLoginKeyMillis >= 1800) {
            // 更新时间戳
            com.bumptech.glide.StageSession.lastLoginKeyMillis = currentTimeMillis;

            ActivityStack activityStack = ActivityStack.INSTANCE;
            AppCompatActivity activity = activityStack.topActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).loginHelper.loginByAccount();
            } else {
                AppCompatActivity loginActivity = activityStack.findActivity(LoginActivity.class);
                if (loginActivity instanceof LoginActivity) {
                    ((LoginActivity) loginActivity).loginHelper.loginByAccount();
                } else if (activity instanceof LoginSilentActivity) {
                    ((LoginSilentActivity) activity).checkReadPhoneStatePermission();
                } else {
                    AppCompatActivity login2Activity = activityStack.findActivity(Login2Activity.class);
                    if (login2Activity instanceof Login2Activity) {
                        ((Login2Activity) login2Activity).loginHelper.login();
                    } else {
                        HamUtils.wakeUpApp(this);
                    }
                }
            }
        }
    }

    /**
     * Sends message 2 only for a release that matches a key press recorded by handlePttDown. A
     * release while a touch PTT is held, or with no key press held, is ignored.
     */
    public final void handlePttUp() {
        if (com.bumptech.glide.StageSession.pttTouchHeld) {
            return;
        }
        if (com.bumptech.glide.StageSession.pttKeyHeld) {
            com.bumptech.glide.StageSession.pttReleased = true;
            com.bumptech.glide.StageSession.pttKeyHeld = false;

            // The flags are already reset at this point, so the next press is accepted even when
            // no handler was set.
            if (pttHandler == null) return;
            Message message = new Message();
            message.what = 2;
            CommonUtils.logDebug("ham_TalkService", "sendPttDownMsg 发出PTT物理按键被松开的消息");
            pttHandler.sendMessage(message);
        }
    }

    /**
     * Connects an RFCOMM socket, may start BleWorkService, and loads the tone players for the
     * current audio route, then returns the shared binder. The system normally calls onBind once
     * per distinct intent and reuses the returned binder, so this setup does not repeat for every
     * client.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        CommonUtils.logInfo("ham_TalkService", "onBind intent=" + intent);
        BtSppManager sppManager = SharedBtHolder.manager;
        // Set only when empty; a context stored by an earlier bind is kept.
        if (sppManager.contextRef == null) {
            sppManager.contextRef = new WeakReference<>(this);
        }
        BluetoothAdapter adapter = sppManager.bluetoothAdapter;
        if (adapter == null) {
            CommonUtils.logInfo("ham_btSPP", "tryAutoCreateRfCommSocket 设备不支持蓝牙或蓝牙不可用");
        } else if (!adapter.isEnabled()) {
            CommonUtils.logInfo("ham_btSPP", "tryAutoCreateRfCommSocket 蓝牙没打开");
        } else {
            // A connected headset takes priority. Otherwise the address stored under
            // saved_bluetooth_device_spp_address is resolved. An empty stored value or a missing
            // default adapter leaves deviceSaved null, and null is still passed to
            // createRfCommSocket.
            BluetoothDevice connectedDevice = kotlin.collections.FrequencyStore.connectedHeadset();
            if (connectedDevice != null) {
                sppManager.createRfCommSocket(connectedDevice);
            } else {
                String savedAddress = CommonUtils.getStringPref("saved_bluetooth_device_spp_address", "");
                boolean empty = TextUtils.isEmpty(savedAddress);
                BluetoothDevice deviceSaved = null;
                if (!empty) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter != null) {
                        deviceSaved = defaultAdapter.getRemoteDevice(savedAddress);
                    }
                }
                CommonUtils.logInfo("ham_btSPP", "tryAutoCreateRfCommSocket deviceSaved is " + deviceSaved);
                sppManager.createRfCommSocket(deviceSaved);
            }
        }

        // 启动 BLE 键服务的前台服务
        boolean bleOn = CommonUtils.getBooleanPref("enable_bt_ble_button", false);
        // BLE key support is opt-in through enable_bt_ble_button. From Android 8 a service started
        // this way must be started with startForegroundService and then call startForeground
        // promptly, hence the version split.
        LogHelper.logFlag("是否启用蓝牙按键(BLE)=", "ham_TalkService", bleOn);
        if (bleOn) {
            Intent bleIntent = new Intent(this, BleWorkService.class);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                CommonUtils.logInfo("ham_TalkService", "start BleWorkService");
                startService(bleIntent);
            } else {
                CommonUtils.logInfo("ham_TalkService", "startForegroundService BleWorkService");
                Api26Impl.startForegroundService(this, bleIntent);
            }
        }

        // 音频初始化
        DigitToneUtil digitToneUtil = InstanceHolder.INSTANCE;
        PttTonePlayer pttToneUtil = SharedHolder.instance;
        TipTonePlayer tipToneUtil = HamUtils2.serviceRegistry;
        BluetoothDevice device = kotlin.collections.FrequencyStore.connectedHeadset();
        // The tone players load with 3 in three cases: no connected headset, an LE-only headset,
        // or a system reporting Bluetooth SCO unavailable off-call. Only a headset of another type
        // with SCO support switches routes: speakerphone off, BluetoothFlag set and SCO audio
        // started, then the players load with 0.
        if (device == null) {
            CommonUtils.logInfo("ham_BtModeHelp", "initAudioModeAndSoundPool() 没有连接蓝牙 ");
            digitToneUtil.load(this, 3);
            pttToneUtil.loadSounds(this, 3);
            NetworkUnavailableTone.loadSounds(this, 3);
            tipToneUtil.loadSounds(this, 3);
        } else {
            CommonUtils.logInfo("ham_BtModeHelp", "initAudioModeAndSoundPool() 已经连接蓝牙 ");
            int connectionType = device.getType();
            // As the log message records, LE-only devices have no microphone, and entering SCO
            // would silence the loudspeaker, so they keep the normal route.
            if (connectionType == BluetoothDevice.DEVICE_TYPE_LE) {
                CommonUtils.logInfo("ham_BtModeHelp", "initAudioModeAndSoundPool() 连接的蓝牙是 LE（低功耗）类型,这种类型的蓝牙没有MIC,进SCO模式会导致 没有外放声,所以不进入 SCO");
                digitToneUtil.load(this, 3);
                pttToneUtil.loadSounds(this, 3);
                NetworkUnavailableTone.loadSounds(this, 3);
                tipToneUtil.loadSounds(this, 3);
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                boolean canUseSco = audioManager.isBluetoothScoAvailableOffCall();
                if (!canUseSco) {
                    CommonUtils.logInfo("ham_BtModeHelp", "initAudioModeAndSoundPool() 系统不支持蓝牙SCO 录音 ");
                    digitToneUtil.load(this, 3);
                    pttToneUtil.loadSounds(this, 3);
                    NetworkUnavailableTone.loadSounds(this, 3);
                    tipToneUtil.loadSounds(this, 3);
                } else {
                    CommonUtils.logInfo("ham_BtModeHelp", "initAudioModeAndSoundPool() 系统支持蓝牙SCO 录音 ");
                    HamUtils3.closeSpeakerphone(this);
                    CSMediaCtrl.BluetoothFlag = true;
                    AppHelper.getInstance().initScoAudio();

                    digitToneUtil.load(this, 0);
                    NetworkUnavailableTone.loadSounds(this, 0);
                    tipToneUtil.loadSounds(this, 0);
                    pttToneUtil.loadSounds(this, 0);
                }
            }
        }
        return binder;
    }

    /**
     * Publishes the instance, registers every receiver that onDestroy later removes, and wires the
     * listeners. It then does one-off housekeeping: waking and unlocking the screen, purging
     * speech records older than 30 days for the current account, and deleting outdated crash, app
     * log and idt log files. All of it runs synchronously on the main thread, where service
     * lifecycle callbacks are delivered.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        CommonUtils.logInfo("ham_TalkService", "onCreate");
        currentService = this;

        // 开始电池监听
        batteryReceiver = new BatteryReceiver();
        //监听电量广播
        IntentFilter batteryChanged = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(batteryReceiver, batteryChanged);

        // 开始 广播 监听
        Context pr6k8Context = (TalkService) pr6k8Receivers.service;
        // Each vendor block registers only when its holder carries a service context. The receiver
        // created here is stored back in the holder so onDestroy unregisters the same object.
        if (pr6k8Context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("unipro.hotkey.p5.down");
            filter.addAction("unipro.hotkey.p3.down");
            filter.addAction("unipro.hotkey.p2.down");
            filter.addAction("unipro.hotkey.p6.down");
            filter.addAction("unipro.hotkey.p6.long");
            PR6K8$PR6K8Receiver receiver = new PR6K8$PR6K8Receiver(pr6k8Receivers);
            pr6k8Receivers.receiver = receiver;
            pr6k8Context.registerReceiver(receiver, filter);
            CommonUtils.logInfo("ham_bcast_PR6K8", "监听 PR6K8 广播");
        }
        // Talkpod's five receivers already live in the holder, one per filter: PTT, channel, SOS,
        // B1 and B2.
        Context talkpodContext = talkpodReceivers.service;
        if (talkpodContext != null) {
            IntentFilter pttFilter = new IntentFilter();
            pttFilter.addAction("com.talkpod.ptt.down");
            pttFilter.addAction("com.talkpod.ptt.up");
            talkpodContext.registerReceiver(talkpodReceivers.pttReceiver, pttFilter);
            IntentFilter channelFilter = new IntentFilter();
            channelFilter.addAction("com.talkpod.channel.left");
            channelFilter.addAction("com.talkpod.channel.right");
            talkpodContext.registerReceiver(talkpodReceivers.channelReceiver, channelFilter);
            IntentFilter sosFilter = new IntentFilter();
            sosFilter.addAction("com.talkpod.sos.down");
            sosFilter.addAction("com.talkpod.sos.long");
            sosFilter.addAction("com.talkpod.sos.up");
            talkpodContext.registerReceiver(talkpodReceivers.sosReceiver, sosFilter);
            IntentFilter b1Filter = new IntentFilter();
            b1Filter.addAction("com.talkpod.b1.down");
            b1Filter.addAction("com.talkpod.b1.long");
            b1Filter.addAction("com.talkpod.b1.up");
            talkpodContext.registerReceiver(talkpodReceivers.b1Receiver, b1Filter);
            IntentFilter b2Filter = new IntentFilter();
            b2Filter.addAction("com.talkpod.b2.down");
            b2Filter.addAction("com.talkpod.b2.long");
            b2Filter.addAction("com.talkpod.b2.up");
            talkpodContext.registerReceiver(talkpodReceivers.b2Receiver, b2Filter);
            CommonUtils.logInfo("ham_bcast_Talkpod", "监听 Talkpod 广播:");
        }
        Context gp51sContext = (TalkService) gp51sReceivers.service;
        if (gp51sContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.ACTION_PTTKEY_DOWN");
            filter.addAction("android.intent.action.ACTION_PTTKEY_UP");
            DeviceBroadcastReceiver receiver = new DeviceBroadcastReceiver(2, gp51sReceivers);
            gp51sReceivers.receiver = receiver;
            gp51sContext.registerReceiver(receiver, filter);
            CommonUtils.logInfo("ham_bcast_GP51S", "监听 GP51-S 广播");
        }
        // Tassta reuses the receiver already held by its holder rather than creating one here.
        Context tasstaContext = (TalkService) tasstaReceiver.service;
        if (tasstaContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PTT.down");
            filter.addAction("android.intent.action.PTT.up");
            tasstaContext.registerReceiver((DeviceBroadcastReceiver) tasstaReceiver.receiver, filter);
            CommonUtils.logInfo("ham_bcast_Tassta", "监听 Tassta 广播:");
        }

        // 开始音频发送监听
        CSAudioSend.getInstance().setListener(audioSendListener);
        // Both listeners are reset to null in onDestroy, so the codec singletons stop calling into
        // a destroyed service.
        CSAudioPlay.getInstance().setListener(audioPlayListener);

        // Global target for key-down events; onDestroy sets it back to null.
        KeyEventHolder.keyDown.target = imageLoader;

        // 音量键监听
        volumeHelper = new DatabaseManager(this);
        // The helper is fresh, and its receiver registers only while the slot is empty. onDestroy
        // nulls the slot after unregistering, and the Bluetooth and headset helpers below follow
        // the same pattern.
        if ((MyVolumeReceiver) volumeHelper.receiver == null) {
            volumeHelper.receiver = new MyVolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            registerReceiver((MyVolumeReceiver) volumeHelper.receiver, filter);
        }
        //蓝牙状态监听
        bluetoothHelper = new GroupIdValidator(this);
        if ((BluetoothStateReceiver) bluetoothHelper.receiver == null) {
            bluetoothHelper.receiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
            filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
            registerReceiver((BluetoothStateReceiver) bluetoothHelper.receiver, filter);
        }
        // The initial flag reflects the current headset connection; onBind may later force it true
        // when it switches to SCO.
        CSMediaCtrl.BluetoothFlag = kotlin.collections.FrequencyStore.isHeadsetConnected();
        headsetHelper = new DbManager(this);
        if ((HeadsetEventReceiver) headsetHelper.receiver == null) {
            headsetHelper.receiver = new HeadsetEventReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
            filter.addCategory("android.bluetooth.headset.intent.category.companyid.85");
            registerReceiver((HeadsetEventReceiver) headsetHelper.receiver, filter);
        }

        // 点亮屏幕并解除锁屏, 13 秒后交给 JobRunnable 处理
        com.bumptech.glide.load.engine.StateHolder screenLock = new com.bumptech.glide.load.engine.StateHolder(7, false);
        // The lock is made non-reference-counted and acquired with a 10000 ms timeout, so it
        // releases itself without an explicit release, and one release would drop it. The keyguard
        // is disabled at once. The pair reaches JobRunnable 13000 ms later, by which time the wake
        // lock has already timed out.
        if ((PowerManager.WakeLock) screenLock.c == null) {
            screenLock.c = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(805306394, "ScreenUtil:wakeLock");
        }
        ((PowerManager.WakeLock) screenLock.c).setReferenceCounted(false);
        ((PowerManager.WakeLock) screenLock.c).acquire(10000L);
        CommonUtils.logWarning("ham_ScreenUtil", "请求 点亮屏幕,时长10000毫秒");
        if ((KeyguardManager.KeyguardLock) screenLock.d == null) {
            screenLock.d = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("ScreenUtil:keyguardLockTag");
        }
        ((KeyguardManager.KeyguardLock) screenLock.d).disableKeyguard();
        CommonUtils.logWarning("ham_ScreenUtil", "请求 解除锁屏 解锁屏幕");
        // This Handler binds to the main looper because onCreate runs on the main thread.
        new Handler().postDelayed(new com.bumptech.glide.JobRunnable(13, screenLock), 13000L);

        // 删除当前账号 30 天前的说话记录
        String[] whereArgs = new String[2];
        // whereArgs[0] holds the account and whereArgs[1] the cutoff in milliseconds as a string.
        // The delete removes that account's rows whose speak_time is at or before the cutoff.
        String account = whereArgs[0] = ContactUtils.getAccount();
        com.bumptech.glide.PickStore.getPickedIp();
        BitmapResourceWriter helper = BitmapResourceWriter.getInstance(this);
        SQLiteDatabase db = helper.open();
        Calendar calendar = Calendar.getInstance();
        CommonUtils.logInfo("ham_DateTool", "今天的日期是" + calendar.getTime() + ",转换成毫秒数" + calendar.getTime().getTime());
        // The lenient Calendar normalises a negative day: on day 5 the field becomes -25, which
        // rolls back into the previous month, exactly 30 days earlier at the same time of day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 30);
        Date time = calendar.getTime();
        CommonUtils.logInfo("ham_DateTool", "-30天的日期是" + calendar.getTime() + ",转换成毫秒数" + time.getTime());
        whereArgs[1] = "" + time.getTime();
        CommonUtils.logInfo("ham_LastSpeakInfoManager", "deleteOffsetDaysRecords,根据账号==" + account
                + ",被删除的记录数==" + db.delete("speak_info", "account  = ? and speak_time <= ?", whereArgs));
        // The database is closed right after the delete; the count of removed rows only goes to
        // the log.
        helper.close();

        // 清理文件夹
        CrashHandler handler = CrashHandlerHolder.instance;
        // Filters built with 0, 1 and 2 decide which files are removed from the crash directory,
        // the app log directory and the idt log directory.
        OutdatedFileFilter crashFilter = new OutdatedFileFilter(0);
        FileUtils2.deleteFilesMatching(handler.getCrashDirectory(), crashFilter);
        OutdatedFileFilter logFilter = new OutdatedFileFilter(1);
        FileUtils2.deleteFilesMatching(CommonUtils.getLogDirectory(App.instance), logFilter);
        OutdatedFileFilter idtLogFilter = new OutdatedFileFilter(2);
        // Defaults to a folder under the app's external data directory. A non-empty SYSTEM
        // LOG_PATH entry in the ini replaces it, and a trailing slash is added when absent.
        String idtLogPath = "/storage/emulated/0/Android/data/" + App.instance.getPackageName() + "/idsLog/";
        String configuredPath = Compat.readIni("SYSTEM", "LOG_PATH");
        if (TextUtils.isEmpty(configuredPath)) {
            CommonUtils.logError("ham_LogPrintUtil", "配置文件中没有填写idt日志的保存路径,手动指定为" + idtLogPath);
        } else {
            idtLogPath = configuredPath;
        }
        if (!idtLogPath.endsWith("/")) {
            idtLogPath = idtLogPath.concat("/");
        }
        CommonUtils.logInfo("ham_LogPrintUtil", "idt日志的保存路径是" + idtLogPath);
        if (FileUtils2.ensureDirectory(idtLogPath)) {
            CommonUtils.logInfo("ham_LogPrintUtil", "idt日志的保存路径 已经存在 或 创建成功");
        } else {
            CommonUtils.logError("ham_LogPrintUtil", "idt日志的保存路径 创建失败");
        }
        // Deletion is attempted even when the directory could not be created.
        FileUtils2.deleteFilesMatching(idtLogPath, idtLogFilter);
    }

    /**
     * Undoes onCreate's registrations. It removes the battery, vendor key, volume, Bluetooth and
     * headset receivers, clears the audio listeners and key target, drops the static instance and
     * removes the foreground notification. Receivers whose slot is checked are nulled after
     * unregistering.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_TalkService", "onDestroy");

        // 结束电池监听
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        // 结束广播监听
        Context pr6k8Context = (TalkService) pr6k8Receivers.service;
        if (pr6k8Context != null) {
            pr6k8Context.unregisterReceiver((PR6K8$PR6K8Receiver) pr6k8Receivers.receiver);
            pr6k8Receivers.receiver = null;
        }
        Context talkpodContext = talkpodReceivers.service;
        if (talkpodContext != null) {
            talkpodContext.unregisterReceiver(talkpodReceivers.pttReceiver);
            talkpodContext.unregisterReceiver(talkpodReceivers.channelReceiver);
            talkpodContext.unregisterReceiver(talkpodReceivers.sosReceiver);
            talkpodContext.unregisterReceiver(talkpodReceivers.b1Receiver);
            talkpodContext.unregisterReceiver(talkpodReceivers.b2Receiver);
        }
        Context gp51sContext = (TalkService) gp51sReceivers.service;
        if (gp51sContext != null) {
            DeviceBroadcastReceiver receiver = (DeviceBroadcastReceiver) gp51sReceivers.receiver;
            if (receiver != null) {
                gp51sContext.unregisterReceiver(receiver);
                gp51sReceivers.receiver = null;
            }
        }
        Context tasstaContext = (TalkService) tasstaReceiver.service;
        if (tasstaContext != null) {
            tasstaContext.unregisterReceiver((DeviceBroadcastReceiver) tasstaReceiver.receiver);
        }

        // 结束音量按键监听
        if (volumeHelper != null) {
            Context context = (TalkService) volumeHelper.service;
            MyVolumeReceiver receiver = (MyVolumeReceiver) volumeHelper.receiver;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                volumeHelper.receiver = null;
            }
        }
        if (bluetoothHelper != null) {
            Context context = (TalkService) bluetoothHelper.service;
            BluetoothStateReceiver receiver = (BluetoothStateReceiver) bluetoothHelper.receiver;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                bluetoothHelper.receiver = null;
            }
        }
        if (headsetHelper != null) {
            Context context = (TalkService) headsetHelper.service;
            if (context != null) {
                HeadsetEventReceiver receiver = (HeadsetEventReceiver) headsetHelper.receiver;
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    headsetHelper.receiver = null;
                }
            }
        }

        // 结束音频发送监听
        CSAudioSend.getInstance().setListener(null);
        CSAudioPlay.getInstance().setListener(null);

        KeyEventHolder.keyDown.target = null;
        // Clears the static reference only while it still names this instance.
        if (currentService == this) {
            currentService = null;
        }

        // 消除通知
        stopForeground(true);
        // stopForeground(true) removes the foreground notification. The explicit cancel of 16893
        // also covers Android versions before 8, where showNotice only posted it with notify.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            int notifyId = 16893;
            manager.cancel(notifyId);
        }
    }

    /**
     * Every start re-publishes the instance and refreshes the foreground notification, titled with
     * the focused stage name. This also meets the Android 8 and later rule that a service launched
     * with startForegroundService calls startForeground soon after.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("onStartCommand intent=")
                .append(intent)
                .append(" flags=")
                .append(flags)
                .append(" startId=");
        androidx.appcompat.app.LogText.appendIntAndLog(messageBuilder, "ham_TalkService", startId);

        currentService = this;

        showNotice(new com.bumptech.glide.GroupDisplayHelper().focusedStageName(this), getString(StringResourceIds.str_touch_to_open_app));

        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless new start intents are pending.
        return START_NOT_STICKY;
    }

}
