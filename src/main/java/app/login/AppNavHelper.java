/*
 * Gathers static helpers that move between login screens, clear a stage position's chain link and
 * start a background lookup of a user and its devices. openLogin picks one of two login activities
 * by a stored preference and finishes the caller on either path. clearChainLinkSelection writes a
 * blanked link record through LinkV7Manager. submitTask hands a query task to the shared executor,
 * with its results routed back to the main thread. memberInfoHelper is one instance shared by the
 * whole process.
 */
package app.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.LinkV7Manager;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.util.HamUtils2;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.ActivityMessageHandler;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.LoginState;

import app.ham.task.FindUserAndDeviceV2Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * App navigation and link chain helper class
 */
public abstract class AppNavHelper {

    /**
     * Single shared instance, created when this class loads, so every caller sees the same member
     * data.
     */
    public static final MyMemberInfoHelper memberInfoHelper = new MyMemberInfoHelper();
    
    public static void openLogin(FragmentActivity activity, String reason) {
        if (activity == null) return;
        // With the preference absent the default false applies, so Login2Activity is used unless
        // account change has been turned on; both paths pass the reason as the hint and turn auto
        // login off.
        if (!CommonUtils.getBooleanPref("can_change_account", false)) {
            Intent intent = new Intent(activity, Login2Activity.class);
            LoginState s = new LoginState();
            s.setHintInfo(reason);
            s.setAutoLogin(false);
            s.setLoginByOtherDevice(false);
            s.setChangeAccount(false);
            intent.putExtra("extra_key_login_state", s);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("extra_key_hint_info", reason);
            intent.putExtra("extra_key_auto_login", false);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static boolean isIdle() {
        // Idle means focusedStage is exactly 0; isBusy is its exact negation.
        return com.bumptech.glide.StageSession.focusedStage == 0;
    }

    public static boolean isBusy() {
        return com.bumptech.glide.StageSession.focusedStage != 0;
    }
    
    /**
     * bean must be non-null because its old group fields are read; only the account, picked IP,
     * position and those old group fields are carried over, and every other field is set to a
     * blank or fixed value.
     */
    public static void clearChainLinkSelection(FragmentActivity activity, 
                                  int idx ,
                                  String account,
                                  LinkV7Bean bean) {
        LinkV7Bean info = new LinkV7Bean();
        info.setAccount(account);
        info.setIp(com.bumptech.glide.PickStore.getPickedIp());
        info.setPosition(idx);
        String old_group_number = bean.getOld_group_number();
        String old_group_name = bean.getOld_group_name();
        info.setOld_group_number(old_group_number);
        info.setOld_group_name(old_group_name);
        info.setGroup_number("");
        info.setGroup_name("");
        info.setGTYPE("");
        // Non-string fields take fixed values: priority 7, country id -1, active 1 and zero
        // counts.
        info.setPRIORITY(7);
        info.setAGNUM("");
        info.setORG_NUM("");
        info.setExt_info("");
        info.setLink_number("");
        info.setLink_name("");
        info.setCountry_id(-1);
        info.setBand("");
        info.setDown_link("");
        info.setUp_link("");
        info.setTone_up("");
        info.setLink_offset("");
        info.setCall_sign("");
        info.setFeatures("");
        info.setOnly_receive(0);
        info.setIs_active(1);
        info.setGlobal_sort_order(0);
        info.setView_count(0);
        info.setFavorite_count(0);
        info.setCreated_by("");
        // One timestamp string is reused so the created and updated times match exactly.
        String formatDateTime = HamUtils2.getCurrentTimeString();
        info.setCreated_at(formatDateTime);
        info.setUpdated_at(formatDateTime);
        LinkV7Manager.updateLink(activity, info);
        String str = "updateChainLinkPickNothingV7, 舞台位置==" + idx + ",链路模式,更新成不选中任何链路（变成空链路）";
        CommonUtils.logWarning("ham_LinkPickNothingHelp", str);
    }
    
    public static void submitTask(FragmentActivity activity, String userId) {
        if (activity == null) return;
        // A missing activity or an empty user id means no task is built or submitted.
        if (TextUtils.isEmpty(userId)) return;
        // 构建查询用户及设备任务
        FindUserAndDeviceV2Task task = new FindUserAndDeviceV2Task();
        task.userId = userId;
        task.mcSrvId = LinkV7Manager.resolveVersion(userId);
        // Held weakly so a queued task does not keep a finished activity reachable.
        task.contextRef = new WeakReference<>(activity);
        // Replies are handled on the main looper by an ActivityMessageHandler built with 28 and
        // the same user id.
        task.handler = new Handler(
                Looper.getMainLooper(),
                new ActivityMessageHandler(28, userId));
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ExecutorHolder.executor.submit(task);
    }

}
