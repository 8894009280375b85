/*
 * Shows the names of CheckVersionFrequency entries in a RecyclerView. When a click callback has
 * been set, taps are forwarded to it by position through FrequencyClickListener. A null or empty
 * list gives zero rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.activity.CheckVersionSetActivity;
import com.zenlelio.ham.bean.CheckVersionFrequency;
import app.viewholder.CheckFrequencyHolder;

import java.util.ArrayList;
import app.res.LayoutIds;

public final class CheckVersionFrequencyAdapter extends RecyclerView.Adapter {
    public final ArrayList frequencies;
    public final LayoutInflater inflater;
    /**
     * This is optional and is assigned after construction. Only rows bound while it is non-null
     * get a click handler.
     */
    public com.bumptech.glide.ScreenCallback clickListener;

    public CheckVersionFrequencyAdapter(CheckVersionSetActivity activity, ArrayList frequencies) {
        inflater = LayoutInflater.from(activity);
        this.frequencies = frequencies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckFrequencyHolder(inflater.inflate(LayoutIds.item_check_v_frequency, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount already reports 0 for a null list, so these guards matter only if bind is
        // called outside the normal count.
        if (frequencies == null) return;
        if (frequencies.isEmpty()) return;
        CheckFrequencyHolder checkFrequencyHolder = (CheckFrequencyHolder) holder;
        CheckVersionFrequency frequency = (CheckVersionFrequency) frequencies.get(position);
        checkFrequencyHolder.nameView.setText(frequency.getFrequencyName());
        if (clickListener != null) {
            // The position is fixed when the row is bound. If items are moved without a rebind,
            // the listener reports the old index.
            holder.itemView.setOnClickListener(new FrequencyClickListener(this, position));
        }
    }


    @Override
    public int getItemCount() {
        return frequencies == null ? 0 : frequencies.size();
    }

}
