/*
 * Resolves country flag drawables and call-sign authentication states for display, answering
 * through a Handler.Callback. Each lookup tries the fastest source first: the in-memory maps
 * ValueMap, PairCache and NameMap, then the local database or the UserData held by LinkV7Manager,
 * and only then a task on the executor. Cache and database hits call the callback directly on the
 * caller's thread. Server requests reply through a main-looper Handler. The static lastCallSign
 * and lastCallSignTime fields are shared by every instance and throttle repeated server requests
 * for the same call sign.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.hbb20.CCPCountry;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.ActivityMessageDispatcher;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AuthCallSignBean;

import app.LinkV7Manager;
import executor.ThreadConfig;
import executor.ExecutorHolder;
import app.ham.cache.NameMap;
import app.ham.cache.PairCache;
import app.ham.cache.ValueMap;
import app.ham.task.CallSignAuthTask;
import app.ham.task.CountryLoadTask;
import app.ham.task.WorkerTask;
import app.res.Drawable2;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CountryFlagUtil {
    private static final String TAG = "ham_CountryIconUtil";
    
    /**
     * 上次请求的地区码
     */
    public static String lastCountryCode;
    
    /**
     * 上次请求地区码的时间戳（毫秒）
     */
    public static long lastCountryCodeTime = 0L;
    
    /**
     * 上次认证的时间戳（毫秒）
     */
    public static long lastCallSignTime = 0L;
    
    /**
     * 上次认证的呼号（用于优化：相同呼号在5分钟内不重复请求）
     */
    public static String lastCallSign;
    
    /**
     * Set only when the constructor is given type 1; otherwise it is null until
     * requestCallSignAuth fills it. showMyCountryDrawable and showOtherUserCountryDrawable call
     * isShutdown on it directly.
     */
    public ThreadPoolExecutor executor;

    // type 为 1 时使用共享线程池
    public CountryFlagUtil(int type) {
        // Type 1 takes the shared ExecutorHolder pool; any other value leaves the executor unset.
        switch (type) {
            case 1: {
                TimeUnit timeUnit = ThreadConfig.timeUnit;
                executor = ExecutorHolder.executor;
                return;
            }
            default:
                return;
        }
    }
    
    /**
     * 根据国家名称或地区码获取国旗资源 ID
     * @param context 上下文
     * @param locale 语言环境
     * @param ucTitle 国家名称或地区码
     * @return 国旗资源 ID，查找失败时返回默认 LOGO
     */
    public static int getFlagResId(Context context, Locale locale, String ucTitle){
        if(TextUtils.isEmpty(ucTitle)) {
            return Drawable2.ic_logo_ffffff;
        }

        // Lookup goes through CountryFinder by name or code. Both an empty title and an unmatched
        // title give the same default logo, so callers cannot tell the two apart.
        CCPCountry country2 = CountryFinder.findCountryByNameCode(context, locale, ucTitle);
        if(country2 == null){
            return Drawable2.ic_logo_ffffff;
        }

        int flagID= country2.getFlagID();
        return flagID;
    }

    //判断呼号的认证结果: 先查缓存, 再查本地数据库, 都没有则请求服务器
    public void checkCallSignAuth(FragmentActivity activity, String userId, String callSign, Handler.Callback callback) {
        // Empty call signs produce no callback at all, not even a negative result.
        if (TextUtils.isEmpty(callSign)) {
            return;
        }

        /// 1. 先从内存缓存中查找
        if (ValueMap.values.containsKey(callSign)) {
            final Object authState = ValueMap.values.get(callSign);
            // Only a stored Boolean.TRUE counts as authenticated; null or any other cached value
            // gives false.
            boolean isAuthed = Boolean.TRUE.equals(authState);
            CommonUtils.logInfo("ham_AuthCallSignUtil", "从 缓存 中判断呼号" + callSign + "的认证结果是" + isAuthed);

            android.os.Message mg = new android.os.Message();
            mg.what = 5;

            Bundle data = new Bundle();
            //用户ID
            data.putString("key_user_id", userId);
            //呼号
            data.putString("key_call_sign", callSign);
            //呼号的认证结果
            data.putBoolean("key_auth_state", isAuthed);

            mg.setData(data);
            // The callback runs synchronously on the calling thread with what 5, marking a cache
            // answer.
            callback.handleMessage(mg);
            return;// 缓存中存在，直接返回
        }

        /// 2. 内存中没查到，从本地数据库中查找
        AuthCallSignBean authCallSignBean = HamUtils3.queryAuthCallSign(activity, userId, callSign);
        if (authCallSignBean != null) {
            final String authStatus = authCallSignBean.getAuthStatus();
            // Case-insensitive match, so any other status text, or null, is reported as not
            // authenticated.
            boolean isAuthed = "auth_call_sign_pass".equalsIgnoreCase(authStatus);

            android.os.Message mg = new android.os.Message();
            mg.what = 6;

            Bundle data = new Bundle();
            //用户ID
            data.putString("key_user_id", userId);
            //呼号
            data.putString("key_call_sign", callSign);
            //呼号认证状态
            data.putBoolean("key_auth_state", isAuthed);

            mg.setData(data);
            // what 6 distinguishes a database answer from a cache answer.
            callback.handleMessage(mg);
            return;// 数据库中存在，直接返回
        }

        /// 3. 内存和数据库中都没有，请求服务器
        requestCallSignAuth(activity, userId, callSign, callback);
    }

    //如果5分钟内请求过相同呼号,则直接返回,防止短时间内请求太频繁
    public void requestCallSignAuth(FragmentActivity activity, String userId, String callSign, Handler.Callback callback) {
        if (TextUtils.isEmpty(callSign)) {
            return;
        }
        long now = System.currentTimeMillis();// 记录当前时间, 用于和上次请求时间比较
        // The window is 5 * 60 * 1000 = 300000 ms and includes its end. For the same call sign, a
        // request 300000 ms after the last one returns early and one at 300001 ms goes out. A
        // different call sign always passes. The zero check lets the very first request through.
        if (callSign.equals(lastCallSign) && lastCallSignTime != 0L && now - lastCallSignTime <= 5 * 60 * 1000) {
            return;
        }

        //更新最新一次请求的信息
        lastCallSign = callSign;
        lastCallSignTime = now;

        //在主线程回调请求结果
        Handler.Callback authCallSignHandlerCallback = new ActivityMessageDispatcher(activity, callback);
        Handler handler = new Handler(Looper.getMainLooper(), authCallSignHandlerCallback);

        CallSignAuthTask authTask = new CallSignAuthTask();
        authTask.token = "YOUR_AUTH_TOKEN";
        authTask.callSign = callSign;
        authTask.userId = userId;
        authTask.target = handler;

        if(executor == null){
            executor = LinkV7Manager.getExecutorService();
        }

        if(!executor.isShutdown()){
            executor.submit(authTask);
        }
    }

    //展示当前账户的国旗: 先查缓存, 再查 UserData 中的地区码, 都没有则提交后台查询任务并先展示默认 LOGO
    public void showMyCountryDrawable(BaseActivity activity, String userId, android.os.Handler.Callback callback) {
        // 如果userId为空，尝试使用当前登录用户的ID
        if (TextUtils.isEmpty(userId)) {
            // Only the current account is filled in here; the cache key and the message both use
            // the replaced id.
            userId = ContactUtils.getAccount();
        }
        
        // 先从缓存中查找
        Integer cachedDrawableId  = (Integer) PairCache.backward.get(userId);
        if(cachedDrawableId != null) {
            CommonUtils.logInfo(TAG, "showMyCountryDrawable,从缓存中读取" + userId + "的国旗图片ID==" + cachedDrawableId);
            //展示从缓存中读取的国旗图片id
            android.os.Message mg = new android.os.Message();
            mg.what = 1;

            Bundle data = new Bundle();
            //user_id = userId == 当前账户账号
            data.putString("key_user_id", userId);
            //当前为空
            data.putString("key_user_name", "");
            //地区码为空
            data.putString("key_country_code", "");
            //缓存的国旗图片ID
            data.putInt("key_drawable_id", cachedDrawableId);

            mg.setData(data);
            callback.handleMessage(mg);
            return;//返回
        }

        // 如果缓存中没有, 再从 UserData 中读取地区码
        String ucTitle = "";
        UserData userData = LinkV7Manager.userData;
        if (userData != null) {
            ucTitle = userData.getUcTitle();
        }
        if(!TextUtils.isEmpty(ucTitle)) {
            //用"地区码"获取国旗图片id
            int flagDrawableId = getFlagResId(activity, null, ucTitle);
            CommonUtils.logInfo(TAG, "showMyCountryDrawable,从 UserData 中读取" + userId + "的地区码==" + ucTitle + ",国旗图片ID" + flagDrawableId);

            //更新缓存
            PairCache.backward.put(userId, flagDrawableId);

            //展示从用户数据中读取的地区码对应的国旗
            android.os.Message mg = new android.os.Message();
            mg.what = 1;

            Bundle data = new Bundle();
            //userId = userId == 当前账号
            data.putString("key_user_id", userId);
            //当前为空
            data.putString("key_user_name", "");
            //当前账户的地区码
            data.putString("key_country_code", ucTitle);
            //当前账户的地区码 == ucTitle 对应的图片
            data.putInt("key_drawable_id", flagDrawableId);

            mg.setData(data);
            callback.handleMessage(mg);
            return;//刷新后返回
        }

        //缓存和 UserData 中都没有: 提交后台查询任务, 并立即展示默认 LOGO
        if(!executor.isShutdown()){
            WorkerTask dbTask = new WorkerTask(activity, userId, callback);
            executor.submit(dbTask);
        }
        
        // 立即展示默认logo
        android.os.Message mg = new android.os.Message();
        mg.what = 1;

        Bundle data = new Bundle();
        //user_id = userId == 当前账户账号
        data.putString("key_user_id", userId);
        //当前为空
        data.putString("key_user_name", "");
        //地区码为空
        data.putString("key_country_code", "");
        //默认 LOGO
        data.putInt("key_drawable_id", Drawable2.ic_logo_ffffff);

        mg.setData(data);
        callback.handleMessage(mg);
    }

    public void showOtherUserCountryDrawable(FragmentActivity activity, String userId, android.os.Handler.Callback callback){
        // There is no empty-userId substitution here, unlike showMyCountryDrawable.
        Integer cachedDrawableId = (Integer) PairCache.backward.get(userId);
        if(cachedDrawableId != null) {
            CommonUtils.logInfo(TAG, "showOtherUserCountryDrawable,从缓存中读取" + userId + "的国旗图片ID==" + cachedDrawableId);

            android.os.Message mg = new android.os.Message();
            mg.what = 1;

            Bundle data = new Bundle();
            //user_id == 要展示国旗图标的用户ID
            data.putString("key_user_id", userId);
            //当前为空
            data.putString("key_user_name", "");
            //当前为空
            data.putString("key_country_code", "");
            //缓存的国旗图片ID
            data.putInt("key_drawable_id", cachedDrawableId);

            mg.setData(data);
            callback.handleMessage(mg);
            return;//返回
        }

        // The WorkerTask is submitted on every cache miss, before the NameMap check. When that
        // check does not return early, a CountryLoadTask is submitted as well, so one call can
        // queue two tasks.
        if(!executor.isShutdown()){
            WorkerTask dbTask = new WorkerTask(activity, userId, callback);
            executor.submit(dbTask);
        }

        //为TRUE表示本地数据库中没有读取到国家编码
        Object isNull = NameMap.names.get(userId);
        // A TRUE entry marks a user already known to have no country code, so the default logo is
        // shown and no CountryLoadTask is queued.
        if(Boolean.TRUE.equals(isNull)) {
            CommonUtils.logInfo(TAG, "showOtherUserCountryDrawable,缓存中没找到" + userId + "的国旗图片ID,本地数据库中也没有,显示默认的LOGO.");
            android.os.Message mg = new android.os.Message();
            mg.what = 1;

            Bundle data = new Bundle();
            //user_id == 要展示国旗图标的用户ID
            data.putString("key_user_id", userId);
            //当前为空
            data.putString("key_user_name", "");
            //当前为空
            data.putString("key_country_code", "");
            //默认 LOGO
            data.putInt("key_drawable_id", Drawable2.ic_logo_ffffff);

            mg.setData(data);
            callback.handleMessage(mg);
            return;
        }

        //否则再提交国家信息加载任务
        if(!executor.isShutdown()){
            // The task is given this instance, so it runs with the same executor and shared state.
            CountryLoadTask dbTask = new CountryLoadTask(this, activity, userId, callback);
            executor.submit(dbTask);
        }

    }

}
