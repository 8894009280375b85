/*
 * Shows each GpsUpInterval's interval text in a row inflated from item_gps_up_interval. When
 * intervalListener is set at bind time, each row gets an ItemClickListener holding this adapter
 * and the bound position. A tap then calls intervalListener.pickItem with that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.viewholder.GpsUpIntervalHolder;

import com.zenlelio.ham.activity.SettingGpsActivity;
import com.zenlelio.ham.activity.SettingGpsCallback;
import com.zenlelio.ham.bean.GpsUpInterval;

import java.util.ArrayList;

public final class GpsIntervalAdapter extends RecyclerView.Adapter<GpsUpIntervalHolder> {
/**
 * Not final, so the list can be swapped for another; getItemCount and binding read this field on
 * each call.
 */
public ArrayList items;
public final LayoutInflater inflater;
public SettingGpsCallback intervalListener;

public GpsIntervalAdapter(SettingGpsActivity activity, ArrayList items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
}

@Override
public void onBindViewHolder(@NonNull GpsUpIntervalHolder holder, final int position) {
        // A null list or an empty list returns before the cast; getItemCount already reports 0 for
        // both.
        if (this.items == null){
                return;
        }
        if (this.items.isEmpty()){
                return;
        }
        GpsUpInterval item = (GpsUpInterval) this.items.get(position);

                holder.intervalText.setText(item.getIntervalStr());



                if (this.intervalListener !=null){
                        // The position is captured now, at bind time, and stays in the listener
                        // until the row is bound again.
                        ItemClickListener listener = new ItemClickListener(this,position);
                        holder.itemView.setOnClickListener(listener);
                }






}

@NonNull
@Override
public GpsUpIntervalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= this.inflater.inflate(LayoutIds.item_gps_up_interval, parent, false);
        return new GpsUpIntervalHolder(view);
}


@Override
public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
}
}
