/*
 * Holds two untyped slots whose meaning depends on the constructor used, so each method works only
 * on an instance built for it. The list-and-set constructor serves validateGroupId, the
 * no-argument one serves postDelayedTask with its own main-thread Handler and task, and the
 * activity-and-list constructor serves onItem.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenlelio.ham.activity.MenuListActivity;
import com.zenlelio.ham.service.TalkService;

import app.adapter.MenuListAdapter;
import app.callback2.BackgroundTask;
import app.map.listener.ItemListener;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 校验组号码; 也用作菜单列表的条目回调和延迟任务的投递.
 */
public final class GroupIdValidator implements ItemListener {

    /**
     * Range list, item list, TalkService or Handler, depending on the constructor; each method
     * casts it without checking.
     */
    public final Object first;
    /**
     * Blacklist set, MenuListActivity or BackgroundTask, depending on the constructor; null after
     * the TalkService constructor.
     */
    public Object second;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;

    /**
     * Needs the activity-and-list constructor, since second is cast to MenuListActivity and first
     * to the item list.
     */
    @Override
    public void onItem(View v, int position) {
        MenuListActivity.handleFunctionClick((MenuListActivity) second, (ArrayList) first, position);
    }

    /**
     * 检查组号码是否合法.
     *
     * @param groupId 需要验证的组号码.
     * @return 0 合法, 1 为空, 2 不是数字, 3 在黑名单里, 4 不在范围之内.
     */
    public int validateGroupId(String groupId) {
        if (groupId == null) {
            return 1;
        }

        // Trimming means " 0123 " parses as 123; a value beyond the long range throws and returns
        // 2.
        groupId = groupId.trim();
        if (TextUtils.isEmpty(groupId)) {
            return 1;
        }

        CommonUtils.logDebug("ham_GroupIdCheckImpl", "传入的字符串是" + groupId);

        // Parsing comes before the blacklist check, and the blacklist before the ranges, so a
        // blacklisted number inside a valid range still returns 3.
        final long longNum;
        try {
            longNum = Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            return 2;
        }

        //黑名单校验.
        if (((Set<Long>) second).contains(longNum)) {
            CommonUtils.logError("ham_GroupIdCheckImpl", longNum + "在黑名单里!");
            return 3;
        }

        CommonUtils.logDebug("ham_GroupIdCheckImpl", "转换成数字类型后" + longNum);

        final List<long[]> longList = (List<long[]>) first;
        // Each entry is an inclusive [low, high] pair and the first match returns 0; for example
        // {100, 199} accepts 100 and 199 but not 200, and an empty list always returns 4.
        for (long[] numbers : longList) {
            CommonUtils.logDebug("ham_GroupIdCheckImpl", "范围" + numbers[0] + "到" + numbers[1]);
            if (longNum >= numbers[0] && longNum <= numbers[1]) {
                CommonUtils.logDebug("ham_GroupIdCheckImpl", longNum + "在范围之内.");
                //在范围内,合法.
                return 0;
            }
        }

        CommonUtils.logError("ham_GroupIdCheckImpl", (longNum + "不在范围之内."));
        return 4;
    }

    /**
     * 在主线程延迟执行任务.
     * <p>如果传入空字符串,会被拦截掉.
     */
    public void postDelayedTask(String newNumber, long delayed) {
        if (TextUtils.isEmpty(newNumber)) {
            return;
        }

        final Handler handler = ((Handler) first);
        final BackgroundTask backgroundTask = ((BackgroundTask) second);
        // Clears every pending post on this handler, so only the newest number is delivered; the
        // one task object is reused and its target overwritten.
        handler.removeCallbacks(backgroundTask);
        handler.removeCallbacksAndMessages(null);
        backgroundTask.target = newNumber;
        handler.postDelayed(backgroundTask, delayed);
    }

    public GroupIdValidator(TalkService task) {
        this.first = task;
        this.service = task;
    }

    public GroupIdValidator(MenuListActivity callback, MenuListAdapter adapter, ArrayList clubs) {
        this.second = callback;
        this.first = clubs;
    }

    public GroupIdValidator(List validRanges, Set blackSet) {
        this.first = validRanges;
        this.second = blackSet;
    }

    /**
     * Supplies the Handler and BackgroundTask that postDelayedTask needs; ValidatorHolder shares
     * one such instance.
     */
    public GroupIdValidator() {
        this.first = new Handler(Looper.getMainLooper());
        this.second = new BackgroundTask();
    }
}
