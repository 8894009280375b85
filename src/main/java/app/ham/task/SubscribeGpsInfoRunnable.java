/*
 * Subscribes to GPS information for the members of one group, chosen by groupNum from a list of
 * UserGroupData, and reports progress to a Handler. Mode 0 handles members whose status is not 1
 * and records each one's number and name in DualMap.encodeMap. Any other mode handles members with
 * status 1 and records them in DualMap.decodeMap. Each run sends either a list-empty message, or a
 * start message followed by a finish message, using codes 10 to 12 for mode 0 and 0 to 2
 * otherwise. Callers fill users and set groupNum and handler before running it.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;

import app.ham.cache.DualMap;
import app.util.CommonUtils;
import app.util.GpsSubscribeUtil;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeGpsInfoRunnable implements Runnable {
    private static final int SUBS_GPS_ON_LINE_MSG_WHAT_PRE = 0;
    private static final int SUBS_GPS_ON_LINE_MSG_WHAT_USER_LIST_EMPTY = 1;
    private static final int SUBS_GPS_ON_LINE_MSG_WHAT_POST = 2;
    private static final int SUBS_GPS_OFF_LINE_MSG_WHAT_PRE = 10;
    private static final int SUBS_GPS_OFF_LINE_MSG_WHAT_USER_LIST_EMPTY = 11;
    private static final int SUBS_GPS_OFF_LINE_MSG_WHAT_POST = 12;

    /**
     * 0 selects the status-not-1 pass with the 10-series codes. Any other value selects the
     * status-1 pass with the 0-series codes.
     */
    public final int mode;

    /**
     * The caller fills this list after construction. It must hold only UserGroupData items or
     * nulls, because run() casts each item.
     */
    public final ArrayList users;
    public String groupNum;
    public final GpsSubscribeUtil memberHelper;
    public Handler handler;

    /**
     * Both branches build the same empty list and helper, so the mode matters only in run().
     */
    public SubscribeGpsInfoRunnable(int i) {
        this.mode = i;
        switch (this.mode) {
            case 1:
                users = new ArrayList();
                memberHelper = new GpsSubscribeUtil();
                break;
            default:
                users = new ArrayList();
                memberHelper = new GpsSubscribeUtil();
                break;
        }

    }


    //region Method: run
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 广播: 即将订阅群组内的离线用户的GPS信息
                if (users.isEmpty()) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_OFF_LINE_MSG_WHAT_USER_LIST_EMPTY;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_OFF_LINE_MSG_WHAT_PRE;
                        handler.sendMessage(msg);
                    }

                    if (users != null && !users.isEmpty()) {
                        CommonUtils.logInfo("ham_SubscribeGpsInfoUtilV2", "subsGpsOffLineUsers ,即将订阅群组号码为" + this.groupNum + "里的 离线 的用户的GPS信息");
                        // A null or empty groupNum skips subscribing. Like a group with no match,
                        // it still ends with the finish message.
                        if (!TextUtils.isEmpty(this.groupNum)) {
                            // 只处理第一个号码匹配的群组
                            for (Object item : new ArrayList<>(users)) {
                                UserGroupData data = (UserGroupData) item;
                                if (data != null && this.groupNum.equals(data.getUcNum())) {
                                    List<Member.MemberBean> memberBeen = data.getMemberBeen();
                                    int size = memberBeen.size();
                                    CommonUtils.logInfo("ham_SubscribeGpsInfoUtilV2", "subsGpsOffLineUsers ," + data.getUcName() + "(" + data.getUcNum() + ") 里成员数量==" + size);
                                    for (int i = 0; i < size; i++) {
                                        Member.MemberBean bean = memberBeen.get(i);
                                        // Null members and members with status 1 are skipped here.
                                        // The other mode handles status 1, so the two passes split
                                        // a group's members without overlap.
                                        if (bean != null && bean.getStatus() != 1) {
                                            GpsSubscribeUtil.subscribeGps(bean);
                                            DualMap.encodeMap.put(bean.getNum(), bean.getName());
                                        }
                                        // From index 41 on, every step pauses 5 ms whether or not
                                        // that member was subscribed. For example, 100 members add
                                        // 59 pauses, about 295 ms.
                                        if (i > 40) {
                                            SystemClock.sleep(5L);
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            CommonUtils.logError("ham_SubscribeGpsInfoUtilV2", "subsGpsOffLineUsers ,无法订阅GPS信息,被订阅的群组号码为空");
                        }
                    } else {
                        CommonUtils.logError("ham_SubscribeGpsInfoUtilV2", "subsGpsOffLineUsers ,没有 群组 信息,无法订阅GPS信息");
                    }

                    // The finish message goes out after the loop, even when no member was
                    // subscribed.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_OFF_LINE_MSG_WHAT_POST;
                        handler.sendMessage(msg);
                    }
                }
                break;
            default:
                // An empty list sends only SUBS_GPS_ON_LINE_MSG_WHAT_USER_LIST_EMPTY, with no
                // start or finish message.
                if (users.isEmpty()) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_ON_LINE_MSG_WHAT_USER_LIST_EMPTY;
                        handler.sendMessage(msg);
                    }
                } else {
//         广播: 即将订阅群组内的用户的GPS信息
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_ON_LINE_MSG_WHAT_PRE;
                        handler.sendMessage(msg);
                    }

                    if (users != null && !users.isEmpty()) {
                        CommonUtils.logInfo("ham_SubscribeGpsInfoUtilV2", "subsGpsOnLineUsers ,即将订阅群组号码为" + this.groupNum + "里的用户的GPS信息");
                        if (!TextUtils.isEmpty(this.groupNum)) {
                            // 只处理第一个号码匹配的群组
                            for (Object item : new ArrayList<>(this.users)) {
                                UserGroupData data = (UserGroupData) item;
                                if (data != null && this.groupNum.equals(data.getUcNum())) {
                                    List<Member.MemberBean> memberBeen = data.getMemberBeen();
                                    int size = memberBeen.size();
                                    CommonUtils.logInfo("ham_SubscribeGpsInfoUtilV2", "subsGpsOnLineUsers ," + data.getUcName() + "(" + data.getUcNum() + ") 里成员数量==" + size);
                                    for (int i = 0; i < size; i++) {
                                        Member.MemberBean bean = memberBeen.get(i);
                                        // Only members with status 1 are subscribed here. Their
                                        // number and name are stored in decodeMap, matching the
                                        // encodeMap writes of mode 0.
                                        if (bean != null && bean.getStatus() == 1) {
                                            GpsSubscribeUtil.subscribeGps(bean);
                                            DualMap.decodeMap.put(bean.getNum(), bean.getName());
                                        }
                                        if (i > 40) {
                                            SystemClock.sleep(5L);
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            CommonUtils.logError("ham_SubscribeGpsInfoUtilV2", "subsGpsOnLineUsers ,无法订阅GPS信息,被订阅的群组号码为空");
                        }
                    } else {
                        CommonUtils.logError("ham_SubscribeGpsInfoUtilV2", "subsGpsOnLineUsers ,没有 群组 信息,无法订阅GPS信息");
                    }
// 广播: 本次订阅群组内的用户的GPS信息已完成
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = SUBS_GPS_ON_LINE_MSG_WHAT_POST;
                        handler.sendMessage(msg);
                    }
                }
                break;
        }
    }
    //endregion
}
