/*
 * Handles the reply to a per-user country-code query, then passes the same Message to an optional
 * delegate. Every reply first removes the owner from IdsCallbackRegistryHolder.holder. A what of 1
 * stores the country code in PairCache.forward and the drawable id in PairCache.backward, both
 * keyed by user id, and saves them with the picked IP through HamUtils.saveCountryInfo. Mode 0
 * also logs failures (what 0) and timeouts (what 2); any other mode instead counts
 * DataUtils.pendingCount down.
 */
package app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.data2.IdsCallbackRegistryHolder;
import app.login.UserQueryHelper;
import app.util2.DataUtils;

public final class CountryIconHandler implements Handler.Callback {

    /**
     * 0 selects the logging branch; every other value selects the counting branch.
     */
    public final int mode;
    public final UserQueryHelper owner;

    public final FragmentActivity activity;
    public final Handler.Callback delegate;

    public CountryIconHandler(UserQueryHelper owner, FragmentActivity activity, Handler.Callback delegate, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
        this.delegate = delegate;
    }


    /**
     * Always returns true, so the Handler's own handleMessage is never reached after this
     * callback.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (mode) {
            case 0: {
                /*有查询结果回调过来时候移除等待中该用户的占位标志*/
                IdsCallbackRegistryHolder.holder.removeCallback(owner);
                int what = msg.what;
                if (what == 1) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String key_user_id = data.getString("key_user_id");
                        String key_country_code = data.getString("key_country_code");
                        // Bundle.getInt yields 0 when the key is absent, so a reply without a
                        // drawable id caches 0.
                        int key_drawable_id = data.getInt("key_drawable_id");
                        /*封装查询结果到 2个缓存中 */
                        PairCache.forward.put(key_user_id, key_country_code);
                        PairCache.backward.put(key_user_id, key_drawable_id);
                        /*用户名对应的图片id资源也持久化到本地*/
                        HamUtils.saveCountryInfo(activity, key_user_id, com.bumptech.glide.PickStore.getPickedIp(), key_country_code, key_drawable_id);
                    }
                } else if (what == 0) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        CommonUtils.logError("ham_CountryIconUtil", "查询"
                                + data.getString("key_user_id") + "职务(地区代码)失败!" + msg.obj);
                    }
                } else if (what == 2) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        CommonUtils.logDebug("ham_CountryIconUtil", "查询"
                                + data.getString("key_user_id") + "职务(地区代码)超时");
                    }
                }
                //再交给外部回调处理
                if (delegate != null) {
                    // The delegate runs only after both caches have been written and saved.
                    delegate.handleMessage(msg);
                }
                return true;
            }
            // Counts down without going below zero: 3 becomes 2, while 1, 0 or a negative value
            // all become 0.
            default: {
                //查询结果返回一条，执行任务数量就要少一个
                if (DataUtils.pendingCount > 1) {
                    --DataUtils.pendingCount;
                } else {
                    DataUtils.pendingCount = 0;
                }
                //有查询结果回调过来时候移除等待中该用户的占位标志
                IdsCallbackRegistryHolder.holder.removeCallback(owner);
                int what = msg.what;
                if (what == 1) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String key_user_id = data.getString("key_user_id");
                        String key_country_code = data.getString("key_country_code");
                        int key_drawable_id = data.getInt("key_drawable_id");
                        /*封装查询结果到 2个缓存中 */
                        PairCache.forward.put(key_user_id, key_country_code);
                        PairCache.backward.put(key_user_id, key_drawable_id);
                        /*用户名对应的图片id资源也持久化到本地*/
                        HamUtils.saveCountryInfo(activity, key_user_id,
                                com.bumptech.glide.PickStore.getPickedIp(), key_country_code,
                                key_drawable_id);
                    }
                }
                //再交给外部回调处理
                if (delegate != null) {
                    delegate.handleMessage(msg);
                }
                return true;
            }
        }
    }

}
