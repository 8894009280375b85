/*
 * Binds TaoCanEntity rows, each showing a name, a type, a status, a price with a yuan suffix and a
 * validity period. When a listener is set, a row tap goes through ItemClickListener, with the
 * position fixed at bind time. A null list gives zero rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.activity.ItemClickListener;
import com.zenlelio.ham.activity.TaoCanItemClickListener;
import com.zenlelio.ham.bean.TaoCanEntity;
import app.viewholder.TaoCanHolder;

import java.util.ArrayList;
import app.res.LayoutIds;

public final class TaoCanAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final ArrayList entities;
    public TaoCanItemClickListener listener;

    /**
     * The caller supplies the inflater, so the adapter does not hold any context of its own.
     */
    public TaoCanAdapter(LayoutInflater inflater, ArrayList entities) {
        this.inflater = inflater;
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaoCanHolder(inflater.inflate(LayoutIds.item_tao_can, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaoCanHolder taoCanHolder = (TaoCanHolder) holder;
        TaoCanEntity entity = (TaoCanEntity) entities.get(position);
        taoCanHolder.name.setText(entity.getTcname());
        taoCanHolder.type.setText(entity.getTclx());
        taoCanHolder.status.setText(entity.getTczt());
        // The price value is concatenated with " 元", so a price of 30 shows as "30 元".
        taoCanHolder.price.setText(entity.getJiage()+" 元");
        taoCanHolder.validTimePeriod.setText(entity.getXxsj());
        if (listener != null) {
            // Mode 6 identifies this adapter to the shared ItemClickListener.
            taoCanHolder.itemView.setOnClickListener(new ItemClickListener(position, 6, this));
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

}
