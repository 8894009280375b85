/*
 * Runs channel database work off the UI thread for ChannelListActivity. Type 0 loads the channels
 * of the current group and device, then, back on the UI thread, refills the activity's list and
 * refreshes the adapter. Any other type saves the order of the list passed to execute. The type
 * chosen at construction must match the kind of argument given to execute.
 */
package com.zenlelio.ham.activity;

import android.os.AsyncTask;

import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.List;

public final class ChannelListLoadTask extends AsyncTask {

    public final ChannelListActivity activity;
    public final int type;

    public ChannelListLoadTask(ChannelListActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (this.type) {
            case 0: {
                Void[] vs = (Void[]) objects;
                ChannelListActivity chActivity = this.activity;
                return chActivity.groupDao.queryChannelsInGroup(chActivity.groupId, chActivity.deviceId);
            }

            default: {
                List[] lists = (List[]) objects;
                ChannelListActivity chActivity = this.activity;
                // The save is skipped, returning false, when no list was passed or groupId is zero
                // or negative.
                if (lists.length > 0 && chActivity.groupId > 0) {
                    return chActivity.groupDao.saveChannelOrder(lists[0], chActivity.groupId, chActivity.deviceId);
                }
                return false;
            }
        }
    }

    @Override
    public void onPostExecute(Object o) {
        switch (this.type) {
            case 0: {
                List<ChannelV6Bean> newChannels = (List<ChannelV6Bean>) o;
                ChannelListActivity chActivity = this.activity;
                // The list is refilled in place, so the object referenced by channels stays the
                // same.
                chActivity.channels.clear();
                chActivity.channels.addAll(newChannels);
                chActivity.channelAdapter.notifyDataSetChanged();
            }
            break;

            default: {
                // The save result is not used once the task finishes.
                super.onPostExecute(o);
            }
            break;
        }
    }
}
