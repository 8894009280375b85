/*
 * Handles the replies to a user-and-device lookup on the main looper and pushes each result into a
 * UserInfoViewBinder. A message with what 1 carries a UserAndDevice that is shown on the binder. A
 * message with what 0 reports a failure and posts a BackgroundTask to the activity's UI thread.
 * Every message ends by dismissing the binder's tagHolder. A mode 0 handler checks that the
 * activity is still alive before touching the UI; any other mode skips that check and then
 * schedules one fresh lookup, whose reply comes back through a mode 0 handler, so the chain stops
 * there.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.activity.UserInfoActivity;
import com.zenlelio.ham.bean.UserAndDevice;

import app.LinkV7Manager;
import app.callback2.BackgroundTask;
import app.callback2.UserDataListener;
import app.data2.CallbackList;
import app.data2.UserAndDeviceResultListenersHolder;
import app.ham.task.FindUserAndDeviceTask;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class UserDeviceMessageHandler implements Handler.Callback {
    /**
     * Selects the branch in handleMessage: 0 for the lifecycle-checked final reply, any other
     * value for a first reply that also schedules a follow-up lookup.
     */
    public final int mode;
    public final UserInfoViewBinder owner;

    public UserDeviceMessageHandler(UserInfoViewBinder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Always returns true, so the Looper treats every message as consumed. A what value other than
     * 0 or 1 only dismisses the tagHolder and, outside mode 0, still schedules the follow-up.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                int what = message.what;
                UserInfoViewBinder binder = this.owner;
                if (what != 0) {
                    if (what == 1) {
                        UserAndDevice userAndDevice = (UserAndDevice) message.obj;
                        CallbackList callbackList = UserAndDeviceResultListenersHolder.callbacks;
                        int pageType = binder.position;
                        CopyOnWriteArrayList list = callbackList.callbacks;
                        if (!list.isEmpty()) {
                            Iterator iter = list.iterator();
                            while (iter.hasNext()) {
                                ((UserDataListener) iter.next()).getClass();
                            }
                        }
                        CommonUtils.logWarning("ham_UserAndDeviceHelpV3", "setInfoDataToUi, activity.isFinishing() " + binder.activity.isFinishing() + " ;activity.isDestroyed() " + binder.activity.isDestroyed());
                        // The reply arrives after a background lookup, so the views are only
                        // updated if the activity is neither finishing nor destroyed by then.
                        if (!binder.activity.isFinishing() && !binder.activity.isDestroyed()) {
                            CommonUtils.logWarning("ham_UserAndDeviceHelpV3", "setUserDataToUi(userAndDevice)");
                            binder.showUserAndDevice(userAndDevice);
                        }
                    }
                } else if (!binder.activity.isFinishing() && !binder.activity.isDestroyed()) {
                    CommonUtils.logWarning("ham_UserAndDeviceHelpV3", "dealFindUserAndDeviceFailed");
                    Activity activityObj = binder.activity;
                    if (activityObj != null) {
                        activityObj.runOnUiThread(new BackgroundTask(17, binder));
                    }
                }
                // Runs for every outcome, so the indicator closes whether the lookup succeeded,
                // failed or sent an unknown code.
                if (binder.tagHolder != null) {
                    binder.tagHolder.dismiss();
                }
                return true;
            default:
                int i = message.what;
                UserInfoViewBinder userInfoViewBinder = this.owner;
                if (i != 0) {
                    if (i == 1) {
                        UserAndDevice userAndDevice2 = (UserAndDevice) message.obj;
                        CallbackList callbackList2 = UserAndDeviceResultListenersHolder.callbacks;
                        int pageType2 = userInfoViewBinder.position;
                        CopyOnWriteArrayList list2 = callbackList2.callbacks;
                        if (!list2.isEmpty()) {
                            Iterator iter2 = list2.iterator();
                            while (iter2.hasNext()) {
                                ((UserDataListener) iter2.next()).getClass();
                            }
                        }
                        // Unlike mode 0, the result is shown without checking whether the activity
                        // is finishing or destroyed.
                        userInfoViewBinder.showUserAndDevice(userAndDevice2);
                    }
                } else {
                    Activity activityObj2 = userInfoViewBinder.activity;
                    if (activityObj2 != null) {
                        activityObj2.runOnUiThread(new BackgroundTask(17, userInfoViewBinder));
                    }
                }
                // The follow-up is scheduled only when an activity is attached and a user id is
                // known, and it is scheduled whatever the first reply was.
                UserInfoActivity userInfoActivity = userInfoViewBinder.activity;
                String userId = userInfoViewBinder.userId;
                if (userInfoActivity != null && !TextUtils.isEmpty(userId)) {
                    FindUserAndDeviceTask findUserAndDeviceTask = new FindUserAndDeviceTask();
                    findUserAndDeviceTask.userId = userId;
                    // The server id is resolved from the user id, the activity is held only
                    // weakly, and useLocalCache is set to false for this lookup.
                    findUserAndDeviceTask.mcSrvId = LinkV7Manager.resolveVersion(userId);
                    findUserAndDeviceTask.contextRef = new WeakReference<UserInfoActivity>(userInfoActivity);
                    findUserAndDeviceTask.useLocalCache = false;
                    // The follow-up reply goes to a mode 0 handler, which never schedules again,
                    // so this path adds at most one extra lookup.
                    UserDeviceMessageHandler findUserAndDeviceCallback = new UserDeviceMessageHandler(userInfoViewBinder, 0);
                    findUserAndDeviceTask.handler = new Handler(Looper.getMainLooper(), findUserAndDeviceCallback);
                    // Runs 5800 ms, that is 5.8 seconds, after this reply was handled.
                    com.bumptech.glide.SessionFlags.scheduler().schedule(findUserAndDeviceTask, 5800L, TimeUnit.MILLISECONDS);
                }
                if (userInfoViewBinder.tagHolder != null) {
                    userInfoViewBinder.tagHolder.dismiss();
                }
                return true;
        }
    }
}
