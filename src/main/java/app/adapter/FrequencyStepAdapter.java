/*
 * Binds a list of FrequencyStepBean items to rows inflated from item_step, showing each step's
 * name and whether it is picked. A picked item gets the solid ring and the active text colour; any
 * other item gets the plain ring and the normal colour. Both branches set both values, so a
 * recycled row never keeps the previous item's look. Clicks are wired only if itemClickListener is
 * already set when a row is bound, through a DispatchClickListener built from the code 4, this
 * adapter and the holder.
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
import com.zenlelio.ham.activity.FrequencyStepActivity;
import com.zenlelio.ham.bean.FrequencyStepBean;

import java.util.ArrayList;
import app.res.Drawable2;
import app.res.LayoutIds;

public final class FrequencyStepAdapter extends RecyclerView.Adapter<FrequencyStepViewHolder> {
/**
 * Raw list: onBindViewHolder casts each element to FrequencyStepBean, so an element of any other
 * type throws ClassCastException there.
 */
public final ArrayList items;
public final LayoutInflater inflater;
public final int normalColor;
public final int activeColor;
/**
 * Must be assigned before rows are bound; if it is set later, no click handler is attached until
 * the row is bound again.
 */
public ScreenCallback itemClickListener;

public FrequencyStepAdapter(FrequencyStepActivity activity,ArrayList items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.normalColor = activity.getResources().getColor(ColorIds.color_item_normal);
        this.activeColor = activity.getResources().getColor(ColorIds.color_item_active);
        }

@Override
public void onBindViewHolder(@NonNull FrequencyStepViewHolder holder, final int position) {
        // A null element skips all binding, so the row keeps the text and ring from its last bind.
        FrequencyStepBean item = (FrequencyStepBean) this.items.get(position);
        TextView textView;
        AppCompatImageView imageView;
        if (item != null){
                holder.nameText.setText(item.getStepName());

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
                        holder.itemView.setOnClickListener(new DispatchClickListener(4,this,holder));
                }




        }



}

@NonNull
@Override
public FrequencyStepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply but RecyclerView attaches the
        // view itself.
        View view= this.inflater.inflate(LayoutIds.item_step, parent, false);
        return new FrequencyStepViewHolder(view);
}


@Override
public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return this.items == null ? 0 : this.items.size();
}
}
