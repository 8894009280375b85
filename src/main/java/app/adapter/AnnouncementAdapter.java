/*
 * Shows announcement entries in a RecyclerView, one inflated row per list element, filling a title
 * and a display time. The list is kept by reference rather than copied, and clicks are wired only
 * when clickListener is set before a row is bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.viewholder.AnnouncementHolder;

import com.zenlelio.ham.activity.AnnouncementActivity;
import com.zenlelio.ham.activity.ItemClickListener;
import com.zenlelio.ham.bean.AnncmentInfo;

import java.util.ArrayList;

public final class AnnouncementAdapter extends RecyclerView.Adapter {

    public com.bumptech.glide.ScreenCallback clickListener;

    public final ArrayList items;

    public final LayoutInflater inflater;

    public AnnouncementAdapter(AnnouncementActivity activity, ArrayList items) {
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_gong_gao, parent, false);
        return new AnnouncementHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnnouncementHolder h = (AnnouncementHolder) holder;
        final Object at = items.get(position);
        // Every element must be an AnncmentInfo; any other type throws ClassCastException here.
        final AnncmentInfo anncmentInfo = (AnncmentInfo) at;
        h.titleView.setText(anncmentInfo.getTitle());
        h.timeView.setText(anncmentInfo.getShowTime());
        if (clickListener != null) {
            // ItemClickListener receives the bound position, the number 1 and this adapter;
            // ChainLinkAdapter passes 2 instead.
            h.itemView.setOnClickListener(new ItemClickListener(position, 1, this));
        }
    }
}
