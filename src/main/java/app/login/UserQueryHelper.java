/*
 * Looks up one account's user record through the IDS proxy and reports it to a caller-supplied
 * Handler. queryUserByAccount sends query serial 300 and arms a 30-second timeout task on the
 * main-thread Handler, and onGetData handles type-16 replies. Errors go out as message 0 and
 * success as message 1. Both carry a Bundle with the same four keys, so the receiver reads either
 * case the same way.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;

import app.callback2.BackgroundTask;
import app.res.Drawable2;
import app.util.CommonUtils;
import app.util.CountryFlagUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 查询用户信息的帮助类.
 */

public final class UserQueryHelper implements IdsCallBack {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Account to query; it must be set before queryUserByAccount and is compared with each reply's
     * user number.
     */
    public String account;
    public Handler handler;
    /**
     * Optional context used only to resolve a country flag; without it the default logo id is
     * reported.
     */
    public WeakReference<Context> contextRef;

    /**
     * 查询用户信息.
     */
    public final void queryUserByAccount() {
        if (TextUtils.isEmpty(account)) {
            notifyError("User account can not be empty.");
            return;
        }

        CommonUtils.logDebug("ham_QueryUserHelp", "queryUserByAccount 查询用户信息 IDT_UQuery(300," + account + ")");
        IDSApiProxyMgr.getCurProxy().IDT_UQuery(300L, account);
        final BackgroundTask runnable = new BackgroundTask(14, this);
        Handler mainHandler = this.mainHandler;
        // Clearing the main handler leaves one timeout armed, so a repeated query restarts the
        // 30-second window.
        mainHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(runnable, 30000L);
    }

    /**
     * 发生错误,回调错误信息.
     */
    public final void notifyError(String hint) {
        // Error messages fill the success keys with the account, an empty name and country, and
        // the default logo.
        final Handler handler = this.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            msg.obj = hint;
            Bundle bundle = new Bundle();
            CommonUtils.logError("ham_QueryUserHelp", "查询" + account + "信息出错," + hint);
            bundle.putString(USER_ID, account);
            bundle.putString(USER_NAME, "");
            bundle.putString(COUNTRY_CODE, "");
            bundle.putInt(DRAWABLE_ID, Drawable2.ic_logo_ffffff);
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void onGetData(String data, int type) {
        if (type == 16) {
            //先取消超时任务.
            mainHandler.removeCallbacksAndMessages(null);
            // Every type-16 reply clears the timeout before any check, so a rejected reply reports
            // an error instead of waiting.
            UserOptResponse userOptResponse = null;
            try {
                userOptResponse = new Gson().fromJson(data, UserOptResponse.class);
            } catch (JsonSyntaxException e) {
                //吃掉异常.不处理.
            }

            //尝试将异常吃掉,防止回调的数据串,不是期望的类型时直接抛异常.只要不是期望的类型,进行展示错误信息即可.
            if (userOptResponse == null) {
                notifyError("转化成 UserOptResponse 出错.");
                return;
            }

            //操作码
            final int dwSn = userOptResponse.getDwSn();
            //结果码
            final int resultCode = userOptResponse.getwRes();

            // A reply with another serial is still reported as an error, since the timeout is
            // already cleared.
            if (dwSn != 300) {//不是查询的操作码.
                notifyError("不是查询用户的操作.");
                return;
            }

            UserData userData = userOptResponse.getUserData();
            // A reply with no user data skips the account check and goes on to the result code.
            if (null != userData && account.equals(userData.getUcNum())) {
                CommonUtils.logDebug("ham_QueryUserHelp", "查询用户信息回调.type==" + type + ",data==" + data);
            } else if (null != userData) {
                // A reply for another account is dropped; the timeout for the current query is posted again.
                mainHandler.postDelayed(new BackgroundTask(14, this), 30000L);
                return;
            }

            // Any non-zero code fails; for example, 5 produces the hint "结果码5（0表示查询成功）.".
            if (resultCode != 0) {//不为 0,都是错误的.
                notifyError("结果码" + resultCode + "（0表示查询成功）.");
                return;
            }

            final Handler handler = this.handler;
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                msg.obj = userOptResponse;

                Bundle bundle = new Bundle();
                String userId;
                String userName;
                String countryCode;
                int drawableId = Drawable2.ic_logo_ffffff;
                UserData userData2 = userOptResponse.getUserData();
                if (userData2 != null) {
                    // The title field is read as the country code that picks the flag.
                    userId = userData2.getUcNum();
                    userName = userData2.getUcName();
                    countryCode = userData2.getUcTitle();//职务.
                } else {
                    userId = "";
                    userName = "";
                    countryCode = "";
                }

                Context context = null;
                if (contextRef != null) {
                    context = contextRef.get();
                }
                // A flag is looked up only when the context is still alive and the code is
                // non-empty; otherwise the default logo id stays.
                if (context != null && !TextUtils.isEmpty(countryCode)) {
                    drawableId = CountryFlagUtil.getFlagResId((contextRef == null ? null : contextRef.get()),
                            Locale.getDefault(), countryCode);
                }

                StringBuilder builder = new StringBuilder();
                builder.append("查询用户信息成功").append(",").append("账号").append(userId).append(",")
                        .append("呼号").append(userName).append(",")
                        .append("职务(地区码)").append(countryCode).append(",").append("国旗图片ID").append(drawableId);

                CommonUtils.logDebug("ham_QueryUserHelp", builder.toString());

                bundle.putString(USER_ID, userId);
                bundle.putString(USER_NAME, userName);
                bundle.putString(COUNTRY_CODE, countryCode);
                bundle.putInt(DRAWABLE_ID, drawableId);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
            }
        } //end type16
    }

    /**
     * Bundle keys shared by the error and success messages.
     */
    private static final String USER_ID = "key_user_id";
    private static final String USER_NAME = "key_user_name";
    private static final String COUNTRY_CODE = "key_country_code";
    private static final String DRAWABLE_ID = "key_drawable_id";
}
