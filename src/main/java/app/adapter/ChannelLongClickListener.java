/*
 * Turns a long press on a channel row into entering multi-select edit mode on ChannelListActivity,
 * which it reaches through the adapter's requestManager target. Both mode branches run the same
 * steps, and the channel passed to the constructor is not kept.
 */
package app.adapter;

import android.view.View;

import com.zenlelio.ham.activity.ChannelListActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

public final class ChannelLongClickListener implements View.OnLongClickListener {

    public final ChannelListAdapter adapter;
    public final int mode;

    public ChannelLongClickListener(ChannelListAdapter adapter, ChannelV6Bean
            channel, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        com.bumptech.glide.ScreenCallback activity;
        switch (mode) {
            case 0:
                activity = adapter.requestManager;
                // With no requestManager nothing changes, yet the press is still consumed.
                if (activity != null) {
                    ChannelListActivity activity2 = (ChannelListActivity) activity.target;
                    // The editMode guard makes repeated long presses do nothing once editing has
                    // begun, so the adapter is not redrawn again.
                    if (!activity2.editMode) {
                        activity2.editMode = true;
                        ChannelListAdapter channelListAdapter = activity2.channelAdapter;
                        channelListAdapter.selectionMode = true;
                        // selectionMode is set before notifyDataSetChanged so that every row
                        // rebinds in selection mode.
                        channelListAdapter.notifyDataSetChanged();
                        // 更新菜单显示"完成"
                        if (activity2.editMenuItem != null) {
                            activity2.editMenuItem.setTitle("完成");
                        }
                        // The menu title is changed only once the menu item has been assigned, and
                        // updateTitle runs after editMode is true, so it sees the new state.
                        activity2.updateTitle();
                    }
                }
                break;
            default:
                activity = adapter.requestManager;     // 确保进入多选模式
                if (activity != null) {
                    ChannelListActivity activity2 = (ChannelListActivity) activity.target;
                    if (!activity2.editMode) {
                        activity2.editMode = true;
                        ChannelListAdapter channelListAdapter = activity2.channelAdapter;
                        channelListAdapter.selectionMode = true;
                        channelListAdapter.notifyDataSetChanged();
                        // 更新菜单显示"完成"
                        if (activity2.editMenuItem != null) {
                            activity2.editMenuItem.setTitle("完成");
                        }
                        activity2.updateTitle();
                    }
                }
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true;
    }
}
