/*
 * Keeps a thread-safe registry of activity holders and pushes account changes to them. addCallback
 * fills the list, and notifyUserInfo walks it. For each holder, the type field decides which
 * activity class to cast to and which DispatchRunnable code to post on that activity's UI thread.
 * The list is copy-on-write, so each loop walks a snapshot: adding a holder during a notification
 * does not throw, and the new holder is first reached on the next call.
 */
package app.data2;

import android.text.TextUtils;

import app.LinkV7Manager;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.AccountAndSecurityActivity;
import com.zenlelio.ham.activity.AccountAndSecurityV2Activity;
import com.zenlelio.ham.activity.BaseActivityHolder;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.EmptyMarker;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.SettingActivity;
import com.zenlelio.ham.activity.SettingV2Activity;
import com.zenlelio.ham.bean.UserInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackList {
    /**
     * Copy-on-write list whose entries notifyUserInfo reads as BaseActivityHolder and notifyEach
     * reads as EmptyMarker.
     */
    public final CopyOnWriteArrayList callbacks;

    /**
     * Every branch creates the same empty list, so the argument has no effect on the result.
     */
    public CallbackList(int i) {
        switch (i) {
            case 1:
                this.callbacks = new CopyOnWriteArrayList();
                return;
            case 2:
                this.callbacks = new CopyOnWriteArrayList();
                return;
            default:
                this.callbacks = new CopyOnWriteArrayList();
                return;
        }
    }

    /**
     * Null holders are ignored, and a holder equal to one already listed is not added again, so
     * each one is notified once per call.
     */
    public final void addCallback(BaseActivityHolder baseActivityHolder) {
        if (baseActivityHolder != null) {
            CopyOnWriteArrayList copyOnWriteArrayList = this.callbacks;
            if (!copyOnWriteArrayList.contains(baseActivityHolder)) {
                copyOnWriteArrayList.add(baseActivityHolder);
            }
        }
    }

    /**
     * Type 0 posts code 0, type 1 posts code 2, type 3 posts code 5, and any other value posts
     * code 7, each with the given userInfo, which may be null. Type 2 instead posts code 4 with a
     * callsign string to MainActivity.
     */
    public final void notifyUserInfo(UserInfo userInfo) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.callbacks;
        if (!copyOnWriteArrayList.isEmpty()) {
            DispatchRunnable runnable;
            Iterator it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                BaseActivityHolder baseActivityHolder = (BaseActivityHolder) it.next();
                int i = baseActivityHolder.type;
                if (i == 0) {
                    runnable = new DispatchRunnable(0, baseActivityHolder, userInfo);
                    ((AccountAndSecurityActivity) baseActivityHolder.activity).runOnUiThread(runnable);
                } else if (i == 1) {
                    runnable = new DispatchRunnable(2, baseActivityHolder, userInfo);
                    ((AccountAndSecurityV2Activity) baseActivityHolder.activity).runOnUiThread(runnable);
                } else if (i == 2) {
                    // Falls back to the name in LinkV7Manager.userData when userInfo is null or
                    // its callsign is null or empty. For example, a null userInfo with a null
                    // userData leaves the callsign as "".
                    String callsign = userInfo != null ? userInfo.getCallsign() : "";
                    if (TextUtils.isEmpty(callsign)) {
                        UserData userData = LinkV7Manager.userData;
                        if (userData != null) {
                            callsign = userData.getUcName();
                        }
                    }
                    MainActivity mainActivity = (MainActivity) baseActivityHolder.activity;
                    // MainActivity is skipped when currentAccountText is not set or the activity
                    // is finishing, so nothing is posted to a closing screen.
                    if (mainActivity.currentAccountText != null && !mainActivity.isFinishing()) {
                        runnable = new DispatchRunnable(4, mainActivity, callsign);
                        mainActivity.runOnUiThread(runnable);
                    }
                } else if (i == 3) {
                    SettingActivity settingActivity = (SettingActivity) baseActivityHolder.activity;
                    runnable = new DispatchRunnable(5, settingActivity, userInfo);
                    settingActivity.runOnUiThread(runnable);
                } else {
                    SettingV2Activity settingV2Activity = (SettingV2Activity) baseActivityHolder.activity;
                    runnable = new DispatchRunnable(7, settingV2Activity, userInfo);
                    settingV2Activity.runOnUiThread(runnable);
                }
            }
        }
    }

    /**
     * Walks a snapshot of the same list as notifyUserInfo, and each entry must be an EmptyMarker
     * for the cast to succeed.
     */
    public final void notifyEach() {
        CopyOnWriteArrayList copyOnWriteArrayList = this.callbacks;
        if (!copyOnWriteArrayList.isEmpty()) {
            Iterator it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                // Only checks each entry; no callback is invoked.
                ((EmptyMarker) it.next()).getClass();
            }
        }
    }
}
