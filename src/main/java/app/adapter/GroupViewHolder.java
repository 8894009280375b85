/*
 * Holds the name and channel-count texts, the top and more icons and the card of one group row,
 * each found by id once when the holder is created.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class GroupViewHolder extends RecyclerView.ViewHolder {

    public final TextView groupName;
    public final TextView channelCount;
    public final ImageView topIcon;
    public final ImageView moreIcon;
    public final CardView cardView;

    /**
     * A missing id leaves its field null, and a view of another class throws ClassCastException.
     */
    public GroupViewHolder(View view) {
        super(view);
        this.groupName = (TextView) view.findViewById(ViewIds.tv_group_name);
        this.channelCount = (TextView) view.findViewById(ViewIds.tv_channel_count);
        this.topIcon = (ImageView) view.findViewById(ViewIds.iv_top);
        this.moreIcon = (ImageView) view.findViewById(ViewIds.iv_more);
        this.cardView = (CardView) view.findViewById(ViewIds.card_view);
    }
}
