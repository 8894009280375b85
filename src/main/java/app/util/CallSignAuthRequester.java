/*
 * Asks the server whether a call sign is authenticated, but only when the call sign is non-empty,
 * has no entry in the ValueMap cache, has no stored row in the local database, and no earlier
 * request from this object is still marked as running. Accepted requests build a CallSignAuthTask
 * whose reply target is a Handler on the main looper, and submit it to a lazily obtained executor.
 * The authInFlight flag is the state shared between calls and is set before the task is built.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlelio.ham.activity.MessageHandler;
import com.zenlelio.ham.bean.AuthCallSignBean;

import app.LinkV7Manager;
import app.adapter.MemberUpdateCallback;
import app.ham.cache.ValueMap;
import app.ham.task.CallSignAuthTask;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 呼号认证请求器：向服务器请求呼号认证结果，结果在主线程回调。
 */
public final class CallSignAuthRequester {
    /**
     * Stays null until the first request that passes every check, which then fills it from
     * LinkV7Manager and reuses it afterwards.
     */
    public ThreadPoolExecutor executor;
    /** 为 true 表示已有一次认证请求正在执行，再次触发应直接返回 */
    public volatile boolean authInFlight = false;

    /**
     * 发起呼号认证请求。仅在非空、缓存无结果、本地无结果、且当前无进行中请求时才执行。
     *
     * @param context   用于查询本地库的上下文
     * @param userId    用户 ID
     * @param callSign  要认证的呼号
     * @param callback  结果回调
     */
    public final synchronized void requestAuth(Context context, String userId, String callSign, MemberUpdateCallback callback) {
        if (TextUtils.isEmpty(callSign)) return;
        if (ValueMap.values.containsKey(callSign)) {
            return;
        }
        AuthCallSignBean fromDb = HamUtils3.queryAuthCallSign(context, userId, callSign);
        if (fromDb != null) {
            return;
        }
        // The method is synchronized, so among callers of this method the test of authInFlight and
        // the assignment below happen as one step and two threads cannot both pass.
        if (authInFlight) {
            return;
        }
        authInFlight = true;

        // MessageHandler receives this requester, so the reply handling can reach its state on the
        // main thread.
        Handler.Callback authCallSignHandlerCallback = new MessageHandler(this, context, 2, callback);
        Handler handler = new Handler(Looper.getMainLooper(), authCallSignHandlerCallback);
        CallSignAuthTask authTask = new CallSignAuthTask();
        authTask.token = "YOUR_AUTH_TOKEN";
        authTask.callSign = callSign;
        authTask.userId = userId;
        authTask.target = handler;

        if (executor == null) {
            executor = LinkV7Manager.getExecutorService();
        }
        // When the executor is shut down the task is not submitted and no reply reaches the
        // callback.
        if (!executor.isShutdown()) {
            executor.submit(authTask);
        }
    }
}
