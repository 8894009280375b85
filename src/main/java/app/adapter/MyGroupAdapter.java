/*
 * Binds ChannelV6Bean entries into item_my_group rows that show a sort number, the local group
 * name, a formatted group number and a pencil icon. Text is white when the entry has a group
 * number and gray when it has none. Three optional MyGroupListHolder fields decide which listeners
 * are attached. A row tap and a pencil tap both use GroupClickListener, as kinds 0 and 1, while
 * long presses use ItemLongClickListener with kind 1. The holder fields are read only while
 * binding, so they must be set before rows are bound.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.util.HamUtils3;
import app.viewholder.MyGroupHolder;

import com.zenlelio.ham.activity.MyGroupListHolder;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;

public final class MyGroupAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final ArrayList items;
    public final Context context;
    public MyGroupListHolder itemClickListener;
    public MyGroupListHolder itemLongClickListener;
    public MyGroupListHolder pencilClickListener;

    /**
     * Both colors are resolved once in the constructor and reused for every row.
     */
    public final int colorGray;
    public final int colorWhite;
    public final com.bumptech.glide.GroupDisplayHelper formatter;
    public final HamUtils3 groupLabeler;

    public MyGroupAdapter(Context context, ArrayList items) {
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
        View itemView = inflater.inflate(LayoutIds.item_my_group, parent, false);
        return new MyGroupHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyGroupHolder item2 = (MyGroupHolder) holder;
        ChannelV6Bean bean = (ChannelV6Bean) items.get(position);

        // A null entry leaves the holder's views as they were.
        if (bean != null) {
            groupLabeler.getClass();
            // The sort number depends only on the adapter position, not on any field of the bean.
            String id = HamUtils3.formatGroupId(position);
            item2.sortNumber.setText(id);

            String groupAlias = bean.getGroupNumber();
            String local_group_name = bean.getLocalGroupName();
            item2.localName.setText(local_group_name);

            formatter.getClass();
            // The group number goes through GroupDisplayHelper.groupCode, and that result is split
            // into a frequency-digits part and a virtual-code part.
            String virtualCode = com.bumptech.glide.GroupDisplayHelper.groupCode(groupAlias);
            String part1 = com.bumptech.glide.GroupDisplayHelper.frequencyDigits(virtualCode);
            String part2 = com.bumptech.glide.GroupDisplayHelper.virtualCode(virtualCode);
            String str_virtual_code_simplify = context.getString(StringResourceIds.str_virtual_code_simplify);

            String group_num = part1 + ' ' + str_virtual_code_simplify + part2;

            String groupFmt;
            // The virtual-code part is shown only when it is not "00" ignoring case. For example,
            // part1 "123" with part2 "05" gives "123 ", then the str_virtual_code_simplify label,
            // then "05", while part2 "00" gives just "123".
            if (!"00".equalsIgnoreCase(part2)) {
                groupFmt = group_num;
            } else {
                groupFmt = part1;
            }

            item2.numberAlias.setText(groupFmt);
            // TextUtils.isEmpty treats null and an empty string alike, so both give gray text.
            if (!TextUtils.isEmpty(groupAlias)) {
                item2.sortNumber.setTextColor(colorWhite);
                item2.localName.setTextColor(colorWhite);
                item2.numberAlias.setTextColor(colorWhite);
            } else {
                item2.sortNumber.setTextColor(colorGray);
                item2.localName.setTextColor(colorGray);
                item2.numberAlias.setTextColor(colorGray);
            }
            com.bumptech.glide.RequestBuilder modifyBuilder = com.bumptech.glide.Glide.with(context).load(Drawable2.ic_pancil_ffffff);
            AppCompatImageView modifyImageView = item2.modifyImage;
            modifyBuilder.into(modifyImageView);

            // Listeners keep the layout position and item id read here at bind time, not the
            // values at click time.
            int pos = item2.getLayoutPosition();
            long id2 = item2.getItemId();

            if (itemClickListener != null) {
                // Only the row-tap listener is given the item id, and GroupClickListener does not
                // store it.
                GroupClickListener onClickListener = new GroupClickListener(this, pos, id2);
                item2.itemView.setOnClickListener(onClickListener);
            }
            if (itemLongClickListener != null) {
                ItemLongClickListener onLongClickListener = new ItemLongClickListener(this, pos, id2, 1);
                item2.itemView.setOnLongClickListener(onLongClickListener);
            }
            if (pencilClickListener != null) {
                GroupClickListener onClickListener = new GroupClickListener(this, pos);
                modifyImageView.setOnClickListener(onClickListener);
            }
        }
    }
}
