/*
 * Runs one of several small jobs picked by mode, casting the shared target to the type that job
 * expects, so the constructor arguments must match. Modes 0 and 1 hand marker work to a map
 * fragment's thread pool. Mode 3 submits a paced batch of CallbackTasks, and modes 2 and 4 to 7
 * reset login helpers after a timeout. Modes 8, 11 and 12 send queries through the current
 * IDSApiProxyMgr proxy, and 9, 13 and 14 send timeout messages to handlers. Modes 15 and 16 update
 * time text and reschedule themselves, 10 and 17 refresh UI helpers, and every other value
 * reconnects an MqttManager.
 */
package app.callback2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.load.engine.StateHolder;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.fragment.MapBaiDuFragment;
import com.zenlelio.ham.fragment.MapGoogleFragment;
import com.zenlelio.ham.help.StatusViewHelp;
import com.zenlelio.ham.view.MarQueenTextView;

import app.ham.task.BaiduMarkerTask;
import app.ham.task.GoogleMarkerTask;
import app.data.DbManager;
import app.login.AccountLoginHelper;
import app.login.GroupNumberInput;
import app.login.Login2Presenter;
import app.login.LoginSilentHelper;
import app.login.LoginUseIpHelper;
import app.login.MiniLastSpeakHelper;
import app.login.ModifyUserTask;
import app.login.MyMemberInfoHelper;
import app.login.SilentLoginHelper;
import app.login.TimeTextUpdater;
import app.login.UserInfoViewBinder;
import app.login.UserQueryHelper;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.util.CallbackTask;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.LoadingDialogHelper2;
import app.util.UserQueryCallback;
import mqtt.MqttManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程任务
 */
public final class BackgroundTask implements Runnable {

    /**
     * 任务类型，决定 run 中执行的分支
     */
    public final int mode;
    /**
     * Receiver for the chosen mode; run casts it without any check, so a target of the wrong type
     * throws ClassCastException.
     */
    public Object target;

    /**
     * Picks mode 11 and leaves target null, so target must be set to a String before run;
     * otherwise the query is sent with a null argument and the log line shows "null".
     */
    public BackgroundTask() {
        mode = 11;
    }

    public BackgroundTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Fixes mode 3 and stores only the holder; the Activity argument is not kept.
     */
    public BackgroundTask(StateHolder holder, Activity unused) {
        mode = 3;     // group_batch_operation_v2
        this.target = holder;
    }

    @Override
    public void run() {
        // Arrow-form cases never fall through, so exactly one branch runs per call.
        switch (mode) {
            case 0 -> {
                final MapBaiDuFragment f = (MapBaiDuFragment) target;

                final Handler handler = f.mainHandler4;
                final Map gps = f.gpsCache;
                final ThreadPoolExecutor executor = f.threadPool;
                // Submitting to a shut-down pool would be rejected, so this marker refresh is
                // dropped instead.
                if (executor.isShutdown()) {
                    return;
                }

                // The task is filled from the fragment's fields as they are at this moment,
                // including its gps map, and then runs on the pool rather than on this thread.
                BaiduMarkerTask runnable = new BaiduMarkerTask();
                runnable.activity = f.activity;
                runnable.handler = handler;
                runnable.inflater = f.layoutInflater;
                runnable.speakerNum = f.speakerNum;
                runnable.entities = gps;
                executor.submit(runnable);
            }

            case 1 -> {
                final MapGoogleFragment f = (MapGoogleFragment) target;
                final Handler handler = f.handler;
                final Map gps = f.lastGpsEntities;
                final ThreadPoolExecutor executor = f.threadPool;
                // Same guard and hand-off as mode 0, but built from the MapGoogleFragment fields
                // into a GoogleMarkerTask.
                if (executor.isShutdown()) {
                    return;
                }

                GoogleMarkerTask runnable = new GoogleMarkerTask();
                runnable.activity = f.activity;
                runnable.handler = handler;
                runnable.inflater = f.layoutInflater;
                runnable.speakerNum = f.speakerNumber;
                runnable.entities = gps;

                executor.submit(runnable);
            }
            // Modes 2 and 4 to 7 are login timeout callbacks for different helpers. Each clears
            // that helper's in-progress flag and shows the str_login_time_out text. They differ in
            // whether they also dismiss a loading dialog, notify failure, move to the next entry
            // or show the action views again.
            case 2 -> {
                CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "登录超时");
                final LoginUseIpHelper helper = (LoginUseIpHelper) target;
                helper.loggingIn = false;
                helper.showMessage(helper.getStringRes(StringResourceIds.str_login_time_out));

                helper.notifyLoginFailed();
                helper.skipToNextEntry();
            }

            case 3 -> {
                StateHolder holder = (StateHolder) target;
                // Creates one CallbackTask per element of c, taking the element at the same index
                // of d, so d must be at least as long as c or the loop throws
                // ArrayIndexOutOfBoundsException.
                final int length = ((String[]) holder.c).length;
                for (int i = 0; i < length; i++) {
                    // Task ids are 1-based: with three elements the tasks get ids 1, 2 and 3.
                    final int tempId = i + 1;
                    CallbackTask task = new CallbackTask(tempId, ((String[]) holder.c)[i], ((String[]) holder.d)[i]);
                    final ThreadPoolExecutor executor = (ThreadPoolExecutor) holder.b;
                    // The pool is checked on every pass, so if it is shut down midway the
                    // remaining entries are only logged, not submitted.
                    if (executor != null && !executor.isShutdown()) {
                        ((ThreadPoolExecutor) holder.b).submit(task);
                    } else {
                        CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池为空 或 已经关闭");
                    }
                    // Blocks this thread for 1200 ms after every entry, submitted or not. Three
                    // entries keep it busy for about 3.6 s, so running this mode on the main
                    // thread would freeze the UI for that long.
                    SystemClock.sleep(1200);
                }
            }
            case 4 -> {
                AccountLoginHelper helper = (AccountLoginHelper) target;
                helper.loggingIn = false;
                helper.dismissLoading();
                helper.showTip(helper.getStringRes(StringResourceIds.str_login_time_out));
            }
            case 5 -> {
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "runnableLoginTimeOut  登录超时回调");
                Login2Presenter web = (Login2Presenter) target;
                web.loggingIn = false;
                web.showMessage(web.getResString(StringResourceIds.str_login_time_out));
                LoadingDialogHelper2 dialog = web.progressDialog;
                // The dialog field may be null, in which case only the flag and the message
                // change.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            case 6 -> {
                CommonUtils.logInfo("ham_LoginNoUi", "runnableLoginTimeOut  登录超时回调");
                SilentLoginHelper helper = (SilentLoginHelper) target;
                helper.loggingIn = false;
                final int msgStringResUserIdError_state = StringResourceIds.str_login_time_out;
                final Context context = helper.activity;
                // Without an activity the resource text cannot be read, so an empty string is
                // passed to showLoginError instead.
                final String error = context == null ? "" : context.getResources().getString(msgStringResUserIdError_state);
                helper.showLoginError((error));
            }

            case 7 -> {
                CommonUtils.logInfo("ham_loginSilentHelp", "runnableLoginTimeOut  登录超时回调");
                LoginSilentHelper helper = (LoginSilentHelper) target;
                helper.loginInProgress = false;
                LoadingDialogHelper2 dialog = helper.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                int msgStringResUserIdError_state = StringResourceIds.str_login_time_out;
                helper.showError(helper.getStringRes(msgStringResUserIdError_state));
                helper.showActionViews();
            }

            case 8 -> {
                MyMemberInfoHelper helper = (MyMemberInfoHelper) target;

                // Fills in the account from ContactUtils whenever it is null or empty.
                if (TextUtils.isEmpty(helper.myAccount)) {
                    helper.myAccount = ContactUtils.getAccount();
                }

                // A cached bean is reused only when its number equals the current account. A bean
                // for another account is dropped and looked up again from memberBeans.
                if (helper.myMemberBean != null) {
                    if (helper.myMemberBean.getNum().equals(helper.myAccount)) {
                        CommonUtils.logInfo("ham_MemberInfoHelp", "queryAllUserData,"
                                + "已经得到 账号为" + helper.myMemberBean.getNum() + "的用户信息了,不用重新查询了");
                        return;
                    } else {
                        helper.myMemberBean = null;
                    }
                }
                helper.findMyMemberBeanInfo(helper.memberBeans);

                // If the member list is still null or empty after the lookup, the group list is
                // requested with IDT_GQueryU(1700, "0", 0, 1, 0); otherwise nothing more is
                // queried.
                if (helper.memberBeans != null && !helper.memberBeans.isEmpty()) {
                    CommonUtils.logInfo("ham_MemberInfoHelp", "queryAllUserData,"
                            + "单位下的成员信息 已经有了,无需 查询 单位下的所有组");
                } else {
                    CommonUtils.logInfo("ham_MemberInfoHelp", "queryAllUserData,查询单位下的组信息 IDT_GQueryU(1700, \"0\", 0, 1, 0);");
                    IDSApiProxyMgr.getCurProxy().IDT_GQueryU(1700L, "0", 0, 1, 0);
                }
            }
            case 9 -> {
                ModifyUserTask modifyUserTask = (ModifyUserTask) target;
                // Without a reply handler the timeout is ignored. Otherwise a what=2 message with
                // no data is sent, the same code modes 13 and 14 send on their timeouts.
                if (modifyUserTask.replyHandler != null) {
                    final Message message = modifyUserTask.replyHandler.obtainMessage(0x2);
                    CommonUtils.logError("ham_ModifyMyData", "修改 用户信息 超时 ,账号" + modifyUserTask.userLabel);
                    modifyUserTask.replyHandler.sendMessage(message);
                }
            }
            case 10 -> {
                final GroupNumberInput target = (GroupNumberInput) this.target;
                target.pending = false;
                target.resetDigits();
                if (target.controller != null) {
                    target.controller.refreshGroupUi();
                }
            }
            case 11 -> {
                CommonUtils.logDebug("ham_QueryGroupHelp", "QueryGroupRunnable.run IDT_GQueryU(1200," + (String) this.target + ",1,1,0)"
                        + " 群组成员查询(刷新群组里有哪些成员).");
                // Query code 1200, with the target string as its second argument.
                IDSApiProxyMgr.getCurProxy().IDT_GQueryU(1200L, (String) this.target, 1, 1, 0);
            }
            case 12 -> {
                DbManager dbManager = (DbManager) this.target;
                CommonUtils.logDebug("ham_QueryMyData", "查询本人数据 IDT_UQuery(301," + (String) dbManager.holder + ")");
                // Query code 301 with the DbManager's holder, which must be a String for the cast
                // to succeed.
                IDSApiProxyMgr.getCurProxy().IDT_UQuery(301L, (String) dbManager.holder);
            }
            case 13 -> {
                UserQueryCallback userQueryCallback = (UserQueryCallback) this.target;
                if (userQueryCallback.callbackHandler != null) {
                    final Message message = userQueryCallback.callbackHandler.obtainMessage(0x2);
                    CommonUtils.logError("ham_QueryUserData", "查询用户信息 超时 ,账号" + userQueryCallback.account);
                    userQueryCallback.callbackHandler.sendMessage(message);
                }
            }

            case 14 -> {
                UserQueryHelper userQueryHelper = (UserQueryHelper) this.target;
                if (userQueryHelper.handler != null) {
                    final Message message = userQueryHelper.handler.obtainMessage(0x2);
                    // Unlike modes 9 and 13, this timeout message carries a Bundle: the account as
                    // key_user_id, an empty name and country code, and Drawable2.ic_logo_ffffff as
                    // the drawable id.
                    Bundle data = new Bundle();
                    CommonUtils.logError("ham_QueryUserHelp", "查询用户信息 超时 ,账号" + userQueryHelper.account);
                    data.putString("key_user_id", userQueryHelper.account);
                    data.putString("key_user_name", "");
                    data.putString("key_country_code", "");
                    data.putInt("key_drawable_id", Drawable2.ic_logo_ffffff);
                    message.setData(data);
                    userQueryHelper.handler.sendMessage(message);
                }
            }
            case 15 -> {
                final MiniLastSpeakHelper helper = (MiniLastSpeakHelper) this.target;
                if (helper.lastSpeakLabelView != null && helper.speakInfoList != null) {
                    // An empty list returns before the repost below, which ends the one-minute
                    // refresh chain; a null view or list ends it as well.
                    if (helper.speakInfoList.isEmpty()) {
                        return;
                    }

                    final MarQueenTextView v = helper.lastSpeakLabelView;
                    // Only the first entry's speak time is shown, and runOnUiThread makes sure the
                    // text view is touched on the UI thread.
                    long time = ((SpeakInfoBean) helper.speakInfoList.get(0)).getSpeak_time();
                    // 更新UI
                    Activity activity = helper.activity;
                    if (activity != null) {
                        activity.runOnUiThread(new TimeTextUpdater(v, time, 1));
                    }

                    // Reschedules helper.refreshTask for 60000 ms later on the view's queue, even
                    // when activity is null and no text was updated.
                    helper.lastSpeakLabelView.postDelayed(helper.refreshTask, 60000L);
                }
            }
            case 16 -> {
                final StatusViewHelp helper = (StatusViewHelp) this.target;
                if (helper.marqueeTop != null) {
                    final TextView v = helper.marqueeTop;
                    // Shows the current time in UTC, not local time, with the same pattern on both
                    // paths: java.time on API 26 and up, SimpleDateFormat below that.
                    String pattern = "yyyy-MM-dd HH:mm:ss";

                    if (TextUtils.isEmpty(pattern)) {
                        pattern = "yyyy-MM-dd HH:mm:ss";
                    }
                    final String format;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        format = java.time.format.DateTimeFormatter.ofPattern(pattern)
                                .withZone(java.time.ZoneOffset.UTC)
                                .format(java.time.Instant.now());
                    } else {
                        final SimpleDateFormat sdf3 = new SimpleDateFormat(pattern, Locale.getDefault());
                        sdf3.setTimeZone(TimeZone.getTimeZone("UTC"));
                        format = sdf3.format(new Date());
                    }
                    v.setText(format);
                }
                // Reposts this same task every 1000 ms, even when marqueeTop is null, so the tick
                // keeps running until the callback is removed from helper.handler.
                helper.handler.postDelayed(this, 1000);
            }
            case 17 -> ((UserInfoViewBinder) this.target).refreshView();

            // Any mode not matched above, not just one value, reconnects the MqttManager target.
            default -> {
                CommonUtils.logWarning("ham_MqttManager", "执行重连...");
                ((MqttManager) this.target).connectClient();
            }
        }
    }
}
