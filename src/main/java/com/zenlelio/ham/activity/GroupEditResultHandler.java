/*
 * Reacts to join-group results for GroupEditActivity. Codes 12, 13 and 14 unregister the join
 * helper and release resources, then show a timeout toast, close the screen, or show a failure
 * toast. Code 15 records the group change instead: it builds a FrequencyV6Bean from the activity's
 * account, old and new group number and name, position and picked IP, updates or inserts it, and
 * resets that position's mode pick. Unknown codes are ignored, and all codes return true.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import app.data2.IdsCallbackRegistryHolder;
import kotlin.collections.FrequencyStore;
import app.login.GroupJoinHelper;
import res.R;

/**
 * Handles the result messages of joining a group from GroupEditActivity;
 * message 15 stores the edited group as the account's frequency entry.
 */
public final class GroupEditResultHandler implements Handler.Callback {

    public final GroupEditActivity activity;
    public final GroupJoinHelper callback;

    public GroupEditResultHandler(GroupEditActivity activity, GroupJoinHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                activity.releaseResources();
                activity.showToast(activity.getString(R.string.str_join_group_time_out));
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                activity.releaseResources();
                activity.finish();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                activity.releaseResources();
                activity.showToast(activity.getString(R.string.str_join_group_failed));
                break;
            // Code 15 neither removes the callback nor releases resources; it only writes storage.
            case 15:
                FrequencyV6Bean freq = new FrequencyV6Bean();
                freq.setAccount(activity.accountId);
                freq.setIp(PickStore.getPickedIp());

                String accountId = activity.accountId;
                freq.setOldGroupNumber(activity.originalGroupNumber);
                freq.setOldGroupName(activity.originalGroupName);
                freq.setGroupNumber(activity.newGroupNumber);
                freq.setGroupName(activity.newGroupName);
                freq.setPosition(activity.groupPosition);
                // FrequencyStore.p receives the bean when FrequencyStore.m returns non-null for this account and position;
                // otherwise FrequencyStore.g does.
                if (FrequencyStore.queryFrequency(activity, accountId, activity.groupPosition) != null) {
                    // The update branch runs only when queryFrequency finds an entry for this
                    // account and groupPosition; a position without one gets insertFrequency.
                    FrequencyStore.updateFrequency(activity, freq);
                } else {
                    FrequencyStore.insertFrequency(activity, freq);
                }

                ModePickInfoV6Bean pick = PickStore.queryModePick(activity, activity.accountId, activity.groupPosition);
                if (pick != null) {
                    // Mode 0 is written only into an existing pick for this position; when none
                    // exists, no pick is created.
                    pick.setCurrentMode(0);
                    PickStore.updateModePick(activity, pick);
                }
                break;
        }

        return true;
    }
}
