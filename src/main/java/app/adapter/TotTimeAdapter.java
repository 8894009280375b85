/*
 * Binds a list of TotBean items to rows inflated from item_tot_time, showing each time name and
 * whether it is picked. Picked items get the solid ring and the active colour, others the plain
 * ring and the normal colour. Both values are set in each branch, so recycled rows carry no stale
 * state. A click handler is attached only if itemClickListener is set at bind time, as a
 * DispatchClickListener built from the code 5, this adapter and the holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.activity.SettingTotActivity;
import com.zenlelio.ham.bean.TotBean;

import java.util.ArrayList;
import app.res.Drawable2;
import app.res.LayoutIds;

public final class TotTimeAdapter extends RecyclerView.Adapter<TotTimeViewHolder> {
/**
 * Raw list: each element is cast to TotBean when bound, so any other type throws
 * ClassCastException.
 */
public final ArrayList items;
public final LayoutInflater inflater;
public final int normalColor;
public final int activeColor;
/**
 * Set this before rows are bound; rows bound while it is null get no click handler from this
 * adapter.
 */
public ScreenCallback itemClickListener;

public TotTimeAdapter(SettingTotActivity activity,ArrayList items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.normalColor = activity.getResources().getColor(ColorIds.color_item_normal);
        this.activeColor = activity.getResources().getColor(ColorIds.color_item_active);
}

@Override
public void onBindViewHolder(@NonNull TotTimeViewHolder holder, final int position) {
        // A null element skips binding, leaving the row as it was last bound.
        TotBean item = (TotBean) this.items.get(position);
        TextView textView;
        AppCompatImageView imageView;
        if (item != null){
                holder.nameText.setText(item.getTotTimeName());

                if (item.isHasPicked()){
                        imageView = holder.pickedImage;
                        textView = holder.nameText;
                        imageView.setBackgroundResource(Drawable2.shape_ring_solid);
                        textView.setTextColor(this.activeColor);
                }else {
                        imageView = holder.pickedImage;
                        textView = holder.nameText;
                        imageView.setBackgroundResource(Drawable2.shape_ring);
                        textView.setTextColor(this.normalColor);

                }
                if (this.itemClickListener !=null){
                        holder.itemView.setOnClickListener(new DispatchClickListener(5,this,holder));
                }




        }



}

@NonNull
@Override
public TotTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching so the parent's layout params apply; RecyclerView adds the
        // view itself.
        View view= this.inflater.inflate(LayoutIds.item_tot_time, parent, false);
        return new TotTimeViewHolder(view);
}


@Override
public int getItemCount() {
        // A null list yields 0 rows, so binding never reads it.
        return this.items == null ? 0 : this.items.size();
}
}
