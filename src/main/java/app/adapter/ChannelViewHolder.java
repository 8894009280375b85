/*
 * Holds the checkbox, the three text views and the clickable content area of one item_channel_2
 * row, looked up once when ChannelListAdapter creates the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final TextView groupName;
    public final TextView groupNumber;
    public final TextView ip;
    public final View contentLayout;

    /**
     * Each lookup returns null if the inflated layout lacks that id, and a view of another class
     * throws ClassCastException.
     */
    public ChannelViewHolder(View view) {
        super(view);
        this.checkBox = (CheckBox) view.findViewById(ViewIds.cb_select);
        this.groupName = (TextView) view.findViewById(ViewIds.tv_group_name);
        this.groupNumber = (TextView) view.findViewById(ViewIds.tv_group_number);
        this.ip = (TextView) view.findViewById(ViewIds.tv_ip);
        this.contentLayout = view.findViewById(ViewIds.layout_content);
    }
}
