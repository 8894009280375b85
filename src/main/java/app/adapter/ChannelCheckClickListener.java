/*
 * Toggles a channel row's checkbox on each click and keeps the adapter's selectedIds set in step
 * with it.
 */
package app.adapter;

import android.view.View;

import com.zenlelio.ham.activity.ChannelListActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.HashSet;

public final class ChannelCheckClickListener implements View.OnClickListener {

    public final ChannelListAdapter adapter;
    public final ChannelV6Bean channel;
    public final ChannelViewHolder holder;

    public ChannelCheckClickListener(ChannelListAdapter adapter, ChannelViewHolder holder, ChannelV6Bean
            channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }


    @Override
    public void onClick(View v) {
        ChannelV6Bean selectedItem;
        boolean selected;
        ChannelListAdapter adapter2 = adapter;
        selectedItem = channel;
        ChannelViewHolder holder2 = holder;
        // The state is read before it is flipped: an unchecked box becomes checked and the
        // channel's id is added, while a checked box is cleared and the id removed. Because
        // selectedIds is a HashSet, adding an id twice or removing an absent one changes nothing.
        selected = holder2.checkBox.isChecked();
        holder2.checkBox.setChecked(!selected);
        HashSet<Integer> selectedIds = adapter2.selectedIds;
        if (!selected) {
            selectedIds.add(selectedItem.getId());
        } else {
            selectedIds.remove(selectedItem.getId());
        }
        com.bumptech.glide.ScreenCallback activity = adapter2.requestManager;
        if (activity != null) {
            ((ChannelListActivity) activity.target).getClass();
        }
    }
}
