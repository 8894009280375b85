/*
 * Shows FunctionBean items in a grid of item_function cells, each as tall as one column when
 * totalWidth is split into spanCount columns. Icons load through Glide, and each cell's name and
 * red dot are set from the bean. Click listeners are wired only for the callbacks that are set:
 * itemClickListener covers the whole cell, and actionClickListener covers the icon and the name
 * separately. Both fields are read only in onBindViewHolder, so they must be assigned before rows
 * are bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserAndDeviceDbManager;
import app.login.GroupIdValidator;
import app.res.LayoutIds;
import app.viewholder.FunctionHolder;

import com.zenlelio.ham.activity.MenuListActivity;
import com.zenlelio.ham.bean.FunctionBean;

import java.util.ArrayList;

public final class MenuListAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Within this class these two fields are only tested for null, to decide which
     * ChannelActionClickListener instances to attach.
     */
    public UserAndDeviceDbManager itemClickListener;
    public GroupIdValidator actionClickListener;

    public final MenuListActivity activity;
    public final ArrayList items;
    public final int totalWidth;
    public final int spanCount;

    public MenuListAdapter(MenuListActivity activity, ArrayList items, int totalWidth, int spanCount) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = items;
        this.totalWidth = totalWidth;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.item_function, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: totalWidth 1080 and spanCount 4 give a height of 270. spanCount 0 throws
        // ArithmeticException.
        int width = totalWidth / spanCount;
        params.height = width;

        return new FunctionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FunctionHolder item = (FunctionHolder) holder;
        FunctionBean bean = (FunctionBean) items.get(position);

        // skipMemoryCache(false) keeps Glide's memory cache in use, while DiskCacheStrategy.NONE
        // stores nothing on disk.
        com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(bean.getIcon()).skipMemoryCache(false);
        ((com.bumptech.glide.RequestBuilder) builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(item.icon);
        item.name.setText(bean.getName());

        // Both branches set visibility because a recycled holder may still show the previous
        // item's dot.
        if (bean.isShowRedDot()) {
            item.redDot.setVisibility(View.VISIBLE);
        } else {
            item.redDot.setVisibility(View.GONE);
        }
        if (itemClickListener != null) {
            // The third argument tells the listener which view it sits on: 0 for the whole cell, 1
            // for the icon and 2 for the name.
            ChannelActionClickListener clickListener = new ChannelActionClickListener(this, position, 0);
            item.itemView.setOnClickListener(clickListener);
        }
        if (actionClickListener != null) {
            ChannelActionClickListener clickListener = new ChannelActionClickListener(this, position, 1);
            item.icon.setOnClickListener(clickListener);
            ChannelActionClickListener clickListener2 = new ChannelActionClickListener(this, position, 2);
            item.name.setOnClickListener(clickListener2);
        }
    }
}
