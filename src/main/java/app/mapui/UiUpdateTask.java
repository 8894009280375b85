/*
 * A Runnable that is posted to refresh part of a PTT page; mode picks the work. Mode 0 calls the
 * helper's refreshGroupUi. Every other mode needs the target to be a MainMiniPage, because the
 * target is cast to it. Mode 1 keeps the two groups of the account and, once only, schedules a
 * state refresh. Other modes count the online members of groups A and B, show both counts and
 * store them in static fields of HamUtils.
 */
package app.mapui;

import android.widget.TextView;

import app.ham.dao.HamUtils;
import app.util.HamUtils2;
import app.util.OnlineMemberCounter;

import com.zenlelio.ham.activity.MainMiniPage;

/**
 * Runnable posted by the PTT pages; {@code mode} selects what is refreshed.
 */
public final class UiUpdateTask implements Runnable {

    public final int mode;

    public final BasePttHelper target;

    public UiUpdateTask(BasePttHelper target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                // Works with any BasePttHelper, so this mode needs no cast.
                target.refreshGroupUi();
                return;

            case 1: {
                MainMiniPage activity = (MainMiniPage) target;
                HamUtils2.keepTwoGroups(activity.activity, activity.myAccount);
                // autoConnect is cleared before scheduling, so later runs in mode 1 do not
                // schedule the refresh again until something sets the flag.
                if (activity.autoConnect) {
                    activity.autoConnect = false;
                    activity.scheduleStateRefresh(3000L);
                }
                return;
            }

            // Shows the online member counts of both groups and stores them.
            default: {
                MainMiniPage activity = (MainMiniPage) target;
                String primaryCode = com.bumptech.glide.StageSession.groupNumberA;
                OnlineMemberCounter counter = activity.onlineCounter;
                int secondary = 0;
                int primary;
                // A null counter gives a count of 0, so the views are still updated, showing zero,
                // rather than skipped.
                if (counter != null) {
                    primary = counter.countOnlineMembers(primaryCode);
                } else {
                    primary = 0;
                }
                String primaryText = androidx.appcompat.app.LogText.joinInt(primary, "[ ", " ]");

                TextView primaryView = activity.marqueeCountA;
                if (primaryView != null) {
                    primaryView.setText(primaryText);
                }

                // Both group numbers are read from static session fields at run time, so the
                // counts reflect the groups current when the task runs, not when it was posted.
                String secondaryCode = com.bumptech.glide.StageSession.groupNumberB;
                OnlineMemberCounter secondaryCounter = activity.onlineCounter;
                if (secondaryCounter != null) {
                    secondary = secondaryCounter.countOnlineMembers(secondaryCode);
                }
                String secondaryText = androidx.appcompat.app.LogText.joinInt(secondary, "[ ", " ]");

                TextView secondaryView = activity.countTextBView;
                if (secondaryView != null) {
                    secondaryView.setText(secondaryText);
                }

                // Stored even when a view is null, so the static values always match the latest
                // counts.
                HamUtils.primaryValue = primary;
                HamUtils.secondaryValue = secondary;
                return;
            }
        }
    }
}
