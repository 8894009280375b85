/*
 * Moves focus in the menu RecyclerView to the row matching StageSession.focusedStage, after
 * logging that value. Only values 0 and 1 act, each on the row with the same index; any other
 * value does nothing.
 */
package com.zenlelio.ham.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

public final class MenuFocusRunnable implements Runnable {

    public final RecyclerView recyclerView;

    public MenuFocusRunnable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int poi = com.bumptech.glide.StageSession.focusedStage;
        androidx.appcompat.app.LogText.logInt(poi, "poi==", "ham_MenuMiniActivity");
        if (poi == 1) {
            // The list is focused from touch first, so it gets focus even when no ViewHolder is
            // bound for that row, as happens when the row is off screen. The row itself is focused
            // only when its ViewHolder exists.
            RecyclerView.ViewHolder vh = this.recyclerView.findViewHolderForAdapterPosition(poi);
            this.recyclerView.requestFocusFromTouch();
            if (vh != null) {
                CommonUtils.logDebug("ham_MenuMiniActivity", "群组B" + " 这个菜单 " + "获得焦点");
                vh.itemView.requestFocus();
            }
            return;
        }

        if (poi == 0) {
            RecyclerView.ViewHolder vh = this.recyclerView.findViewHolderForAdapterPosition(poi);
            this.recyclerView.requestFocusFromTouch();
            if (vh != null) {
                CommonUtils.logDebug("ham_MenuMiniActivity", "群组A" + " 这个菜单 " + "获得焦点");
                vh.itemView.requestFocus();
            }
        }
    }
}
