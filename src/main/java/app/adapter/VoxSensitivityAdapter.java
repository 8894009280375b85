/*
 * Lists VOX sensitivity levels in a RecyclerView with the same row style as VibratorAdapter: a
 * name plus a ring, filled and in the active color for the picked level, hollow and in the normal
 * color otherwise. The levels are copied into an adapter-owned list at construction while the
 * beans stay shared with the caller. A tap goes through DispatchClickListener to the
 * VoxSettingCallback when one is set.
 */
package app.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.viewholder.VoxSensitiveHolder;

import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.activity.SettingVoxActivity;
import com.zenlelio.ham.activity.VoxSettingCallback;
import com.zenlelio.ham.bean.VoxSensitivityBean;

import java.util.ArrayList;

public final class VoxSensitivityAdapter extends RecyclerView.Adapter {

    public final int activeColor;
    public VoxSettingCallback listener;
    public final int normalColor;
    public final ArrayList items = new ArrayList<>();

    public final LayoutInflater inflater;

    public VoxSensitivityAdapter(SettingVoxActivity context, ArrayList items) {
        final Resources resources = context.getResources();
        // Colors are resolved once at construction from the activity's resources.
        normalColor = resources.getColor(ColorIds.color_item_normal);
        activeColor = resources.getColor(ColorIds.color_item_active);
        inflater = LayoutInflater.from(context);
        // The items argument must not be null; when it is empty the adapter shows no rows.
        if (!items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_vox_sensitivity, parent, false);
        return new VoxSensitiveHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoxSensitiveHolder h = (VoxSensitiveHolder) holder;
        // Elements must be VoxSensitivityBean instances.
        final VoxSensitivityBean voxSensitivityBean = (VoxSensitivityBean) items.get(position);
        h.name.setText(voxSensitivityBean.getSensitiveName());
        // Setting both ring and text color in each branch fully resets a recycled row.
        if (voxSensitivityBean.isHasPicked()) {
            h.pickedIcon.setBackgroundResource(Drawable2.shape_ring_solid);
            h.name.setTextColor(activeColor);
        }
        else {
            h.pickedIcon.setBackgroundResource(Drawable2.shape_ring);
            h.name.setTextColor(normalColor);
        }
        if (listener != null) {
            // Passes 7, this adapter and the holder; VibratorAdapter passes 6 for the same call.
            h.itemView.setOnClickListener(new DispatchClickListener(7, this, h));
        }
    }

}
