/*
 * Requests creation of a group through IDSApiProxyMgr and reports the asynchronous reply to the
 * caller as Handler messages. createGroup skips a repeat of the same number within 2 seconds,
 * posts message 0, calls IIDT_GAdd with serial 700 and arms a delayed CallbackTask on mainHandler.
 * onGetData, the IdsCallBack entry point, posts 1 for an unparsable reply; otherwise it takes only
 * replies with that serial, cancels the pending task and posts 2 then 6 (created), 4 (code 41) or
 * 3 (any other code). onGetData reads handler, targetNumber, targetName and the previous* fields
 * as they are when the reply arrives; createGroup sets only requestCode.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.res.StringResourceIds;
import app.util.CallbackTask;
import app.util.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.UserGroupData;

import java.lang.ref.WeakReference;

public final class GroupBuilder implements IdsCallBack {

    /**创建新群组超时时间，单位毫秒（30秒）*/
    private final int TIME_OUT_CREATE_GROUP = 30 * 1000;
    /** Activity 弱引用 */
    public WeakReference<Activity> activityRef;
    /** 回调 Handler，将创建结果传回调用方 */
    public Handler handler;

    /**
     * Main-looper handler used here only for the creation timeout. createGroup clears everything
     * queued on it before posting, so at most one timeout waits per builder, and a matching reply
     * clears it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 当前创建请求码，回调时原样返回给调用方 */
    public int requestCode = -1;
    /** 当前正在创建的目标群组名称 */
    public String targetName;
    /** 当前正在创建的目标群组号码 */
    public String targetNumber;
    /** 新建之前的群组号码 */
    public String previousNumber;
    /**
     * This name and the list position below are copied as they are into message 6
     * (key_group_name_before, key_group_position_modified); nothing in this class sets them.
     */
    public String previousName;
    public int previousPosition;
    /**
     * 创建群组号码, 如果创建群组号码成功,需调用Handler把创建成功的群组号码传递回调用方
     * - 同一个群组号码 2 秒内不重复创建
     * - {@link #TIME_OUT_CREATE_GROUP} 内未收到 IDT_GAdd 响应时通知调用方超时
     */
    public void createGroup(int requestCode, String groupNumber,  String groupName) {
        // The last number and time live in static FrequencyStore fields, so the 2-second guard
        // spans all GroupBuilder instances, not just this one.
        String lastGroupNumber = kotlin.collections.FrequencyStore.lastCreatedGroupNumber;
        long lastCreateTime = kotlin.collections.FrequencyStore.lastGroupCreateMillis;
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("创建群组 ,上一次创建的群组号码是");
        sb.append(lastGroupNumber);
        sb.append(",这一次想创建的群组号码是");
        sb.append(groupNumber);
        sb.append(",上一次创组的时间是");
        sb.append(lastCreateTime);
        sb.append(",现在的时间是");
        sb.append(currentTimeMillis);
        CommonUtils.logInfo("ham_GroupBuildHelpV2", sb.toString());
        // 同一个群组号码 2 秒内不重复创建
        if (groupNumber.equals(lastGroupNumber) && lastCreateTime != 0 && currentTimeMillis - lastCreateTime < 2000L) {
            // E.g. 1001 is sent at t=10000 ms. Another 1001 at 11500 gives 1500 < 2000 and is
            // skipped; at 12000 the gap is exactly 2000 and it proceeds. A stored time of 0 means
            // nothing has been recorded and never blocks, and a different number is never blocked.
            // A skipped call sends no message, keeps the stored time and leaves any pending
            // timeout alone, so the window counts from the last real send.
            CommonUtils.logError("ham_GroupBuildHelpV2", "创建群组 ,同一个群组号码 2秒钟之内 不再重复创建!");
        } else {
            // Recorded before IIDT_GAdd, so even a send that throws blocks the same number for 2
            // seconds.
            kotlin.collections.FrequencyStore.lastCreatedGroupNumber =  groupNumber;
            kotlin.collections.FrequencyStore.lastGroupCreateMillis = currentTimeMillis;
            // onGetData echoes this field as arg1, so if a newer createGroup runs before the
            // reply, the reply reports the newer code.
            this.requestCode = requestCode;
            if (this.handler != null)
            {
                Message mMessage = this.handler.obtainMessage(0);
                mMessage.arg1 = this.requestCode;
                this.handler.sendMessage(mMessage);
            }

            CommonUtils.logDebug("ham_GroupBuildHelpV2", "调用接口创建群组前,通知调用方 开始创建群组");
            SystemClock.sleep(2);
            GroupMember groupMember = new GroupMember();
            // A null or empty name falls back to the number: ("1001", "") is sent with name
            // "1001".
            groupName = TextUtils.isEmpty(groupName) ? groupNumber : groupName;
            groupMember.setUcName(groupName);
            groupMember.setUcNum(groupNumber);
            groupMember.setUcPrio(7);
            groupMember.setUcType(2);

            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUcNum==".concat(String.valueOf(groupMember.getUcNum())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUcName==".concat(String.valueOf(groupMember.getUcName())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUcPrio==".concat(String.valueOf(groupMember.getUcPrio())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUcType==".concat(String.valueOf(groupMember.getUcType())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUtType==".concat(String.valueOf(groupMember.getUtType())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getGroupMembers==".concat(String.valueOf(groupMember.getGroupMembers())));
            CommonUtils.logWarning("ham_GroupBuildHelpV2", "调用接口创建群组前,groupMember.getUcAttr==".concat(String.valueOf(groupMember.getUcAttr())));
            try {
                // onGetData compares getDwSn with this 700, so only replies carrying it count as
                // answers to this create.
                IDSApiProxyMgr.getCurProxy().IIDT_GAdd(700L, groupMember);
                CommonUtils.logDebug("ham_GroupBuildHelpV2", "调用接口创建群组,IIDT_GAdd(700,groupMember);");
                CommonUtils.logDebug("ham_GroupBuildHelpV2", "调用接口创建群组,requestCode=" + requestCode + ",groupNum=" + groupNumber + ",groupName=" + groupName);
            } finally {
                // 启动 30 秒超时检测，超时未收到 IDT_GAdd(700) 响应则通知调用方
                CallbackTask timeoutTask = new CallbackTask(GroupBuilder.this, 2);
                // Set up in the finally block so the timeout is armed even when IIDT_GAdd throws;
                // the task is given the request code and group number.
                timeoutTask.code = requestCode;
                timeoutTask.text = groupNumber;
                mainHandler.removeCallbacks(timeoutTask);
                // Empties mainHandler of earlier timeouts and messages, so a new create replaces
                // the previous request's timeout instead of adding a second one.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(timeoutTask, TIME_OUT_CREATE_GROUP);
            }
        }
    }

    /**
     * 绑定 Activity 引用，仅当当前引用为空时才绑定。
     */
    public  void  bindActivity(Activity activity) {
        // Only the first activity binds; later ones are ignored even after the first has been
        // collected. In that case onGetData sees get() return null and loads no failure strings.
        if (activityRef == null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Only type 2 is handled; other types leave all state and the timeout untouched.
     */
    @Override
    public void onGetData(String msg, int type) {
        UserGroupData mGroupInfo = null;
        switch (type)
        {
            case 2:
            {
                String causeToast = "";
                String twoS  = "";
                try
                {
                    // Gson yields null for a null or empty msg, which the serial check below drops
                    // like a reply to another request.
                    mGroupInfo = new Gson().fromJson(msg, UserGroupData.class);
                } catch (JsonSyntaxException e)
                {
                    // An unparsable reply cannot be matched to a serial, yet it still cancels the
                    // pending timeout and sends message 1 with the generic failure text.
                    // mGroupInfo stays null, so the method then returns.
                    mainHandler.removeCallbacksAndMessages(null);
                    int resId = StringResourceIds.str_build_new_group_failed;
                    if (activityRef == null || activityRef.get() == null)
                    {
                        twoS = "";
                    } else
                    {
                        twoS = activityRef.get().getString(resId);
                    }

                    if (this.handler != null)
                    {
                        Message mMsg = this.handler.obtainMessage(1);
                        mMsg.arg1 = this.requestCode; // 方法调用传入 整数
                        mMsg.obj = twoS == null ? "" : twoS;
                        this.handler.sendMessage(mMsg);
                    }
                }

                // Replies for other serials are ignored, and the timeout keeps running for the
                // real answer.
                if (mGroupInfo == null || mGroupInfo.getDwSn() != 700L)
                {
                    return;
                }

                mainHandler.removeCallbacksAndMessages(null);
                int wRes = mGroupInfo.getwRes();
                // wRes 0 is success: message 2 goes first, then message 6 with the before and
                // after details, both with the same arg1.
                if (wRes == 0) {
                    if (this.handler != null)
                    {
                        Message mMsg = this.handler.obtainMessage(2);
                        mMsg.arg1 = this.requestCode; // 方法调用传入 整数
                        this.handler.sendMessage(mMsg);
                    }
                    /*
                     * 接口返回的号码为空时，使用 targetNumber。
                     */
                    String groupNumber = mGroupInfo.getUcNum();
                    // E.g. an empty UcNum with targetNumber "1001" gives "1001". The name is
                    // always targetName, whatever the reply carries.
                    groupNumber =  TextUtils.isEmpty(groupNumber) ? this.targetNumber : groupNumber;
                    String groupName =  this.targetName;
                    mGroupInfo.setUcName(groupName);
                    CommonUtils.logInfo("ham_GroupBuildHelpV2", "创建群组回调,requestCode=" + this.requestCode + ",创建" + groupNumber + "成功");
                    // 把创建前后的群组信息传递给 Handler
                    if (this.handler != null) {
                        Message mMessage = this.handler.obtainMessage();
                        mMessage.what = 6;
                        mMessage.arg1 = this.requestCode; // 方法调用传入 整数
                        Bundle bundle = new Bundle();
                        bundle.putString("key_group_number_before", this.previousNumber);
                        bundle.putString("key_group_name_before", this.previousName);
                        bundle.putString("key_group_number_after", groupNumber);
                        bundle.putString("key_group_name_after", groupName);
                        bundle.putInt("key_group_position_modified", this.previousPosition);
                        mMessage.setData(bundle);
                        this.handler.sendMessage(mMessage);
                    }
                } else {
                    // Code 41 means the group already exists: message 4 carries targetNumber, and
                    // GroupCreateCallback and GroupEditCallback then join it as they do after a
                    // success.
                    if (wRes == 41)
                    {
                        CommonUtils.logWarning("ham_GroupBuildHelpV2", "创建群组回调,requestCode=" + this.requestCode + ",群组" + this.targetNumber + "已存在,无法重复创建");
                        int i = requestCode;
                        String groupNumber = this.targetNumber;
                        if (this.handler != null)
                        {
                            Message mMessage = this.handler.obtainMessage(4);
                            mMessage.arg1 = i; // 方法调用传入 整数
                            mMessage.obj = groupNumber; // 方法调用传入 对象
                            this.handler.sendMessage(mMessage);
                        }
                    } else {
                        // 失败原因：错误码对应的描述
                        if (activityRef != null && activityRef.get() != null)
                        {
                            causeToast = com.bumptech.glide.StageSession.getCauseDescription(wRes, activityRef.get());
                        } else
                        {
                            causeToast = "";
                        }

                        StringBuilder sb = new StringBuilder();
                        int resId = StringResourceIds.str_build_new_group_failed;
                        if (activityRef == null || activityRef.get() == null)
                        {
                            twoS = "";
                        } else
                        {
                            twoS = activityRef.get().getString(resId);
                        }
                        // The text joins the generic failure string with the wRes reason. Each
                        // part is empty without an activity, and a null result is sent as "".
                        twoS = androidx.activity.result.StringJoins.finish(sb, twoS, causeToast);
                        CommonUtils.logError("ham_GroupBuildHelpV2", "创建群组回调,requestCode=" + this.requestCode + ",创建" + this.targetNumber + "失败;代码:" + wRes + ",原因：" + causeToast);
                        if (this.handler != null)
                        {
                            Message mMessage = this.handler.obtainMessage(3);
                            mMessage.arg1 = this.requestCode; // 方法调用传入 整数
                            mMessage.obj = twoS == null ? "" : twoS; // 方法调用传入 对象
                            this.handler.sendMessage(mMessage);
                        }
                    }

                }
            }
        }
    }
}
