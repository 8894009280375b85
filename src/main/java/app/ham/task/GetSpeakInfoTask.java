/*
 * Loads one page of an account's stored speech records from the local database, attaches a country
 * icon to each speaker, and posts the page to a Handler in reverse row order. It posts what=1 at
 * start, 5 when the page is empty, and 6 with the list in the bundle under
 * "bundle_key_speak_info_list". Icons come from PairCache, then the signed-in user's UserData,
 * then the local country table, then a default logo.
 */
package app.ham.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.bean.CountryInfoBean;
import com.zenlelio.ham.bean.SpeakInfoBean;

import app.data.BitmapResourceWriter;
import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.LinkV7Manager;
import app.res.Drawable2;
import app.util.CommonUtils;
import app.util.CountryFlagUtil;
import app.util.ContactUtils;
import app.util2.DataUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// 获取讲话记录的任务
public final class GetSpeakInfoTask implements Callable<String> {
    /**
     * Must be set before call(). A cleared reference ends the task after what=1, with nothing else
     * posted.
     */
    public WeakReference<Context> contextRef;
    public Handler handler;
    public String account;
    /**
     * limit and offset page through the rows using SQLite's "limit offset,count" form, so offset
     * 20 with limit 10 returns up to ten rows after skipping twenty. The SQL has no order by, so
     * it does not fix which rows form a page.
     */
    public int limit;
    public int offset;
    // 用于获取国家图标ID的工具类
    public final CountryFlagUtil countryIconResolver;
    // 当前登录用户自己的账号
    public final String selfAccount;

    /**
     * Reads the signed-in account once, at construction.
     */
    public GetSpeakInfoTask() {
        this.countryIconResolver = new CountryFlagUtil(1);
        this.selfAccount = ContactUtils.getAccount();
    }

    @Override
    public String call() {
        if (handler != null) {
            Message msg = handler.obtainMessage(1);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
        // contextRef itself must not be null, or this line throws.
        Context context = contextRef.get();
        if(context != null){
            String account = this.account;
            int offset= this.offset;
            int limit= this.limit;
            List<SpeakInfoBean> infoList = new ArrayList<>();

            BitmapResourceWriter dbHelper = BitmapResourceWriter.getInstance(context);
            SQLiteDatabase db = dbHelper.open();
            // The account is bound as a query argument; only the two integers are concatenated
            // into the SQL text.
            String sql = "select * from speak_info where account = ? limit " + offset + "," + limit;
            CommonUtils.logInfo("ham_LastSpeakInfoManager", sql);
            Cursor cursor = db.rawQuery(sql, new String[]{account});
            if (cursor != null) {
                try {
                    CommonUtils.logInfo("ham_LastSpeakInfoManager", "querySpeakInfo  cursor.getCount()=" + cursor.getCount());
                    while (cursor.moveToNext()) {
                        SpeakInfoBean speakMember = DataUtils.readSpeakInfo(cursor);
                        infoList.add(speakMember);
                    }
                } finally {
                    // The cursor is closed in finally, so a failure while reading rows does not
                    // leave it open.
                    cursor.close();
                }
            }
            dbHelper.close();

            CommonUtils.logInfo("ham_GetSpeakInfo", "查询出来的 讲话记录条数==" + infoList.size());
            int size = infoList.size();
            // An empty page posts only what=5, and no what=6 follows.
            if (size == 0) {
                // 没有查询到讲话记录
                if (handler != null) {
                    Message msg = handler.obtainMessage(5);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }

            } else {
                for (SpeakInfoBean speakMember : infoList) {
                    // 显示讲话人图标
                    String speaker_id = speakMember.getSpeaker_id();
                    // Same icon chain as the member list: the cache by speaker id, then UserData
                    // for the signed-in user, then the country table, then the default logo.
                    Integer speakerDrawableId = PairCache.backward.get(speaker_id);
                    if (speakerDrawableId != null) {
                        speakMember.setCountryIconId(speakerDrawableId);
                    } else {
                        // 讲话人是当前登录用户
                        if (selfAccount.equals(speaker_id)) {
                            // 改成从UserData中获取地区码, 从UserData中读取地区码很快
                            String countryCode = "";
                            UserData user = LinkV7Manager.userData;
                            if (user != null) {
                                countryCode = user.getUcTitle();
                            }
                            if (!TextUtils.isEmpty(countryCode)) {
                                speakerDrawableId = CountryFlagUtil.getFlagResId(context, null, countryCode);
                                speakMember.setCountryIconId(speakerDrawableId);
                            }
                        }
                    }
                    if (speakMember.getCountryIconId() == null) {
                        // 获取成员的国家信息
                        CountryInfoBean countryInfoBean = null;
                        // context is known to be non-null on this path, so the country lookup runs
                        // without the guard the member list needs.
                        com.bumptech.glide.PickStore.getPickedIp();
                        countryInfoBean = HamUtils.queryCountryInfo(context,speaker_id);
                        if (countryInfoBean != null) {
                            String countryCode = countryInfoBean.getCountry_code();
                            speakerDrawableId = CountryFlagUtil.getFlagResId(context, null, countryCode);
                            speakMember.setCountryIconId(speakerDrawableId);
                        }
                    }
                    // 显示白色LOGO
                    if (speakMember.getCountryIconId() == null) {
                        speakMember.setCountryIconId(Drawable2.ic_logo_ffffff);
                    }
                    // Pauses 5 ms per record, so a page of 50 adds about a quarter second.
                    SystemClock.sleep(5);
                }

                // 以逆序显示讲话记录
                List<SpeakInfoBean> newInfoList = new ArrayList<>(size);
                // Reverses the page, so three rows a, b, c are posted as c, b, a. A single row is
                // copied as is.
                if (size == 1) {
                    newInfoList.addAll(infoList);
                } else {
                    for (int i = size-1; i >= 0; i--) {
                        SpeakInfoBean speakMember = infoList.get(i);
                        newInfoList.add(speakMember);
                    }
                    CommonUtils.logInfo("ham_GetSpeakInfo", "逆序后 讲话记录条数==" + newInfoList.size());
                }

                if (handler != null) {
                    Message msg = handler.obtainMessage(6);
                    Bundle data = new Bundle();
                    // The unchecked cast lets the list go into the bundle as a Parcelable list.
                    data.putParcelableArrayList("bundle_key_speak_info_list", (ArrayList<? extends Parcelable>) newInfoList);
                    msg.setData(data);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        return "";
    }
}
