/*
 * One Handler.Callback serving eight unrelated request flows, selected by kind; owner, payload and
 * extra are untyped and each kind casts them to its own types, so the constructor arguments have
 * to match the kind. Each flow reads msg.what as a progress or result code, and the flows built on
 * the shared IdsCallbackRegistryHolder registry (kinds 0, 1, 3 and 7) drop their request from it
 * once a reply or timeout arrives, before updating caches, stored records or the screen. Kinds 2
 * and 3 pass the same message on to a chained callback after handling it. Every kind returns true
 * except kind 4, which returns false.
 */
package com.zenlelio.ham.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.ham.cache.ValueMap;
import app.ham.cache.PairCache;
import app.callback.IdsReceiverRegistry;
import dialog.UpdateChecker;
import ota.OtaUpdateChecker;
import app.login.GroupExitHelper;
import app.login.GroupBuilder;
import app.login.UserModifyPresenter;
import app.login.UserQueryHelper;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.CallbackList;
import app.data2.UserInfoUpdateCallbacksHolder;
import res.R;
import app.ham.dao.HamUtils;
import app.ham.task.FindUserAndDeviceTask;
import app.ham.task.WorkerTask;
import app.util.AccountSyncer;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;
import app.util.CallSignAuthRequester;

import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.MqttActivateResponse;
import com.zenlelio.ham.bean.OtaUpdateResponse;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.bean.UserInfo;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.service.TalkService;

public final class MessageHandler implements Handler.Callback {

    public final int kind;
    public final Object owner;
    public final Object extra;
    public final Object payload;

    /**
     * General form; the argument order differs from the other constructors, so check which field
     * each value lands in.
     */
    public MessageHandler(Object owner, Object payload, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * kind 3: owner is the Handler.Callback that gets the message after the country-code result is
     * handled.
     */
    public MessageHandler(UserQueryHelper payload, Context extra, Handler.Callback owner) {
        this.kind = 3;
        this.payload = payload;
        this.extra = extra;
        this.owner = owner;
    }

    /**
     * Builds kind 1; the connector argument is accepted but not kept.
     */
    public MessageHandler(FindUserAndDeviceTask owner, UserAndDevice payload, HamUtils3 connector,
                          Context extra) {
        this.kind = 1;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Here extra is a String, the type kinds 5 and 6 cast it to.
     */
    public MessageHandler(int kind, String extra, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        MqttActivateResponse mqttActivateResponseObj = null;
        switch (kind) {
            case 0:
                // Kind 0 follows group creation from MyGroupEditActivity with a GroupBuilder
                // payload and the group name in extra: code 0 shows the loading dialog, 2
                // (created) and 4 (already exists) drop the request and report the name change, 1
                // and 3 drop it and release the helper, 8 releases the helper and logs a timeout.
                int i = msg.what;
                MyGroupEditActivity myGroupEditActivity = (MyGroupEditActivity) owner;
                if (i != 0) {
                    GroupBuilder groupRequest = (GroupBuilder) payload;
                    if (i != 1) {
                        String groupName2 = (String) extra;
                        if (i == 2) {
                            IdsReceiverRegistry repository6 = IdsCallbackRegistryHolder.holder;
                            repository6.removeCallback(groupRequest);
                            CommonUtils.logInfo("ham_MyGroupEdit", "创建群组成功");
                            // 反馈群组名称变更
                            MyGroupEditActivity.sendNameChange(myGroupEditActivity, groupName2);
                            return true;
                        } else if (i != 3) {
                            if (i != 4) {
                                if (i != 8) {
                                    // Codes outside 0 to 4 and 8, such as 5 or 9, end here with no
                                    // effect.
                                    return true;
                                } else {
                                    int i6 = MyGroupEditActivity.DEFAULT_VALUE;
                                    myGroupEditActivity.releaseHelper();

                                    // The request is handed to removeAndJoin together with the log
                                    // fragments instead of being removed on its own as in the
                                    // other branches.
                                    CommonUtils.logError("ham_MyGroupEdit", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder,
                                            groupRequest, "创建群组", groupName2, "超时!"));
                                    return true;
                                }
                            } else {
                                IdsReceiverRegistry repository10 = IdsCallbackRegistryHolder.holder;
                                repository10.removeCallback(groupRequest);
                                CommonUtils.logInfo("ham_MyGroupEdit", "群组已经存在");
                                // 反馈群组名称变更
                                MyGroupEditActivity.sendNameChange(myGroupEditActivity, groupName2);
                                return true;
                            }
                        }
                    }
                    // Codes 1 and 3 arrive here by falling out of the nested checks.
                    IdsReceiverRegistry repository7 = IdsCallbackRegistryHolder.holder;
                    repository7.removeCallback(groupRequest);
                    int i8 = MyGroupEditActivity.DEFAULT_VALUE;
                    myGroupEditActivity.releaseHelper();

                } else {
                    LoadingDialogHelper2 loadingDialog = myGroupEditActivity.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.showLoading();
                    }
                }
                return true;
            case 1:
                UserAndDevice userAndDevice = (UserAndDevice) payload;

                IdsReceiverRegistry holder7 = IdsCallbackRegistryHolder.holder;
                FindUserAndDeviceTask assignUserId  = (FindUserAndDeviceTask) owner;
                // The lookup is unregistered before the code is read, so any reply, failure or
                // timeout ends it.
                holder7.removeCallback(assignUserId.task);
                int i4 = msg.what;
                if (i4 != 0) {
                    if (i4 != 1) {
                        if (i4 == 2) {
                            String string2 = "用idt接口查询" + assignUserId.userId + "信息 超时。";
                            CommonUtils.logError("ham_FindUserAndDevice", string2);
                        }
                    } else {
                        // An obj of another type throws ClassCastException here, which is caught
                        // and logged, leaving the record as it was.
                        try {
                            UserOptResponse userOptResponse = (UserOptResponse) msg.obj;
                            UserData userData = userOptResponse.getUserData();
                            if (userData != null) {
                                // The user's ucOther value becomes the email and ucTel the contact
                                // info.
                                userAndDevice.setEmail(userData.getUcOther());
                                userAndDevice.setContactInfo(userData.getUcTel());
                                StringBuilder sb = new StringBuilder();
                                sb.append("用idt接口查询");
                                sb.append(assignUserId.userId);
                                sb.append("的信息成功，并赋值 邮箱:");
                                sb.append(userData.getUcOther());
                                sb.append(",联系方式:");
                                sb.append(userData.getUcTel());
                                String string3 = sb.toString();
                                CommonUtils.logDebug("ham_FindUserAndDevice", string3);
                            }
                        } catch (Exception e25) {
                            CommonUtils.logException("ham_FindUserAndDevice", "查询用户信息成功，但转换 UserOptResponse 对象出错。", e25);
                        }
                    }
                } else {
                    String string4 = "用idt接口查询" + assignUserId.userId + "信息 失败。";
                    CommonUtils.logError("ham_FindUserAndDevice", string4);
                }
                // Runs for every code, so after failure or timeout the record is still posted and
                // saved, just without the looked-up fields.
                assignUserId.postResult(userAndDevice);
                HamUtils3.saveUserAndDevice((Context) extra, assignUserId.userId, userAndDevice);
                return true;
            case 2:

                int i2 = msg.what;
                // Kind 2 records a call-sign check: code 3 caches false and saves the no-pass
                // marker, code 4 caches true and saves the pass marker, each keyed by the user id
                // and call sign from the message bundle; other codes store nothing.
                if (i2 != 3) {
                    if (i2 == 4) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String user_id3 = bundle.getString("key_user_id");
                            String callSign3 = bundle.getString("key_call_sign");
                            ValueMap.values.put(callSign3, true);
                            String localIp3 = com.bumptech.glide.PickStore.getPickedIp();
                            HamUtils3.saveAuthCallSign((Context) payload, user_id3, localIp3, callSign3, "auth_call_sign_pass");
                        }
                    }
                } else {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String user_id3 = bundle.getString("key_user_id");
                        String callSign2 = bundle.getString("key_call_sign");
                        ValueMap.values.put(callSign2, false);
                        String localIp2 = com.bumptech.glide.PickStore.getPickedIp();
                        HamUtils3.saveAuthCallSign((Context) payload, user_id3, localIp2, callSign2, "auth_call_sign_no_pass");
                    }
                }
                CallSignAuthRequester syncState = (CallSignAuthRequester) owner;
                // Cleared for every code that reaches this handler, so the requester can start a
                // new check afterwards.
                syncState.authInFlight = false;
                Handler.Callback syncCallback = (Handler.Callback) extra;
                if (syncCallback != null) {
                    // The chained callback gets the same Message, with its original what and
                    // bundle.
                    syncCallback.handleMessage(msg);
                }
                return true;
            case 3:
                IdsReceiverRegistry holder4 = IdsCallbackRegistryHolder.holder;
                UserQueryHelper createRecord = (UserQueryHelper) payload;
                holder4.removeCallback(createRecord);
                int i3 = msg.what;
                // Only code 1 carries a result: its bundle gives the user id, country code and a
                // drawable resource id, cached in PairCache's two maps and saved together with the
                // picked IP.
                if (i3 == 1) {
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null) {
                        String user_id = bundle2.getString("key_user_id");
                        String countryCode2 = bundle2.getString("key_country_code");
                        int resId2 = bundle2.getInt("key_drawable_id");
                        PairCache.forward.put(user_id, countryCode2);
                        PairCache.backward.put(user_id, Integer.valueOf(resId2));
                        HamUtils.saveCountryInfo((Context) extra, user_id, com.bumptech.glide.PickStore.getPickedIp(), countryCode2, resId2);
                    }
                }
                // Reset whatever code arrived, before the chained callback runs.
                HamUtils2.counterHolder.released = false;
                Handler.Callback anonymousClass2 = (Handler.Callback) owner;
                if (anonymousClass2 != null) {
                    anonymousClass2.handleMessage(msg);
                }
                return true;
            case 4:
                // Kind 4 drives MQTT account activation with a TalkService payload: code 0 only
                // logs the start with the IMEI in extra, 1 connects with null, and 2 connects with
                // the returned response.
                int i5 = msg.what;
                if (i5 != 0) {
                    TalkService createRecord2 = (TalkService) payload;
                    HamUtils3 createRecord3 = (HamUtils3) owner;
                    if (i5 != 1) {
                        if (i5 == 2) {
                            try {
                                mqttActivateResponseObj = (MqttActivateResponse) msg.obj;
                            } catch (Exception e4) {
                                CommonUtils.logException("ham_SubscribeVersionInfoUtil", "MQTT连接账号激活,msg 强转成 MqttActivateResponse 异常", e4);
                            }
                            // An unsuccessful or uncastable response is only logged as such; the
                            // object, or null, goes to connectMqtt either way.
                            if (mqttActivateResponseObj == null || !mqttActivateResponseObj.isSuccess()) {
                                CommonUtils.logWarning("ham_SubscribeVersionInfoUtil", "MQTT连接账号激活未成功,使用默认参数连接 MQTT");
                            } else {
                                CommonUtils.logWarning("ham_SubscribeVersionInfoUtil", "MQTT连接账号激活成功, 使用返回参数连接 MQTT");
                            }
                            createRecord3.getClass();
                            HamUtils3.connectMqtt(createRecord2, mqttActivateResponseObj);
                        }
                    } else {
                        CommonUtils.logError("ham_SubscribeVersionInfoUtil", "MQTT连接账号激活异常,使用默认参数连接 MQTT");
                        createRecord3.getClass();
                        HamUtils3.connectMqtt(createRecord2, null);
                    }
                } else {
                    CommonUtils.logWarning("ham_SubscribeVersionInfoUtil", "开始MQTT连接账号激活, imei=" + ((String) extra));
                }
                // Returning false lets the Handler also pass this message to its own
                // handleMessage, unlike every other kind.
                return false;
            case 5:
                int i7 = msg.what;
                AccountSyncer syncState5 = (AccountSyncer) owner;
                if (i7 != 4) {
                    if (i7 == 5) {
                        // Code 5 ends syncing: the stored retry task and then every pending
                        // callback and message on the syncer's handler are removed, so no
                        // scheduled retry runs afterwards.
                        syncState5.syncing = false;
                        WorkerTask retryTask2 = syncState5.callback;
                        Handler handler7 = syncState5.handler;
                        if (retryTask2 != null) {
                            handler7.removeCallbacks(retryTask2);
                        }
                        handler7.removeCallbacksAndMessages(null);
                    }
                } else {
                    // Code 4 schedules one more attempt: retryCount rises by one per code 4, so
                    // the third one logs retry #3, and a new WorkerTask built from extra and
                    // payload replaces the stored callback and runs on the syncer's handler after
                    // 3000 ms.
                    int i9 = syncState5.retryCount + 1;
                    syncState5.retryCount = i9;
                    String sb40 = "scheduleRetry,Scheduling retry #" + syncState5.retryCount + " in " + 3 + " seconds";
                    CommonUtils.logInfo("ham_SyncAccountUtil", sb40);

                    WorkerTask retryTask3 = new WorkerTask(3, (String) extra, syncState5, (String) payload);
                    syncState5.callback = retryTask3;
                    
                    syncState5.handler.postDelayed(retryTask3, 3000);
                }
                return true;
            case 6:
                int i10 = msg.what;
                OtaUpdateChecker otaUpdateChecker = (OtaUpdateChecker) owner;
                String str2 = (String) extra;
                // Kind 6 answers an OTA version query, sending progress text through
                // OtaUpdateChecker.sendMessage with extra as its first argument; codes 1 and 2
                // clear the checker's ready flag.
                if (i10 != 0) {
                    if (i10 != 1) {
                        if (i10 == 2) {
                            otaUpdateChecker.ready = false;

                            OtaUpdateResponse response8 = (OtaUpdateResponse) msg.obj;
                            if (response8 == null) {
                                OtaUpdateChecker.sendMessage(str2, "查询服务器上的版本信息出错!");

                            } else {
                                // Only a strictly higher server versionCode starts a download:
                                // server 12 against installed 11 opens the download page, while 11
                                // against 11 reports the latest version.
                                int i11 = response8.getVersionCode();
                                Context context17 = (App) payload;
                                int i12 = HamUtils2.getVersionCode((Context) context17);
                                if (i11 > i12) {
                                    FileDownloadInfo sdk123 = new UpdateChecker().buildDownloadInfo(context17, response8);
                                    // If starting the download page throws, the failure is only
                                    // logged and the new-version message is not sent, since it
                                    // follows startActivity.
                                    try {
                                        Intent intent2 = new Intent((Context) context17, (Class<?>) VersionDownLoadActivity.class);
                                        intent2.putExtra("fileInfo", sdk123);
                                        intent2.setFlags(268435456);
                                        context17.startActivity(intent2);
                                        OtaUpdateChecker.sendMessage(str2, "发现新版本,即将开始下载,请耐心等待下载完成.");
                                    } catch (Exception e29) {
                                        CommonUtils.logException("ham_cmd", "打开新版本下载页面异常", e29);
                                    }
                                } else {
                                    int i13 = R.string.str_is_the_latest_version;
                                    OtaUpdateChecker.sendMessage(str2, context17.getString(i13));
                                }
                            }
                        }
                    } else {
                        otaUpdateChecker.ready = false;
                        OtaUpdateChecker.sendMessage(str2, "查询服务器上的版本信息出错!");
                    }
                } else {
                    OtaUpdateChecker.sendMessage(str2, "开始查询服务器上的版本信息...");
                }
                return true;
            case 7:
                int i11 = msg.what;
                AutoBuildGroupMapBaiDuFragment autoBuildGroupMapBaiDuFragment = (AutoBuildGroupMapBaiDuFragment) owner;
                // Kind 7 follows leaving the ad-hoc group: code 1 shows the loading dialog, while
                // 3 (timeout), 4 (deleted) and 5 (failed) each drop the request, turn off
                // autoBuildEnabled and release the dialog; only 4 and 5 also finish the host
                // activity, so after a timeout the screen stays open.
                if (i11 != 1) {
                    GroupExitHelper repoCallback11 = (GroupExitHelper) payload;
                    String str4 = (String) extra;
                    if (i11 != 3) {
                        if (i11 != 4) {
                            if (i11 == 5) {
                                IdsReceiverRegistry holder2 = IdsCallbackRegistryHolder.holder;
                                holder2.removeCallback(repoCallback11);
                                CommonUtils.logError("ham_autoBuild", "exitGroupOfAdHoc,删除群组" + str4 + "失败");
                                AutoBuildGroupMapBaiDuFragment fragment5 = autoBuildGroupMapBaiDuFragment;
                                autoBuildGroupMapBaiDuFragment.autoBuildEnabled = false;
                                fragment5.releaseLoadingDialog();
                                fragment5.activity.finish();
                            }
                        } else {
                            IdsReceiverRegistry holder6 = IdsCallbackRegistryHolder.holder;
                            holder6.removeCallback(repoCallback11);
                            CommonUtils.logInfo("ham_autoBuild", "exitGroupOfAdHoc,删除群组" + str4 + "成功");
                            AutoBuildGroupMapBaiDuFragment fragment6 = autoBuildGroupMapBaiDuFragment;
                            autoBuildGroupMapBaiDuFragment.autoBuildEnabled = false;
                            fragment6.releaseLoadingDialog();
                            fragment6.activity.finish();
                        }
                    } else {
                        IdsReceiverRegistry holder8 = IdsCallbackRegistryHolder.holder;
                        holder8.removeCallback(repoCallback11);
                        CommonUtils.logError("ham_autoBuild", "exitGroupOfAdHoc,删除群组" + str4 + "超时");
                        AutoBuildGroupMapBaiDuFragment fragment7 = autoBuildGroupMapBaiDuFragment;
                        autoBuildGroupMapBaiDuFragment.autoBuildEnabled = false;
                        fragment7.releaseLoadingDialog();
                    }
                } else {
                    autoBuildGroupMapBaiDuFragment.showLoadingDialog();
                }
                return true;
            default:
                int i12 = msg.what;
                UserModifyPresenter presenter3 = (UserModifyPresenter) owner;
                // Any kind outside 0 to 7 lands here with a UserModifyPresenter as owner; code 1
                // means success and every other code is reported as failure.
                if (i12 != 1) {
                    presenter3.showToast(presenter3.getString(R.string.str_modify_user_failed));
                } else {
                    presenter3.showToast(presenter3.getString(R.string.str_modify_user_success));

                    CallbackList store = UserInfoUpdateCallbacksHolder.callbacks;
                    UserInfo callback = (UserInfo) payload;
                    store.notifyUserInfo(callback);
                    // The saved UserInfo is published to the registered update callbacks and as
                    // the shared own-user record, and extra becomes HamUtils' current
                    // user-and-device.
                    kotlin.collections.FrequencyStore.ownUserInfo = callback;
                    HamUtils.userAndDevice = (UserAndDevice) extra;
                    presenter3.savePending = true;
                    // The activity closes here only if uploadPending is already true.
                    if (presenter3.uploadPending) {
                        presenter3.activity.finish();
                    }
                }
                // For success and failure alike, the progress dialog is dismissed when
                // uploadPending is set and shown otherwise.
                if (presenter3.uploadPending) {
                    LoadingDialogHelper2 basePresenter5 = presenter3.progressDialog;
                    if (basePresenter5 != null) basePresenter5.dismiss();
                } else {
                    LoadingDialogHelper2 basePresenter6 = presenter3.progressDialog;
                    if (basePresenter6 != null) basePresenter6.showLoading();
                }
                return true;
        }
    }

}
