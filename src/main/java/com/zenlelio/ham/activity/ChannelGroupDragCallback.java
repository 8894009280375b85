/*
 * Lets the user reorder the activity's group list by long-press drag, up and down only; swiping
 * does nothing. Each move swaps two entries in activity.groups, tells groupAdapter about the move,
 * and hands a copy of the reordered list to ChannelGroupTask. The first slot and any group whose
 * id is 0 stay fixed.
 */
package com.zenlelio.ham.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.bean.ChannelGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelGroupDragCallback extends ItemTouchHelper.Callback {
    public final ChannelGroupActivity activity;

    public ChannelGroupDragCallback(ChannelGroupActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
        int position = vh.getAbsoluteAdapterPosition();
        ChannelGroup group = null;
        // A position at or past groups.size() leaves group null and falls through to the draggable
        // flags. The repeated size check below keeps getId from being called on null.
        if (position < activity.groups.size()) {
            group = (ChannelGroup) activity.groups.get(position);
        }
        // The group with id 0 cannot be dragged
        if (position < activity.groups.size() && group.getId() == 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        int fromPosition = src.getAbsoluteAdapterPosition();
        int toPosition = target.getAbsoluteAdapterPosition();
        // Refusing position 0 as a target means no item can be dropped into the first slot.
        if (toPosition == 0) return false;
        Collections.swap(activity.groups, fromPosition, toPosition);
        activity.groupAdapter.notifyItemMoved(fromPosition, toPosition);
        // The list is copied, so the task works on a snapshot that later swaps during the same
        // drag do not change.
        new ChannelGroupTask(activity, 1).execute(new List[]{new ArrayList(activity.groups)});
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder vh, int direction) {}

    @Override
    public final boolean isLongPressDragEnabled() { return true; }
}
