/*
 * Keeps the adapter's shared selectedIds set in step with one row's checkbox. Checking the box
 * adds the channel's id, and unchecking it removes that id.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.HashSet;

public final class ChannelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChannelListAdapter adapter;
    public final ChannelV6Bean channel;

    public ChannelCheckListener(ChannelListAdapter adapter, ChannelV6Bean channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Because this is a HashSet, checking the same id twice is harmless and removing an absent
        // id does nothing.
        HashSet selectedIds = adapter.selectedIds;
        if (isChecked) {
            selectedIds.add(channel.getId());
        } else {
            selectedIds.remove(channel.getId());
        }
    }
}
