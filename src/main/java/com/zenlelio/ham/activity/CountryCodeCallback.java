package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.login.UserQueryHelper;
import app.util.CommonUtils;

import com.zenlelio.ham.fragment.MemberFragment;

import p0.MemberRunnable;

/**
 * Kind 1: the result of MemberFragment's country-code query for userNum. It unregisters the task
 * and frees the fragment for the next query; on a result (what 1) it caches and stores the flag
 * and redraws the rows. Failures (0) and timeouts (2) are only logged.
 */
public final class CountryCodeCallback implements Handler.Callback {
    public final MemberFragment fragment;
    public final UserQueryHelper task;
    public final String userNum;
    public final AppCompatActivity activity;
    public final int kind;

    public CountryCodeCallback(MemberFragment fragment, UserQueryHelper task, String userNum, AppCompatActivity activity, int kind) {
        this.fragment = fragment;
        this.task = task;
        this.userNum = userNum;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        IdsCallbackRegistryHolder.holder.removeCallback(task);
        fragment.isQuerying = false;
        Bundle data = msg.getData();
        if (msg.what == 1 && data != null) {
            String countryCode = data.getString("key_country_code");
            int drawableId = data.getInt("key_drawable_id");
            PairCache.forward.put(userNum, countryCode);
            PairCache.backward.put(userNum, drawableId);
            HamUtils.saveCountryInfo(activity, userNum, com.bumptech.glide.PickStore.getPickedIp(), countryCode, drawableId);
            activity.runOnUiThread(new MemberRunnable(fragment, 1));
        } else {
            CommonUtils.logError("ham_MemberFragment", "查询" + userNum + "地区代码失败或超时," + msg.obj);
        }
        return true;
    }
}
