/*
 * Shows FunctionBean items as compact item_function_mini cells. Each icon is set directly from its
 * resource id rather than through Glide, along with the name and a red dot. Rows become clickable
 * only when onItemClickListener is set before they are bound, because the field is read only in
 * onBindViewHolder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.util.HamUtils2;
import app.viewholder.FunctionMiniHolder;

import android.content.Context;

import app.map.listener.ItemLongListener;
import com.zenlelio.ham.bean.FunctionBean;

import java.util.ArrayList;

public final class MiniMenuAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public ItemLongListener onItemClickListener;

    public final ArrayList items;

    public MiniMenuAdapter(Context activity, ArrayList items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        int itemWidth = HamUtils2.dpToPx(activity, 64f);
        int itemHeight = HamUtils2.dpToPx(activity, 45f);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.item_function_mini, parent, false);
        return new FunctionMiniHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FunctionMiniHolder item = (FunctionMiniHolder) holder;
        FunctionBean bean = (FunctionBean) items.get(position);

        item.icon.setImageResource(bean.getIcon());
        item.name.setText(bean.getName());
        // Both branches set visibility so a recycled holder does not keep the previous item's red
        // dot.
        if (bean.isShowRedDot()) {
            item.redDot.setVisibility(View.VISIBLE);
        } else {
            item.redDot.setVisibility(View.GONE);
        }
        // A click listener is attached only when onItemClickListener is set. 4 is the kind passed to
        // ItemClickListener together with the bound position.
        if (onItemClickListener != null) {
            com.zenlelio.ham.activity.ItemClickListener clickListener = new com.zenlelio.ham.activity.ItemClickListener(position, 4, this);
            item.itemView.setOnClickListener(clickListener);
        }
    }
}
