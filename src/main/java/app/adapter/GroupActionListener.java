/*
 * One click handler serves three jobs, picked by the action code given at construction, and owner
 * and payload are cast differently for each job. Action 0 opens ChannelListActivity for a
 * ChannelGroup. Action 1 shows the group-operations popup menu. Any other code runs a wrapped
 * click listener and then dismisses a Snackbar. Passing objects of the wrong type for an action
 * fails with ClassCastException only when the click happens, not at construction.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.zenlelio.ham.activity.ChannelListActivity;
import com.zenlelio.ham.bean.ChannelGroup;

import app.res.MenuIds;
import app.res.ViewIds;

public final class GroupActionListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    public GroupActionListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                ChannelGroupAdapter adapter = (ChannelGroupAdapter) this.owner;
                Context context = adapter.hostActivity;
                // No activity is started while the adapter's hostActivity is null, but the click
                // is still consumed.
                if (context != null) {
                    Intent intent = new Intent(context, ChannelListActivity.class);
                    ChannelGroup group = (ChannelGroup) this.payload;
                    intent.putExtra("group_id", group.getId());
                    intent.putExtra("group_name", group.getGroupName());
                    context.startActivity(intent);
                }
                return;
            }
            case 1: {
                ChannelGroupAdapter adapter2 = (ChannelGroupAdapter) this.owner;
                PopupMenu popup = new PopupMenu(adapter2.activity, view);
                popup.getMenuInflater().inflate(MenuIds.menu_group_operation, popup.getMenu());

                Menu menu = popup.getMenu();
                ChannelGroup group2 = (ChannelGroup) this.payload;
                // Group id 0 loses the rename, delete and top actions, while a default group loses
                // only delete.
                if (group2.getId() == 0) {
                    menu.findItem(ViewIds.action_rename).setVisible(false);
                    menu.findItem(ViewIds.action_delete).setVisible(false);
                    menu.findItem(ViewIds.action_top).setVisible(false);
                } else if (group2.isDefault()) {
                    menu.findItem(ViewIds.action_delete).setVisible(false);
                }
                // The action_top title follows the group's current top state; for id 0 the title
                // is set even though the item is already hidden.
                if (group2.isTop()) {
                    menu.findItem(ViewIds.action_top).setTitle("取消置顶");
                } else {
                    menu.findItem(ViewIds.action_top).setTitle("置顶");
                }

                popup.setOnMenuItemClickListener(new com.google.maps.android.data.ChannelGroupMenuListener(adapter2, group2));
                popup.show();
                return;
            }
            // The wrapped listener runs before the Snackbar is dismissed, so it still sees the
            // Snackbar showing.
            default: {
                ((View.OnClickListener) this.payload).onClick(view);
                ((Snackbar) this.owner).dismiss();
                return;
            }
        }
    }
}
