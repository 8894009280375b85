/*
 * Handles a click in the choose-target-group dialog. It maps the clicked row to a ChannelGroup id,
 * gathers the channel ids currently selected in the activity's adapter, and starts
 * ChannelGroupTask2 with kind 1 to act on them. If nothing is selected, it shows a toast instead.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenlelio.ham.bean.ChannelGroup;

import java.util.ArrayList;

import app.adapter.ChannelListAdapter;

public final class ChannelPickClickListener implements DialogInterface.OnClickListener {
    public final ChannelListActivity activity;
    /**
     * Must hold ChannelGroup items in the same order as the dialog rows, since `which` is used
     * directly as the index.
     */
    public final ArrayList channels;

    public ChannelPickClickListener(ChannelListActivity activity, ArrayList channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = ChannelListActivity.DEFAULT_VALUE;
        ChannelListActivity a = this.activity;
        a.getClass();
        int targetGroupId = ((ChannelGroup) this.channels.get(which)).getId();
        ChannelListAdapter adapter = a.channelAdapter;
        adapter.getClass();
        // The selected ids are copied into a fresh list as Integer, so the task gets its own list
        // rather than the adapter's collection.
        ArrayList list = new ArrayList();
        for (Object obj : adapter.selectedIds) {
            list.add((Integer) obj);
        }
        // An empty selection gives the "请先选择信道" toast and starts no task.
        if (list.isEmpty()) {
            Toast.makeText(a, "请先选择信道", Toast.LENGTH_SHORT).show();
        } else {
            new ChannelGroupTask2(a, list, targetGroupId, 1).execute(new Void[0]);
        }
    }
}
