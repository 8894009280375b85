/*
 * Binds ChannelV6Bean entries into compact item_my_group_mini rows. Each row gets the same sort
 * number, local name and group-number text, and the same white or gray coloring, as
 * MyGroupAdapter, but no edit icon. Taps go to ItemClickListener and long presses to
 * ItemLongClickListener with kind 2. Each listener is attached only when the matching
 * MyGroupListMiniHolder field was set before the row is bound.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.util.HamUtils3;
import app.viewholder.MyGroupMiniHolder;

import com.zenlelio.ham.activity.MyGroupListMiniHolder;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;
import app.res.LayoutIds;
import app.res.StringResourceIds;

public final class MyGroupMiniAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final ArrayList items;
    public final Context context;
    public MyGroupListMiniHolder itemClickListener;
    public MyGroupListMiniHolder itemLongClickListener;

    /**
     * Both colors are resolved once here and shared by every row.
     */
    public final int colorGray;
    public final int colorWhite;
    public final com.bumptech.glide.GroupDisplayHelper formatter;
    public final HamUtils3 groupLabeler;

    public MyGroupMiniAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

        this.colorGray = context.getResources().getColor(ColorIds.color_gray);
        this.colorWhite = context.getResources().getColor(ColorIds.color_white);
        this.formatter = new com.bumptech.glide.GroupDisplayHelper(28);
        this.groupLabeler = new HamUtils3(false);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutIds.item_my_group_mini, parent, false);
        return new MyGroupMiniHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MyGroupMiniHolder item2 = (MyGroupMiniHolder) holder;
        // ArrayList.get throws IndexOutOfBoundsException if items shrank without the adapter being
        // notified, and a null element binds nothing.
        ChannelV6Bean bean = (ChannelV6Bean) items.get(pos);

        if (bean != null) {
            String groupAlias = bean.getGroupNumber();

            groupLabeler.getClass();
            // The sort number comes only from the adapter position, not from the bean.
            String id = HamUtils3.formatGroupId(pos);
            item2.sortNumber.setText(id);

            String localName = bean.getLocalGroupName();
            item2.localName.setText(localName);

            formatter.getClass();
            // groupCode derives a code from the group number, and that code is then split into a
            // frequency part and a virtual-code part.
            String virtualCode = com.bumptech.glide.GroupDisplayHelper.groupCode(groupAlias);
            String part1 = com.bumptech.glide.GroupDisplayHelper.frequencyDigits(virtualCode);
            String part2 = com.bumptech.glide.GroupDisplayHelper.virtualCode(virtualCode);
            String str_virtual_code_simplify = context.getString(StringResourceIds.str_virtual_code_simplify);

            String groupFmt = part1 + ' ' + str_virtual_code_simplify + part2;

            // Example: part1 "456" with part2 "00" shows just "456"; with part2 "12" it shows "456
            // ", the str_virtual_code_simplify label and "12".
            if(!"00".equalsIgnoreCase(part2)) {
                groupFmt = groupFmt;
            } else {
                groupFmt = part1;
            }

            item2.numberAlias.setText(groupFmt);
            // Null and empty group numbers both count as empty and give gray text.
            if (!TextUtils.isEmpty(groupAlias)) {
                item2.sortNumber.setTextColor(colorWhite);
                item2.localName.setTextColor(colorWhite);
                item2.numberAlias.setTextColor(colorWhite);
            } else {
                item2.sortNumber.setTextColor(colorGray);
                item2.localName.setTextColor(colorGray);
                item2.numberAlias.setTextColor(colorGray);
            }

            // Position and id are fixed when the row is bound, so the listeners keep these values
            // even if the row later moves.
            int apiPosition = item2.getLayoutPosition();
            long id2 = item2.getItemId();

            if (itemClickListener != null) {
                com.zenlelio.ham.activity.ItemClickListener onClickListener = new com.zenlelio.ham.activity.ItemClickListener(this, apiPosition, id2);
                item2.itemView.setOnClickListener(onClickListener);
            }
            if (itemLongClickListener != null) {
                ItemLongClickListener onLongClickListener = new ItemLongClickListener(this, apiPosition, id2, 2);
                item2.itemView.setOnLongClickListener(onLongClickListener);
            }
        }
    }
}
