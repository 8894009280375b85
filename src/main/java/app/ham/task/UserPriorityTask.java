/*
 * Raises a user's priority to 2 when their call sign is authenticated and the current priority is
 * 1 or lower. call() first settles authentication from a shared cache keyed by call sign, querying
 * only on a cache miss. Without authentication it logs and stops. With authentication it either
 * uses the given userData directly or registers a UserQueryCallback whose results go to a Handler.
 * raisePriority() logs the user's fields and, if needed, registers the dispatcher callback and
 * sends IDT_UModify with the raised priority. call() always returns an empty string.
 */
package app.ham.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.ActivityMessageHandler;
import com.zenlelio.ham.activity.CallbackDispatcher;
import com.zenlelio.ham.bean.AuthCallSignBean;

import app.ham.cache.ValueMap;
import app.data2.IdsCallbackRegistryHolder;
import app.util.CommonUtils;
import app.util.HamUtils3;
import app.util.UserQueryCallback;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * @function 用户优先级提升Task
 * 呼号已认证，且用户优先级不高于普通用户(1)时，提升到 2
 */
public final class UserPriorityTask implements Callable {
    /**
     * Weak so the task does not keep the context alive; when cleared, call() does nothing.
     */
    public WeakReference<Context> contextRef;
    public String callSign;
    public String userName;
    /**
     * When set, call() raises priority right away; when null, a user query is registered instead.
     */
    public UserData userData;
    // 异步查询用户信息的任务
    public UserQueryCallback authRequest;
    /**
     * Created with this task and added to the callback registry only when a modify request is
     * about to be sent.
     */
    public final CallbackDispatcher callback = new CallbackDispatcher(3, this);

    /**
     * Returns null both when no reference was given and when the context has been collected.
     */
    public final Context getContext() {
        return this.contextRef != null ? this.contextRef.get() : null;
    }


    @Override
    public final Object call() {
        // Without a context nothing is queried or changed, and the method falls through to return
        // "".
        if (this.getContext() != null) {
            Context context = this.getContext();
            String userNameStr = this.userName;
            String callSignStr = this.callSign;
            boolean has_callSign = false;
            {
                // 呼号是否已认证
                if (!TextUtils.isEmpty(callSignStr)) {
                    // Shared map from call sign to Boolean; entries survive across tasks, so a
                    // call sign is checked once per cache lifetime.
                    HashMap authCache = ValueMap.values;
                    // 优先使用缓存的结果，避免重复查询
                    if (authCache.containsKey(callSignStr)) {
                        // Boolean.TRUE.equals treats a missing or null entry as not authenticated
                        // instead of throwing.
                        has_callSign = Boolean.TRUE.equals(authCache.get(callSignStr));
                    } else {
                        // 只有缓存中不存在才去查询它
                        AuthCallSignBean bean = HamUtils3.queryAuthCallSign(context, userNameStr, callSignStr);
                        // A null query result is not cached, so the next task for the same call
                        // sign queries again.
                        if (bean != null) {
                            // Only status "auth_call_sign_pass", in any letter case, counts as
                            // authenticated; every other status is cached as false.
                            has_callSign = "auth_call_sign_pass".equalsIgnoreCase(bean.getAuthStatus());
                            authCache.put(callSignStr, has_callSign);
                        }
                    }
                }
            }
            // An empty call sign also lands here, since has_callSign keeps its false default.
            if (!has_callSign) {
                CommonUtils.logWarning("ham_PriorityAdd1", userName + "的呼号" + callSign + "未认证,不用提升优先级");
                return "";
            }
            if (userData != null) {
                this.raisePriority(userData);
            } else {
                // 先查询用户信息，结果通过 handler 回调
                authRequest = new UserQueryCallback(1);
                authRequest.account = userNameStr;
                Context authContext = this.getContext();
                final WeakReference<Context>  weakContext = new WeakReference<>(authContext);
                ActivityMessageHandler handlerCallback = new ActivityMessageHandler(22, this);
                authRequest.callbackHandler = new Handler(handlerCallback);
                // Adding the callback to the shared registry is what starts the query.
                IdsCallbackRegistryHolder.holder.addCallback(authRequest);

            }
        }
        // Returns "" on every path; outcomes are seen only through logs and callbacks.
        return "";
    }

    /**
     * 开始提升用户优先级
     *
     * @param userData 要提升优先级的用户
     */
    public final void raisePriority(UserData userData) {
        if (userData == null) {
            return;
        }
        // Logs every field of the user; the password is replaced with a fixed mask.
        CommonUtils.logInfo("ham_UserDataPrint", "账号UcNum：" + userData.getUcNum());
        CommonUtils.logInfo("ham_UserDataPrint", "名称(呼号)UcName：" + userData.getUcName());
        CommonUtils.logInfo("ham_UserDataPrint", "密码UcPwd：" + "******");
        CommonUtils.logInfo("ham_UserDataPrint", "类型(用户或账号类型)UcType：" + userData.getUcType());
        CommonUtils.logInfo("ham_UserDataPrint", "属性(设备种类)Attr：" + userData.getUcAttr());
        CommonUtils.logInfo("ham_UserDataPrint", "状态UcStatus：" + userData.getUcStatus());
        CommonUtils.logInfo("ham_UserDataPrint", "优先级UcPriority：" + userData.getUcPriority());
        CommonUtils.logInfo("ham_UserDataPrint", "并发用户数iConCurrent：" + userData.getiConCurrent());
        CommonUtils.logInfo("ham_UserDataPrint", "UcIP：" + userData.getUcIP());
        CommonUtils.logInfo("ham_UserDataPrint", "端口iPort：" + userData.getiPort());
        CommonUtils.logInfo("ham_UserDataPrint", "地址UcAddr：" + userData.getUcAddr());
        CommonUtils.logInfo("ham_UserDataPrint", "联系方式UcContact：" + userData.getUcContact());
        CommonUtils.logInfo("ham_UserDataPrint", "描述Desc：" + userData.getUcDesc());

        long cTime = userData.getCTime();
        // Positive times are shown as the number plus a date; zero or negative values are printed
        // as the bare number.
        CommonUtils.logInfo("ham_UserDataPrint", "创建时间CTime：" + (cTime > 0 ? cTime + ";" + CommonUtils.formatDate(new Date(cTime), "yyyy-MM-dd HH:mm:ss") : "" + cTime));

        long vTime = userData.getVTime();
        CommonUtils.logInfo("ham_UserDataPrint", "有效时间VTime：" + (vTime > 0 ? vTime + " " + CommonUtils.formatDate(new Date(vTime), "yyyy-MM-dd HH:mm:ss") : "" + vTime));

        CommonUtils.logInfo("ham_UserDataPrint", "锁组信息WorkInfo：" + userData.getWorkInfo());
        CommonUtils.logInfo("ham_UserDataPrint", "用户代理UserProxy：" + userData.getUcUserProxy());
        CommonUtils.logInfo("ham_UserDataPrint", "权限 iDataRole：" + userData.getiDataRole());
        CommonUtils.logInfo("ham_UserDataPrint", "菜单权限 iMenuRole：" + userData.getiMenuRole());
        CommonUtils.logInfo("ham_UserDataPrint", "部门DeptNum：" + userData.getUcDeptNum());
        CommonUtils.logInfo("ham_UserDataPrint", "身份证UcID：" + userData.getUcID());
        CommonUtils.logInfo("ham_UserDataPrint", "工作证UcWorkID：" + userData.getUcWorkID());
        CommonUtils.logInfo("ham_UserDataPrint", "单位WorkUnit：" + userData.getUcWorkUnit());
        CommonUtils.logInfo("ham_UserDataPrint", "职务(被当成地区)UcTitle：" + userData.getUcTitle());
        CommonUtils.logInfo("ham_UserDataPrint", "车牌CarID：" + userData.getUcCarID());
        CommonUtils.logInfo("ham_UserDataPrint", "电话UcTel：" + userData.getUcTel());
        CommonUtils.logInfo("ham_UserDataPrint", "其它UcOther：" + userData.getUcOther());

        // 设置优先级：普通用户的优先级是 1
        {
            CommonUtils.logInfo("ham_PriorityAdd1", "普通用户的优先级是1;" + userName + "的优先级是" + userData.getUcPriority());
            // Example: priority 0 or 1 is raised to 2; priority 2 or more is left unchanged and
            // nothing is sent.
            if (userData.getUcPriority() > 1) {
                CommonUtils.logWarning("ham_PriorityAdd1", userName + "的优先级已经比 普通用户 高了 ,无需提升优先级");
            } else {
                // The dispatcher goes into the registry before IDT_UModify is called.
                IdsCallbackRegistryHolder.holder.addCallback(callback);
                // This changes the passed UserData in place, so the caller's object shows priority
                // 2 even before the server answers.
                userData.setUcPriority(2);
                CommonUtils.logDebug("ham_PriorityAdd1", "修改" + userName + "的优先级 IDT_UModify(" + 407 + ", userData )");
                IDSApiProxyMgr.getCurProxy().IDT_UModify(407L, userData);
            }
        }
    }
}
