/*
 * Lets the user reorder channels in SortChannelActivity by dragging rows vertically. Each move
 * swaps two entries in the activity's channelList, notifies its adapter, and sets the activity's
 * sortEnabled flag.
 */
package com.zenlelio.ham.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public final class ChannelSortCallback extends ItemTouchHelper.Callback
{
    public final SortChannelActivity activity;

    public ChannelSortCallback(final SortChannelActivity sortChannelActivity) {
        this.activity = sortChannelActivity;
    }

    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder)
    {
        // Drag flag 3 is UP (1) plus DOWN (2); swipe flag 0 disables swiping.
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder source, @NonNull final RecyclerView.ViewHolder target)
    {
        final SortChannelActivity activity = this.activity;
        // The swap is skipped when the list is empty or the adapter is not set yet, but the method
        // still returns true.
        if (!activity.channelList.isEmpty() && activity.adapter != null) {
            final int fromPosition = source.getAbsoluteAdapterPosition();
            final int toPosition = target.getAbsoluteAdapterPosition();
            // The list is swapped before notifying, so the adapter's data already matches the
            // moved row.
            Collections.swap(activity.channelList, fromPosition, toPosition);
            activity.adapter.notifyItemMoved(fromPosition, toPosition);
            // Records that the order has changed.
            activity.sortEnabled = true;
        }
        return true;
    }

    /**
     * Never called while swiping is disabled by getMovementFlags.
     */
    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int n) {
    }
}
