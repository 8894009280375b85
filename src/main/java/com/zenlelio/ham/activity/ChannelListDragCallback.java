/*
 * Lets the user reorder channels by long-press drag, but only in edit mode. Each move swaps two
 * entries in the activity's channel list and notifies the adapter. It then starts a
 * ChannelListLoadTask of type 1 to save the new order in the background. Swiping is not enabled,
 * because the swipe flags are 0.
 */
package com.zenlelio.ham.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelListDragCallback extends ItemTouchHelper.Callback {
    public final ChannelListActivity activity;

    public ChannelListDragCallback(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int f = from.getAdapterPosition();
        int t = to.getAdapterPosition();
        ChannelListActivity chActivity = activity;
        // Example: dragging a row from position 2 to 3 swaps those two channels, and the adapter
        // animates the row from 2 to 3.
        Collections.swap(chActivity.channels, f, t);
        chActivity.channelAdapter.notifyItemMoved(f, t);
        // A copy is passed so the background save reads a snapshot that later drags on the UI
        // thread cannot change.
        new ChannelListLoadTask(chActivity, 1).execute(new List[]{new ArrayList<>(chActivity.channels)});
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder vh, int swipeDir) {
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Long-press dragging is enabled only while the activity's editMode is true.
        return activity.editMode;
    }

    @Override
    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
        int dragFlags;
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }
}
