/*
 * Builds the display list of one group's members from the in-memory group data in PersonCtrl and
 * reports progress to a Handler. It posts what=2 at start, 3 when no group id was given, 4 when
 * the result is null or empty, and 6 with the sorted list (or null) in msg.obj. Each active member
 * gets a country flag from a chain of sources: PairCache, then the signed-in user's UserData, then
 * the local country table, then a default logo. It also gets a call-sign authorisation flag, from
 * the ValueMap cache or else a local query. call() sleeps and queries the database, so it blocks
 * its thread.
 */
package app.ham.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.CountryInfoBean;
import com.zenlelio.ham.bean.MemberEntity;

import app.LinkV7Manager;
import app.ham.cache.PairCache;
import app.ham.cache.ValueMap;
import app.ham.dao.HamUtils;
import app.res.Drawable2;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CountryFlagUtil;
import app.util.HamUtils3;
import app.util.MemberComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

// 获取群成员的任务
public final class GetMemberTask implements Callable<String> {
    /**
     * Optional. When it is null, the self flag lookup, the database country lookup and the
     * authorisation query are all skipped, so members without a cached icon get the default logo.
     */
    public Context context;
    public Handler handler;
    public String groupId;
    // 用于比较群成员的比较器
    public final MemberComparator comparator;
    // 用于获取国家图标ID的工具类
    public final CountryFlagUtil countryIconResolver;
    // 当前登录用户自己的账号
    public final String selfAccount;

    /**
     * Reads the signed-in account once, so members are compared against the account that was
     * current when the task was constructed.
     */
    public GetMemberTask() {
        new HamUtils3(false);
        comparator = new MemberComparator();
        countryIconResolver = new CountryFlagUtil(1);
        selfAccount = ContactUtils.getAccount();
    }

    @Override
    public String call() {
        // What=2 is posted before any validation, so the receiver sees it even for an empty group
        // id.
        if (handler != null) {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
        List<MemberEntity> memberList = null;
        String groupId = this.groupId;
        CommonUtils.logInfo("ham_GetMemberTask2", "groupId==" + groupId);
        // An empty id still falls through to the messages below. The handler then receives 2, 3, 4
        // and finally 6 with a null obj, in that order.
        if (TextUtils.isEmpty(groupId)) {
            if(handler != null){
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        } else {
            // 从PersonCtrl.mGroupData中获取群成员信息
            boolean handled = false;
            List<UserGroupData> groups = PersonCtrl.mGroupData;
            if (!groups.isEmpty()) {
                // The loop runs over a copy of the shared list, so the slow per-member work below
                // does not iterate the live list.
                List<UserGroupData> snapshot = new ArrayList<>(groups);
                // 显示白色LOGO图片
                int defaultLogoId = Drawable2.ic_logo_ffffff;
                CommonUtils.logInfo("ham_GetMemberTask2", "默认的白色LOGO图片ID是"+defaultLogoId+"地区码为空 或 未知 时 ,默认显示白色LOGO.");
                for (UserGroupData group : snapshot) {
                    // Only the first group whose number equals groupId is used. The break below
                    // ends the search even when that group has no members, which leaves handled
                    // false and the result null.
                    if (group.getUcNum().equals(groupId)) {
                        List<Member.MemberBean> members = group.getMemberBeen();
                        if (members != null && !members.isEmpty()) {
                            List<MemberEntity> tempMemberList = new ArrayList<>(members.size());
                            for (Member.MemberBean memberBean : members) {
                                // Only members with status 1 are listed. If none qualify, the list
                                // is empty but handled is still true, so the handler gets what=4
                                // and then what=6 with an empty list.
                                if (memberBean.getStatus() == 1) {
                                    MemberEntity entity = new MemberEntity();
                                    entity.setAccount(memberBean.getNum());
                                    entity.setUserName(memberBean.getName());
                                    // The member name doubles as the call sign for the
                                    // authorisation lookups below.
                                    String callsign = memberBean.getName(); // 呼号
                                    // A cached icon id for the account wins, and the later steps
                                    // run only while the drawable id is still null.
                                    Integer countryIconId = PairCache.backward.get(memberBean.getNum());
                                    if (countryIconId != null) {
                                        CommonUtils.logInfo("ham_GetMemberTask2", "从缓存中读取账号"+memberBean.getNum()+"呼号"+callsign+"的图片ID是"+countryIconId);
                                        entity.setCountryDrawableId(countryIconId);
                                    } else {
                                        // 同一群中的当前登录用户
                                        if (selfAccount.equals(memberBean.getNum())) {
                                            // 改成从UserData中获取地区码, 从UserData中读取地区码很快
                                            String countryCode = "";
                                            UserData user = LinkV7Manager.userData;
                                            if (user != null) {
                                                // The signed-in user's country code comes from the
                                                // title field of UserData. An empty code leaves the
                                                // icon unset, so the database step below is tried.
                                                countryCode = user.getUcTitle();
                                            }
                                            entity.setCountryCode(countryCode);
                                            if (context != null) {
                                                if (!TextUtils.isEmpty(countryCode)) {
                                                    countryIconId = CountryFlagUtil.getFlagResId(context, null, countryCode);
                                                    CommonUtils.logInfo("ham_GetMemberTask2", "从UserData中读取账号"+memberBean.getNum()+"呼号"+callsign+"的地区码是"+countryCode+",根据地区码查到的图片ID是"+countryIconId);
                                                    entity.setCountryDrawableId(countryIconId);
                                                }
                                            }
                                        }
                                    }
                                    // 从数据库中读取群成员列表持久化存储到本地的地区码
                                    if (entity.getCountryDrawableId() == null) {
                                        // 获取成员的国家信息
                                        CountryInfoBean countryInfoBean = null;
                                        if (context != null) {
                                            String member = memberBean.getNum();
                                            com.bumptech.glide.PickStore.getPickedIp();
                                            // A per-member database lookup that runs only when the
                                            // earlier steps found no icon.
                                            countryInfoBean = HamUtils.queryCountryInfo(context, member);
                                            if (countryInfoBean != null) {
                                                String countryCode = countryInfoBean.getCountry_code();
                                                countryIconId = CountryFlagUtil.getFlagResId(context, null, countryCode);
                                                CommonUtils.logInfo("ham_GetMemberTask2", "从本地数据库,读取账号"+memberBean.getNum()+"呼号"+callsign+"的地区码是"+countryCode+",根据地区码查到的图片ID是"+countryIconId);
                                                entity.setCountryCode(countryCode);
                                                entity.setCountryDrawableId(countryIconId);
                                            }
                                        }
                                    }
                                    // 以上方式都无法获得国旗图标信息:显示白色LOGO图片
                                    if (entity.getCountryDrawableId() == null) {
                                        entity.setCountryDrawableId(defaultLogoId);
                                    }
                                    // 显示呼号授权信息
                                    boolean hasVal = ValueMap.values.containsKey(callsign);
                                    if (hasVal) {
                                        Boolean auth = ValueMap.values.get(callsign);
                                        entity.setCallSignHasAuth(Boolean.TRUE.equals(auth));
                                    } else {
                                        if (context != null) {
                                            String userId = memberBean.getNum();
                                            String el_call_sign = callsign; // 根据呼号查询
                                            AuthCallSignBean authCallSignBean = HamUtils3.queryAuthCallSign(context, userId, el_call_sign);
                                            // When no authorisation record is found,
                                            // setCallSignHasAuth is not called and the entity
                                            // keeps its default.
                                            if (authCallSignBean != null) {
                                                entity.setCallSignHasAuth("auth_call_sign_pass".equalsIgnoreCase(authCallSignBean.getAuthStatus()));
                                            }
                                        }
                                    }
                                    tempMemberList.add(entity);
                                    // Pauses 5 ms per listed member, so 200 active members add
                                    // about one second to the task.
                                    SystemClock.sleep(5);
                                }
                            }
                            memberList = tempMemberList;
                            handled = true;
                        }
                        // 只处理第一个匹配的群
                        break;
                    }
                }
            }

            if (!handled) {
                memberList = null;
            }

        }
        // Null and empty results both trigger what=4, and what=6 is still posted afterwards.
        if (memberList == null || memberList.isEmpty()) {
            if (handler != null) {
                Message msg = handler.obtainMessage(4);
                handler.sendMessage(msg);
            }

        }
        // Sorting runs after all lookups, in place, with the comparator built in the constructor.
        if (memberList != null && !memberList.isEmpty())
            Collections.sort(memberList, comparator);

        if (handler != null) {
            Message msg = handler.obtainMessage(6);
            msg.obj = memberList;
            handler.sendMessage(msg);
        }


        return "";
    }
}
