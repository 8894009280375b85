/*
 * Returns the locked group number. When user data is present, it reads the LG key from the user's
 * work-info string through the current proxy. Otherwise it falls back to the static
 * lockedGroupNum. Both paths log the value.
 */
package app.util;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;

import app.LinkV7Manager;
import com.zenlelio.ham.activity.LogHelper;

public abstract class LockedGroupUtil {
    /**
     * Fallback returned only when LinkV7Manager.userData is null.
     */
    public static String lockedGroupNum;

    public static String getLockedGroupNum2(){
        final UserData u = LinkV7Manager.userData;
        if (u != null) {
            String s = u.getWorkInfo();

            String strLockedGrpNum = IDSApiProxyMgr.getCurProxy().IDT_ReadJasonStr(s, "LG");
            LogHelper.logMessage("getUserGroupLockedNum,取出的锁定群组的号码 lockGroupNum= ", strLockedGrpNum, "ham_lockGroup");
            return strLockedGrpNum;
        }
        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("getUserGroupLockedNum,取出的锁定群组的号码 getLockedGroupNum()= "),
                lockedGroupNum, "ham_lockGroup");
        return lockedGroupNum;
    }

}
