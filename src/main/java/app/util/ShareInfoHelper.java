/*
 * Builds the user and group lines spoken by InfoCopyTask. Each line is a localized label, a space
 * and the name, or a no-info string when the name is empty.
 */
package app.util;

import android.os.Handler;
import android.text.TextUtils;

import app.res.R;
import com.zenlelio.ham.app.App;

public final class ShareInfoHelper {

    public InfoCopyTask copyTask;
    public Handler copyHandler;
    public InfoCopyTask userTask;
    public Handler userHandler;
    public InfoCopyTask groupTask;
    public Handler groupHandler;
    public InfoCopyTask batteryTask;
    public Handler batteryHandler;

    public ShareInfoHelper() {
    }

    /**
     * For example, currentGroupName "G1" gives the current-group label, a space, then "G1"; null
     * or "" gives the no-group string.
     */
    public static String groupInfo() {
        String groupName = com.bumptech.glide.StageSession.currentGroupName;
        if (TextUtils.isEmpty(groupName)) {
            return App.instance.getString(R.string.str_no_group_info);
        }
        String sb = App.instance.getString(R.string.str_current_group_name) +
                " " +
                groupName;
        return sb;
    }

    public static String userInfo() {
        String myName = ContactUtils.getMyName();
        if (TextUtils.isEmpty(myName)) {
            return App.instance.getString(R.string.str_no_user_info);
        }
        String sb = App.instance.getString(R.string.str_current_user_name) +
                " " +
                myName;
        return sb;
    }

}
