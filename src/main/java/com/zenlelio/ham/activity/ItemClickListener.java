package com.zenlelio.ham.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.ChainLinkAdapter;
import app.adapter.AnnouncementAdapter;
import app.adapter.MyGroupMiniAdapter;
import app.adapter.MiniMenuAdapter;
import app.adapter.TaoCanAdapter;
import app.adapter.MyGroupSortAdapter;

import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.fragment.GroupFragment;

/**
 * One click handler shared by several lists. The kind value decides how target is cast and what
 * runs, so kind and target's type must match or the cast in onClick throws ClassCastException.
 */
public final class ItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public ItemClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * For list views, which pass the position to onItemClick; GroupFragment's group list uses kind 3.
     */
    public ItemClickListener(int kind, Object target) {
        this(-1, kind, target);
    }

    /**
     * Group-list rows always use kind 5. The itemId argument is not stored.
     */
    public ItemClickListener(MyGroupMiniAdapter holder,int position,long itemId) {
        this.kind = 5;
        this.target = holder;
        this.position = position;
    }
    

    @Override
    public final void onClick(View view) {
        // Any kind outside 0 to 6 falls to the default branch, which treats target as an
        // AnnouncementAdapter; no list builds such a kind.
        switch (kind) {
            case 0:
                ChannelGroupActivity activity = (ChannelGroupActivity) target;
                new ChannelGroupTask2(activity, activity.deviceId, position, 0).execute(new Void[0]);
                break;
            case 1:
                ((AnnouncementAdapter) target).clickListener.onItemLong(view, position);
                break;
            case 2:
                ((ChainLinkAdapter) target).listener.onItemLong(view, position);
                break;
            case 3:
                ((MyGroupSortAdapter) target).clickListener.onItemLong(view, position);
                break;
            case 4:
                ((MiniMenuAdapter) target).onItemClickListener.onItemLong(view, position);
                break;
            case 5:
                MyGroupMiniAdapter holder = (MyGroupMiniAdapter) target;
                MyGroupListMiniActivity activity2 = holder.itemClickListener.activity;

                // position must be a valid index into channelList. The entry is stored as the
                // selection even when it is null, but the menu opens only for a non-null entry.
                ChannelV6Bean channelV6Bean = (ChannelV6Bean) activity2.channelList.get(position);
                activity2.selectedChannel = channelV6Bean;
                if (channelV6Bean != null) {
                    channelV6Bean.getGroupNumber();
                    ChannelV6Bean channelV6Bean2 = activity2.selectedChannel;
                    Intent intent = new Intent(activity2,
                            MenuOfMyGroupListActivity.class);
                    activity2.putEditExtras(intent, channelV6Bean2, position);
                    activity2.startActivity(intent);
                }
                break;
            case 6:
                // A tapped plan row goes to the plan list's listener, which places the order.
                ((TaoCanAdapter) target).listener.onItemLong(view, position);
                break;
            default:
                AnnouncementAdapter holder2 = ((AnnouncementAdapter) target);
                holder2.clickListener.onItemLong(view, position);
        }
    }

    /**
     * A tapped row of GroupFragment's group list becomes the current group, the one the PTT
     * button talks in, and its number is shown.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupFragment fragment = (GroupFragment) target;
        fragment.groupNum = fragment.groups.get(position).getUcNum();
        com.bumptech.glide.StageSession.currentGroupNumber = fragment.groupNum;
        fragment.showGroupNumber(fragment.groupNum);
    }
}
