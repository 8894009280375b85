/*
 * Turns a list of ChannelGroup objects into RecyclerView rows. Each bind fills a row with the
 * group's name, its channel count and whether the top icon shows. It then attaches two
 * GroupActionListener instances that carry the group itself. The adapter keeps the caller's list
 * object, so a change to that list shows up only after the adapter is notified.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.activity.ChannelGroupActivity;
import com.zenlelio.ham.bean.ChannelGroup;

import java.util.ArrayList;
import app.res.LayoutIds;

public final class ChannelGroupAdapter extends RecyclerView.Adapter {
    public final ChannelGroupActivity activity;
    public final ChannelGroupActivity hostActivity;
    public final ArrayList groups;

    public ChannelGroupAdapter(ChannelGroupActivity activity, ArrayList groups, ChannelGroupActivity hostActivity) {
        this.activity = activity;
        this.groups = groups;
        this.hostActivity = hostActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the activity field as context and are not attached to the parent
        // here, so RecyclerView can add them itself.
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_channel_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        ChannelGroup channelGroup = (ChannelGroup) groups.get(position);
        groupViewHolder.groupName.setText(channelGroup.getGroupName());
        // Concatenating with an empty string produces a String, so the CharSequence overload of
        // setText is called rather than the int overload, which would read the value as a resource
        // id.
        groupViewHolder.channelCount.setText("" + channelGroup.getChannelCount());
        // Visibility is set in both branches because holders are recycled, and a row for a non-top
        // group could otherwise keep the icon from a previous binding.
        if (channelGroup.isTop()) {
            groupViewHolder.topIcon.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.topIcon.setVisibility(View.GONE);
        }
        // Mode 0 is for taps on the card and mode 1 for taps on the more icon. Both capture the
        // bound group object, not its position.
        groupViewHolder.cardView.setOnClickListener(new GroupActionListener(0, this, channelGroup));
        groupViewHolder.moreIcon.setOnClickListener(new GroupActionListener(1, this, channelGroup));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
