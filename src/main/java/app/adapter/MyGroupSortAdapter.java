/*
 * Lists ChannelV6Bean entries for the channel-sorting screen. Each row shows a sort number taken
 * from the row's position, a local group name, and a label built from the group number. Rows whose
 * group number is empty are drawn in gray and the rest in white. The gray and white values are
 * resolved once in the constructor. When the callback field is set, a row tap goes through
 * ItemClickListener.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.activity.ItemClickListener;
import com.zenlelio.ham.activity.SortChannelActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import app.util.HamUtils3;
import app.viewholder.MyGroupSortHolder;

import java.util.ArrayList;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringResourceIds;

public final class MyGroupSortAdapter extends RecyclerView.Adapter {
    public final ArrayList channels;
    public final LayoutInflater inflater;
    public final SortChannelActivity activity;
    public com.bumptech.glide.ScreenCallback clickListener;
    /**
     * Colors are resolved once here, so bind does not look up resources for every row.
     */
    public final int grayColor;
    public final int whiteColor;
    public final com.bumptech.glide.GroupDisplayHelper groupNumberFormatter;
    public final HamUtils3 timeFormatter;

    public MyGroupSortAdapter(SortChannelActivity activity, ArrayList channels) {
        inflater = LayoutInflater.from(activity);
        this.channels = channels;
        this.activity = activity;
        grayColor = activity.getResources().getColor(ColorIds.color_gray);
        whiteColor = activity.getResources().getColor(ColorIds.color_white);
        groupNumberFormatter = new com.bumptech.glide.GroupDisplayHelper(28);
        timeFormatter = new HamUtils3(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyGroupSortHolder(inflater.inflate(LayoutIds.item_my_group_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyGroupSortHolder groupHolder = (MyGroupSortHolder) holder;
        ChannelV6Bean channel = (ChannelV6Bean) channels.get(position);
        // A null entry returns without touching the holder, so a recycled row keeps whatever it
        // showed for its previous item.
        if (channel != null) {
            // The number comes from the list position, not from the channel. After items are
            // reordered, rows show new numbers only once they are rebound.
            String sortNumber = HamUtils3.formatGroupId(position);
            groupHolder.sortNumber.setText(sortNumber);
            String number = channel.getGroupNumber();
            String alias = channel.getLocalGroupName();
            groupHolder.localName.setText(alias);
            // The group number is split into a prefix part and a virtual-code part, and the label
            // joins them with the localized virtual-code word. For example, parts "X" and "05"
            // give "X " + word + "05".
            String numberFormat = com.bumptech.glide.GroupDisplayHelper.groupCode(number);
            String prefix = com.bumptech.glide.GroupDisplayHelper.frequencyDigits(numberFormat);
            String appendNumber = com.bumptech.glide.GroupDisplayHelper.virtualCode(numberFormat);
            String numberAlias = prefix + " " + activity.getString(StringResourceIds.str_virtual_code_simplify) + appendNumber;
            // A virtual code of "00", compared ignoring case, drops the suffix, so the label is
            // just the prefix.
            if ("00".equalsIgnoreCase(appendNumber)) {
                numberAlias = prefix;
            }
            groupHolder.numberAlias.setText(numberAlias);

            // Both color branches are needed because holders are recycled. A null or empty group
            // number grays out all three texts.
            if (TextUtils.isEmpty(number)) {
                groupHolder.sortNumber.setTextColor(grayColor);
                groupHolder.localName.setTextColor(grayColor);
                groupHolder.numberAlias.setTextColor(grayColor);
            } else {
                groupHolder.sortNumber.setTextColor(whiteColor);
                groupHolder.localName.setTextColor(whiteColor);
                groupHolder.numberAlias.setTextColor(whiteColor);
            }
            if (clickListener != null) {
                // Mode 3 identifies this adapter to the shared ItemClickListener, and the position
                // is fixed at bind time.
                groupHolder.itemView.setOnClickListener(new ItemClickListener(position, 3, this));
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }
}
