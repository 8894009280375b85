/*
 * Adds a user to a group through the IDS proxy and reports the outcome to a caller-supplied
 * Handler. joinGroup stores the request, validates input, issues the add with serial 800 and arms
 * a 30-second timeout on the main-thread Handler. onGetData accepts type-2 replies carrying serial
 * 800. On success it sends message 15, records the current group in StageSession, hands the group
 * number to the shared ValidatorHolder task and later sends message 13. On failure it sends
 * message 14 with the server code and a text built from the bound activity.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;

import app.res.StringResourceIds;
import app.util.CallbackTask;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 加入某个组 的帮助类.
 */
public final class GroupJoinHelper implements IdsCallBack {

    /**
     * Request code and group id of the latest joinGroup call; the group id is the fallback when a
     * reply carries no group number.
     */
    public int requestCode = -1;
    public String groupId;


    /**
     * 主线程的 Handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Receives all result messages; sends are skipped while it is null.
     */
    public Handler handler;

    /**
     * 加入某个组.
     */
    public final void joinGroup(final int requestCode,
                          Member.MemberBean groupMemberTemp,
                          String inputText) {
        Handler mainHandler = this.mainHandler;
        // Stored before validation, so even a rejected call replaces the values a pending reply
        // will use.
        this.requestCode = requestCode;
        groupId = inputText;

        if (TextUtils.isEmpty(inputText)) {
            // Result code 43 flags an empty group id and 17 a missing member, both sent through
            // notifyResult.
            notifyResult(requestCode, 43,
                    "不能进入群组号码为空的组");
            return;
        }

        if (groupMemberTemp == null) {
            notifyResult(requestCode, 17,
                    "进入群组的用户的信息不存在,不知道是谁要进群");
            CommonUtils.logError("ham_GroupJoinHelpV2", "进入群组的用户的信息不存在,不知道是谁要进群");
            return;
        }

        // The bean's status flag becomes a boolean, and only a status of 1 maps to true.
        GroupMember groupMember = new GroupMember(groupMemberTemp.getPrio(),
                groupMemberTemp.getType(), groupMemberTemp.getUTType(), groupMemberTemp.getAttr(),
                groupMemberTemp.getNum(), groupMemberTemp.getName(), groupMemberTemp.getChanNum(),
                groupMemberTemp.getStatus() == 1);

        try {
            IDSApiProxyMgr.getCurProxy().IIDT_GAddU(800L, inputText, groupMember);
            CommonUtils.logDebug("ham_GroupJoinHelpV2", "调用接口进组,IIDT_GAddU(800," + inputText + ",groupMemberTemp);");
            CommonUtils.logDebug("ham_GroupJoinHelpV2", "调用接口进组,requestCode=" + requestCode + ",把用户"
                    + groupMemberTemp.getNum() + "加入到群组" + inputText);
        } finally {
            CallbackTask backgroundTask = new CallbackTask(this, 4);
            backgroundTask.code = requestCode;
            backgroundTask.text = inputText;
            // Clearing the handler first keeps one timeout armed. It runs after 30 seconds unless
            // a serial-800 reply clears it, and it is armed even if the proxy call throws.
            mainHandler.removeCallbacks(backgroundTask);
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(backgroundTask, 30000L);
        }
    }

    /**
     * Sends message 14 with the request code in arg1 and the result code in arg2; a null text is
     * sent as an empty string, so obj is never null.
     */
    public final void notifyResult(int requestCode, int resultCode, String resultMsg) {
        final Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 14;
            message.arg1 = requestCode;
            message.arg2 = resultCode;
            message.obj = (resultMsg == null ? "" : resultMsg);
            this.handler.sendMessage(message);
        }
    }

    /**
     * 绑定界面,用于获取错误提示文字.
     */
    public final void bindActivity(FragmentActivity activity) {
        // Only the first activity is kept; later calls are ignored while the reference exists,
        // even after that activity is collected.
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public WeakReference<FragmentActivity> activityRef;

    @Override
    public void onGetData(String data, int type) {
        if (type == 2) {//加入到组的回调.
            UserGroupData userGroupData = null;
            try {
                userGroupData = new Gson().fromJson(data, UserGroupData.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logError("ham_GroupJoinHelpV2", "加载群组成员,转 UserGroupData 对象 出错");
            }
            if (userGroupData != null) {
                // 800 与进组请求 IIDT_GAddU 的编号一致.
                if (userGroupData.getDwSn() == 800) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("向组里添加用户的回调,").append("requestCode=").append(requestCode)
                            .append(",").append("type==").append(type).append(",data==").append(data);
                    CommonUtils.logDebug("ham_GroupJoinHelpV2", builder.toString());

                    // Any serial-800 reply cancels the timeout, whether it reports success or
                    // failure.
                    mainHandler.removeCallbacksAndMessages(null);

                    final int code = userGroupData.getwRes();
                    String groupCode = userGroupData.getUcNum();
                    // 群组编号有可能是空的.
                    if (TextUtils.isEmpty(groupCode)) {
                        groupCode = this.groupId;
                    }
                    // The name falls back to the group code, so a reply with neither uses the
                    // stored group id for both.
                    String groupName = userGroupData.getUcName();
                    if (TextUtils.isEmpty(groupName)) {
                        groupName = groupCode;
                    }

                    if (code == 0) {//成功
                        builder.setLength(0);
                        builder.append("向组里添加用户的回调,").append("requestCode=").append(requestCode)
                                .append(",").append("向组号码").append(groupCode)
                                .append(",组名称").append(groupName).append("添加用户成功");
                        CommonUtils.logInfo("ham_GroupJoinHelpV2", builder.toString());

                        final Handler handler = this.handler;
                        if (handler != null) {
                            Message message = handler.obtainMessage();
                            message.what = 15;
                            message.arg1 = requestCode;
                            this.handler.sendMessage(message);
                        }

                        // Records the joined group as current, with the formatted name and the raw
                        // code.
                        com.bumptech.glide.StageSession.currentGroupName = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupName);
                        com.bumptech.glide.StageSession.currentGroupNumber = groupCode;

                        // These sleeps block the calling thread for 1.4 seconds in total; the
                        // group code is posted to the shared task between them with no delay.
                        SystemClock.sleep(100L);
                        ValidatorHolder.validator.postDelayedTask(groupCode, 0);
                        SystemClock.sleep(1300L);

                        final Handler handle2 = this.handler;
                        if (handle2 != null) {
                            Message message = handle2.obtainMessage();
                            message.what = 13;
                            message.arg1 = requestCode;
                            final long dalayed;
                            // Codes 115 to 117 wait 2000 ms before message 13 and all others wait
                            // 380 ms; for example, requestCode 116 gets 2000.
                            if (requestCode == 115
                                    || requestCode == 116
                                    || requestCode == 117) {
                                dalayed = 2000;
                            } else {
                                dalayed = 380;
                            }
                            this.handler.sendMessageDelayed(message, dalayed);
                        }
                    } else {//失败
                        String msg = "";

                        // Without a live activity both the cause text and the prefix stay empty,
                        // so code 5 reaches the caller as arg2 5 with obj "".
                        if (activityRef != null && activityRef.get() != null) {
                            msg = com.bumptech.glide.StageSession.getCauseDescription(code, activityRef != null ? activityRef.get() : null);
                        }

                        StringBuilder buffer = new StringBuilder();
                        int strJoinGroupFailed = StringResourceIds.str_join_group_failed;

                        String msgPrefix = "";
                        if (activityRef != null && activityRef.get() != null) {
                            // The failure text is the localized prefix followed by the cause
                            // description for the code.
                            msgPrefix = activityRef.get().getString(strJoinGroupFailed);
                        }
                        buffer.append(msgPrefix).append(msg);

                        String errorMsg = buffer.toString();

                        builder.setLength(0);
                        builder.append("向组里添加用户的回调,").append("requestCode=").append(requestCode)
                                .append(",").append("向组").append(groupCode)
                                .append("添加用户失败;代码:").append(code).append(",原因:").append(msg);
                        CommonUtils.logError("ham_GroupJoinHelpV2", builder.toString());
                        notifyResult(requestCode, code, errorMsg);
                    }
                }
            }
        }
    }
}
