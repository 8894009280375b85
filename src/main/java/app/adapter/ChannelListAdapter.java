/*
 * Binds ChannelV6Bean items into rows of the item_channel_2 layout in one of two modes, chosen by
 * the shared selectionMode flag. In selection mode each row shows a checkbox whose state is read
 * from and written to selectedIds through ChannelCheckListener. Otherwise the checkbox is hidden
 * and taps go to ChannelGroupClickListener. selectionMode is read only in onBindViewHolder, so a
 * change takes effect only for rows bound afterwards.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;

import com.zenlelio.ham.activity.ChannelListActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;
import java.util.HashSet;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    public boolean selectionMode = false;
    public final ArrayList channels;
    /**
     * Holds the ids of checked channels and outlives row recycling, so each bind restores the
     * checkbox state from here.
     */
    public final HashSet selectedIds = new HashSet<>();
    public final ChannelListActivity activity;
    public final com.bumptech.glide.ScreenCallback requestManager;

    public ChannelListAdapter(ChannelListActivity activity, ArrayList channels, com.bumptech.glide.ScreenCallback requestManager) {
        this.activity = activity;
        this.channels = channels;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder h = (ChannelViewHolder) holder;
        // The cast assumes every element of channels is a ChannelV6Bean.
        ChannelV6Bean channel = (ChannelV6Bean) this.channels.get(position);

        h.groupName.setText(channel.getGroupName());
        h.groupNumber.setText(channel.getGroupNumber());
        h.ip.setText(channel.getIp());

        if (this.selectionMode) {
            h.checkBox.setVisibility(View.VISIBLE);
            // The listener is cleared first because a recycled holder may still carry a
            // ChannelCheckListener for another channel, and setChecked would otherwise fire it and
            // add or remove the wrong id.
            h.checkBox.setOnCheckedChangeListener(null);
            h.checkBox.setChecked(this.selectedIds.contains(channel.getId()));

            ChannelCheckClickListener checkClickListener = new ChannelCheckClickListener(this, h, channel);
            h.contentLayout.setOnClickListener(checkClickListener);
            // The last argument, 0 here and 1 in normal mode, is the only difference between the
            // long-press listeners of the two modes.
            ChannelLongClickListener longClickListener = new ChannelLongClickListener(this, channel, 0);
            h.contentLayout.setOnLongClickListener(longClickListener);
            ChannelCheckListener checkedChangeListener = new ChannelCheckListener(this, channel);
            h.checkBox.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            h.checkBox.setVisibility(View.GONE);

            com.google.android.material.datepicker.ChannelGroupClickListener openListener = new com.google.android.material.datepicker.ChannelGroupClickListener(this, channel);
            h.contentLayout.setOnClickListener(openListener);
            ChannelLongClickListener longClickListener = new ChannelLongClickListener(this, channel, 1);
            h.contentLayout.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity)
                .inflate(LayoutIds.item_channel_2, parent, false);
        return new ChannelViewHolder(view);
    }
}
