/*
 * Base class for push-to-talk screens that wires the activity to TalkService and the IDS SDK
 * callbacks. onCreate registers with the callback registry, the key-event holders and the volume
 * pools, binds TalkService and registers network callbacks through ChannelManager; onDestroy
 * undoes each of these. Once the service connects, its pttHandler is this activity's main-looper
 * handler, so messages with what 0 and 2 start and stop talking through handleMessage, which picks
 * the action by the top activity. onGetData handles only login results itself and passes every
 * other type to the subclass's onCallMessage. The network callbacks track connectivity and clean
 * up the audio after a reconnect.
 */
package com.zenlelio.ham.base;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.LogText;

import app.ham.wiring.TalkBinder;

import com.bumptech.glide.manager.PttActivityNetworkCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.AudioCallActivity;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.activity.MeetingCallActivity;
import com.zenlelio.ham.activity.ProgressCallback;
import com.zenlelio.ham.activity.DownloadProgressAdapter;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.service.TalkService;


import app.mapui.ActivityStack;
import core.PermissionResultCallback;
import app.data.DbManager;
import app.data2.KeyEventHolder;
import app.data2.ReceiveVolumeListenersHolder;
import app.data2.SendVolumeListenersHolder;
import app.map.listener.TalkStateCallback;
import app.map.listener.VolumeCallback;
import app.util.ContactUtils;
import app.util.SignalMonitorHolder;
import app.util.TaskScheduler;
import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.bean.MyTalkInfo;


import app.util2.DataUtils;


import app.data2.IdsCallbackRegistryHolder;

import app.res.StringResourceIds;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import util.ChannelManager;

public abstract class BasePttActivity extends BaseActivity implements Handler.Callback, ServiceConnection, IdsCallBack, VolumeCallback, TalkStateCallback {
    private static final String TAG = "ham_BasePttActivity";
    /**
     * Set in onServiceConnected and cleared on disconnect and destroy; every use checks it for
     * null.
     */
    public TalkService talkService;
    /**
     * Records the result of bindService, so whichever of stopTalkService or onDestroy runs first
     * does the unbind and the other skips it.
     */
    public boolean serviceBound = false;
    /**
     * Main-looper handler that uses this activity as its Callback; onServiceConnected hands it to
     * the service as pttHandler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    @NonNull
    public final DbManager resourceHolder = new DbManager(3);
    public final Gson gson = new Gson();
    public final GroupDisplayHelper contactStore = new GroupDisplayHelper();
    public final GroupDisplayHelper groupStore = new GroupDisplayHelper();
    @NonNull
    public final ChannelManager channelManager = new ChannelManager();

    // 标记在网络重新连接时,是否需要释放一下播放与录音的资源
    public boolean reconnectPending = false;
    /**
     * True until the first onNetworkConnected, so the initial connection neither schedules the
     * signal monitor nor runs the reconnect cleanup.
     */
    public boolean firstConnect = true;
    /**
     * Registered while the activity is being constructed, because AndroidX requires
     * registerForActivityResult before the activity starts; it uses its own
     * PermissionResultCallback, not permissionCallback.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));
    public final PermissionResultCallback permissionCallback = new PermissionResultCallback(this);
    /**
     * Kept as fields so that onDestroy removes the same instances that onCreate added to the
     * volume pools.
     */
    public final ProgressCallback receiveLevelCallback = new ProgressCallback(3, this);
    public final DownloadProgressAdapter sendLevelCallback = new DownloadProgressAdapter(3, this);
    /**
     * Built lazily only on API 21 and above; on older versions channelManager.register receives
     * null.
     */
    public PttActivityNetworkCallback connectivityCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IdsCallbackRegistryHolder.holder.addCallback(this);
        KeyEventHolder.keyLongPress.target = this;
        KeyEventHolder.keyUp.target = this;
        ReceiveVolumeListenersHolder.pool.addValueListener(receiveLevelCallback);
        SendVolumeListenersHolder.pool.addSampleListener(sendLevelCallback);

        kotlin.collections.FrequencyStore.connectHeadsetProxy();
        Intent intent = new Intent(this, TalkService.class);
        // BIND_AUTO_CREATE creates the service when needed; talkService stays null until
        // onServiceConnected runs later on the main thread.
        serviceBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
        LogHelper.logFlag("onStartServiceFixed,bindService isBound= ", TAG, serviceBound);

        PttActivityNetworkCallback callback = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connectivityCallback == null) {
                connectivityCallback = new PttActivityNetworkCallback(1, this);
            }
            callback = connectivityCallback;
        }
        channelManager.register(this, callback);
    }

    // 停止后台service
    @Override
    public final void stopTalkService() {
        // unbindService does not call onServiceDisconnected, so the talkService reference is still
        // set afterwards and can be used for stopForeground on API 26 and above. Older versions
        // stop the service with stopService instead.
        if (serviceBound) {
            CommonUtils.logInfo(TAG, "onStopServiceFixed,unbindService");
            unbindService(this);
            serviceBound = false;
        }
        Intent talkService = new Intent(this, TalkService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//api 26
            if (this.talkService != null) {
                CommonUtils.logInfo(TAG, "onStopServiceFixed,(>= android O ,8.0),stopForeground");
                this.talkService.stopForeground(true);
            }
        } else {//api <  26
            CommonUtils.logInfo(TAG, "onStopServiceFixed,(< android O ,8.0),stopService");
            stopService(talkService);
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Removes the notifications posted under these two ids.
            manager.cancel(16893);
            manager.cancel(2555);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        channelManager.unregister();
        resourceHolder.release();
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        TaskScheduler queue = SignalMonitorHolder.monitor;
        // Clears the shared signal monitor's pending work, including work scheduled by
        // onNetworkConnected.
        queue.handler.removeCallbacks(queue.delayedTask);
        queue.handler.removeCallbacksAndMessages(null);
        KeyEventHolder.keyLongPress.target = null;
        KeyEventHolder.keyUp.target = null;
        ReceiveVolumeListenersHolder.pool.removeValueListener(receiveLevelCallback);
        SendVolumeListenersHolder.pool.removeSampleListener(sendLevelCallback);
        // pttHandler is cleared only while it still points at this activity's handler, so another
        // activity that has since set its own handler keeps it.
        if (talkService != null && talkService.pttHandler == handler) {
            talkService.pttHandler = null;
        }
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        talkService = null;
    }

    public abstract void stopGroupCall();

    public abstract void startGroupCall(String groupNumber);

    @Override
    public final void refreshTalkState() {
        // Same notice as the two-argument overload, with the name of the focused stage and the
        // current StageSession.talkStateText.
        String name = contactStore.focusedStageName(this);
        String id = com.bumptech.glide.StageSession.talkStateText;
        if (talkService != null) {
            talkService.showNotice(name, id);
        }
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        // Every message returns true, so the Handler's own handleMessage never runs after this
        // callback.
        switch (msg.what) {
            case 0:
                // Without RECORD_AUDIO the permission is requested and this press is dropped; the
                // user must press again after granting. A launch failure is ignored.
                boolean hasPermission = app.util.HamUtils3.hasPermission(this, Manifest.permission.RECORD_AUDIO);
                if (!hasPermission) {
                    try {
                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                    } catch (Exception ignored) {
                    }

                    return true;
                }

                // An ongoing phone call blocks talking, with a toast.
                if (HamUtils.isInCall(this)) {
                    HamUtils.showCustomToast(this, getString(StringResourceIds.str_phone_calling), Toast.LENGTH_SHORT);
                    return true;
                }
                // Without network a tone plays; when the user is not logged in, nothing happens.
                if (HamUtils2.isNetworkAvailable(this)) {
                    if (com.bumptech.glide.SessionFlags.loggedIn) {
                        // The top activity decides the action: the half-duplex single-call screen
                        // resumes its microphone, the ad hoc screen calls its fragment's temporary
                        // group when one is set, and the audio, video and meeting call screens
                        // ignore the key. Any other screen goes through the group-call checks
                        // below.
                        AppCompatActivity current = ActivityStack.INSTANCE.topActivity();
                        if (current instanceof AudioHalfSingleCallActivity) {
                            ((AudioHalfSingleCallActivity) current).resumeGroupMic();
                        } else if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {//处于自建网络
                            AdHocNetWorkActivity activity = (AdHocNetWorkActivity) current;
                            AutoBuildGroupMapBaiDuFragment adHocFragment = activity.mapFragment;
                            if (adHocFragment != null && !TextUtils.isEmpty(adHocFragment.tempGroupId)) {
                                app.util.CallHelper.startGroupCall(adHocFragment.tempGroupId);
                            }
                        } else if (current instanceof AudioCallActivity || current instanceof VideoCallActivity || current instanceof MeetingCallActivity) {

                        } else {
                            CallInEntity callInEntity = DataUtils.callInEntity;
                            if (callInEntity != null) {
                                int srvType = callInEntity.getSrvType();
                                String pcPeerNum = callInEntity.getPcPeerNum();
                                // Only a call-in with service type 17 and peer number "0" blocks
                                // the press; any other call-in entity is just logged.
                                if (srvType == 17 && pcPeerNum.equals("0")) {
                                    CommonUtils.logInfo(TAG, "startGroupCall,本机现在收到别人发起的全呼,不发组呼");
                                    return true;
                                }
                            }
                            if (DataUtils.callInEntity != null) {
                                CommonUtils.logError(TAG, "startGroupCall,组呼呼入实体仍然存在");
                            }
                            if (app.LinkV7Manager.isReady) {
                                CommonUtils.logError(TAG, "startGroupCall,已经处于接收组呼的状态了,目前不做插话功能,所以不能再去发组呼!");
                                return true;
                            }
                            String currentGroupId = com.bumptech.glide.StageSession.currentGroupNumber;
                            // When hasGroupCode returns true, the group's name is looked up and a
                            // receive-only link plays tone 0 with a toast instead of calling.
                            boolean isGroupIdInvalid = GroupDisplayHelper.hasGroupCode(currentGroupId);
                            if (isGroupIdInvalid) {
                                String entity = ContactUtils.getGroupName(currentGroupId);
                                boolean isGroupIdEntityInvalid = GroupDisplayHelper.isReceiveOnlyLink(entity);
                                if (isGroupIdEntityInvalid) {
                                    HamUtils2.serviceRegistry.playTone(0);
                                    HamUtils.showCustomToast(this, getString(StringResourceIds.str_only_receive_chain_link), Toast.LENGTH_SHORT);
                                    return true;
                                }
                            }
                            // The empty-number check comes after the receive-only check; either
                            // way an empty number plays tone 0 and starts no call.
                            if (TextUtils.isEmpty(currentGroupId)) {
                                CommonUtils.logInfo(TAG, "startGroupCall,不能对一个 空的群组号码 发起组呼!");
                                HamUtils2.serviceRegistry.playTone(0);
                                return true;
                            }
                            // The subclass decides how the group call starts.
                            startGroupCall(currentGroupId);
                        }
                    }
                } else {
                    HamUtils2.resourcePool.playNetworkTone(this);
                }

                break;
            case 2:
                // Release follows the same dispatch as the press. On the single-call screen, when
                // the call has not ended, the screen clears pttPressed, resets the button, gives
                // up the group mic and mutes the microphone. The ad hoc screen releases its
                // fragment's call group, the call screens ignore the release, and any other screen
                // calls stopGroupCall.
                if (com.bumptech.glide.SessionFlags.loggedIn) {
                    AppCompatActivity activity = ActivityStack.INSTANCE.topActivity();
                    if (activity instanceof AudioHalfSingleCallActivity) {
                        AudioHalfSingleCallActivity singleCall = (AudioHalfSingleCallActivity) activity;
                        if (!singleCall.callEnded) {
                            singleCall.pttPressed = false;
                            singleCall.setPttNormal();
                            CSAudio.getInstance().groupMicControl(false);
                            app.util.HamUtils3.setMicrophoneMute(singleCall, true);
                        }
                    } else if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {//处于自建网络
                        AdHocNetWorkActivity activity1 = (AdHocNetWorkActivity) activity;
                        AutoBuildGroupMapBaiDuFragment adHocFragment = activity1.mapFragment;
                        if (adHocFragment != null) {
                            adHocFragment.releaseCallGroup();
                        }
                    } else if (activity instanceof AudioCallActivity || activity instanceof VideoCallActivity || activity instanceof MeetingCallActivity) {

                    } else {
                        stopGroupCall();
                    }
                }
                break;
        }
        return true;
    }

    public abstract void onCallMessage(int msgId, String data);

    @Override
    public final void onGetData(@NonNull String data, int type) {
        // This check passes only for type 25, which is logged here and then still goes to the
        // default branch.
        if (type != 11 && type == 25) {
            LogText.logDebugJoined("myGetData 服务器主动下发的心跳包数值,type ==", type, ",data==", data, TAG);
        }
        switch (type) {
            case 1:
                LogText.logDebugJoined("myGetData 登录回调,type ==", type, ",data==", data, TAG);
                LoginResult result = null;
                try {
                    // Malformed JSON leaves result null, so the message is ignored.
                    result = gson.fromJson(data, LoginResult.class);
                } catch (JsonSyntaxException ignored) {
                }

                if (result != null) {
                    // On state 33 the session is torn down: loggedIn becomes false, IdtLib is
                    // cleared, this and every stacked activity finish, and Login2Activity opens
                    // with the hint and auto-login turned off. The same hint then goes to the
                    // notification and the widget.
                    if (33 == result.getState()) {//账号 在其他终端登录
                        CommonUtils.logInfo(TAG, "onGetData 账号在其他终端登录 被挤下线了 ");
                        com.bumptech.glide.SessionFlags.loggedIn = false;
                        IdtLib.clear();
                        finish();
                        ActivityStack.INSTANCE.finishAll();
                        Intent intent = new Intent(this, Login2Activity.class);
                        String hintInfo = getString(StringResourceIds.str_account_is_logged_on_another_device);
                        intent.putExtra("extra_key_hint_info", hintInfo);
                        intent.putExtra("extra_key_auto_login", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (talkService != null) {
                            talkService.showNotice(hintInfo, "");
                        }
                        HamUtils.sendWidgetUpdate(this, "", "", hintInfo);
                    }
                }
                break;
            default:
                // Every type other than 1, including 25, reaches the subclass.
                onCallMessage(type, data);
                break;
        }
    }

    // service 与Activity建立连接
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        // The binder returned by TalkService carries the service instance.
        TalkBinder binder = (TalkBinder) service;
        talkService = binder.service;
        // From here on, the service's PTT messages arrive in handleMessage.
        talkService.pttHandler = handler;
        //通知前台服务更新自己吧
        int mode = com.bumptech.glide.StageSession.focusedStage;
        String numberA = com.bumptech.glide.StageSession.groupNameA;//号码A
        String numberB = com.bumptech.glide.StageSession.groupNameB;//号码B
        GroupDisplayHelper store = contactStore;
        String nameA = store.stageGroupName(this, numberA, 0);
        String nameB = store.stageGroupName(this, numberB, 1);
        String peerName = "";
        // focusedStage 0 shows the name of group A and 1 the name of group B; any other value
        // leaves the notice name empty. The widget still gets both names.
        if (mode == 0) {
            peerName = nameA;
        } else if (mode == 1) {
            peerName = nameB;
        }
        String uniqueId = com.bumptech.glide.StageSession.talkStateText;
        if (talkService != null) {
            talkService.showNotice(peerName, uniqueId);
        }
        HamUtils.sendWidgetUpdate(this, nameA, nameB, com.bumptech.glide.StageSession.talkStateText);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Called only when the service connection is lost unexpectedly; serviceBound stays true,
        // so onDestroy still unbinds.
        talkService = null;
    }

    /**
     * Example: connect sets firstConnect to false; disconnect sets reconnectPending; the next
     * connect schedules the signal monitor and runs the cleanup. A disconnect before the first
     * connect leaves reconnectPending true through that first connect, so the second connect does
     * the cleanup.
     */
    public void onNetworkConnected() {
        com.bumptech.glide.SessionFlags.networkConnected = true;
        CommonUtils.logInfo(TAG, "networkConnected() 网络连接成功.");
        if (!firstConnect) {
            SignalMonitorHolder.monitor.scheduleDelayed();
        }

        if (reconnectPending && !firstConnect) {
            reconnectPending = false;
            CommonUtils.logWarning(TAG, "网络重新连接了，挂断一下，并自动调用一下停止组呼的接口");
            // Hangs up the current audio call, releases the extra wake lock if it is held, and
            // gives up the group microphone, logging the returned code.
            CSAudio.getInstance().audioHandUp(CSAudio.getAudioCallId(), 9L, 22);
            if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
                HamUtils.extraWakeLock.release();
                HamUtils.extraWakeLock = null;
                CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime 释放电源锁");
            }
            LogText.logDebugInt(CSAudio.getInstance().groupMicControl(false), "releaseCallGroup 申请释放组呼的麦克风控制,code= ", "ham_CallHelper");
        }
        if (firstConnect) {
            firstConnect = false;
        }
    }

    public void onNetworkDisconnected() {
        com.bumptech.glide.SessionFlags.networkConnected = false;
        CommonUtils.logWarning(TAG, "networkDisConnected() 网络断开连接!");
        // Only sets the flag; the cleanup waits for the next onNetworkConnected.
        reconnectPending = true;
        CommonUtils.logInfo(TAG, "把需要自动挂断一次的标记设置为true");
    }

    public abstract void hideNoNetworkView();

    /**
     * Shows the group name and talk state in the service notification. Does nothing while the
     * service is not bound.
     */
    public final void refreshTalkState(String groupName, String stateText) {
        if (talkService != null) {
            talkService.showNotice(groupName, stateText);
        }
    }

    /**
     * Puts the talk info back to idle: StageSession.talkStateText becomes the idle text, which goes to the
     * notification, the widget and the talk-info broadcast with a zero level.
     */
    public final void refreshStageNames(String stageAName, String stageBName) {
        StageSession.talkStateText = getString(StringResourceIds.str_speak_idle);
        int stage = StageSession.focusedStage;
        // With focusedStage 1 the notification and the broadcast carry stageBName; a value other
        // than 0 or 1 sends an empty group name, while the widget always gets both names.
        String groupName = stage == 0 ? stageAName : stage == 1 ? stageBName : "";
        refreshTalkState(groupName, StageSession.talkStateText);
        HamUtils.sendWidgetUpdate(this, stageAName, stageBName, StageSession.talkStateText);
        MyTalkInfo myTalkInfo = new MyTalkInfo();
        myTalkInfo.setPackageName(getPackageName());
        myTalkInfo.setPttGroupName(groupName);
        myTalkInfo.setTalkStateStr(StageSession.talkStateText);
        myTalkInfo.setTalkDbValue(0.0d);
        myTalkInfo.setMaxDbValue(100.0d);
        myTalkInfo.setSender(false);
        myTalkInfo.setTalking(false);
        // The broadcast always reports an idle, non-sending state with level 0 out of 100.
        HamUtils.broadcastTalkInfo(this, myTalkInfo);
        HamUtils2.setLedColor(this, 0, 0, 0);
    }

    public abstract void showNoNetworkView();
}
