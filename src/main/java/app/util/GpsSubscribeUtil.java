/*
 * Turns the GPS subscription for a member number on or off through the current API proxy's
 * GpsSubs, passing 1 to subscribe and 0 to unsubscribe; an empty number is ignored and nothing is
 * sent.
 */
package app.util;

import android.text.TextUtils;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.Member;

public final class GpsSubscribeUtil {

    public static void unsubscribeGps(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        IDSApiProxyMgr.getCurProxy().GpsSubs(num, 0);
        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("GpsSubs(").append(num).append(",0);取消订阅"), num,
                "ham_SubscribeGpsInfoUtilV2");
    }

    public static void subscribeGps(Member.MemberBean bean) {
        String num = bean.getNum();
        if (!TextUtils.isEmpty(num)) {
            IDSApiProxyMgr.getCurProxy().GpsSubs(num, 1);
            CommonUtils.logInfo("ham_SubscribeGpsInfoUtilV2", "GpsSubs(" + num + ",1)");
        }
    }
}
