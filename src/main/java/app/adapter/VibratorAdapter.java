/*
 * Lists vibration options in a RecyclerView: each row shows a name and a ring, which is filled
 * with the name in the active color when the option is picked and hollow with the normal color
 * otherwise. The entries are copied into an adapter-owned list at construction, so additions to
 * the caller's list are not seen, though the bean objects themselves are shared. Clicks go through
 * DispatchClickListener only when listener is set.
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
import app.viewholder.VibratorHolder;

import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.activity.SettingVibratorActivity;
import com.zenlelio.ham.bean.VibratorBean;

import java.util.ArrayList;

public final class VibratorAdapter extends RecyclerView.Adapter {

    public final ArrayList vibrators = new ArrayList<>();
    public final int activeColor;
    public com.bumptech.glide.ScreenCallback listener;
    public final int normalColor;
    public final LayoutInflater inflater;

    public VibratorAdapter(SettingVibratorActivity activity, ArrayList list) {
        inflater = LayoutInflater.from(activity);
        final Resources resources = activity.getResources();
        // Both colors are resolved once from resources here, not on each bind.
        normalColor = resources.getColor(ColorIds.color_item_normal);
        activeColor = resources.getColor(ColorIds.color_item_active);
        // list must not be null; an empty list leaves vibrators empty and the list shows no rows.
        if (!list.isEmpty()) {
            vibrators.clear();
            vibrators.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return vibrators.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_vibrator, parent, false);
        return new VibratorHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VibratorHolder h = (VibratorHolder) holder;
        // Elements must be VibratorBean instances.
        final VibratorBean vibratorBean = (VibratorBean) vibrators.get(position);
        h.name.setText(vibratorBean.getItemName());
        // Each branch sets both the ring and the text color, so a recycled row never keeps the
        // styling of an earlier item.
        if (vibratorBean.isHasPicked()) {
            h.pickedIcon.setBackgroundResource(Drawable2.shape_ring_solid);
            h.name.setTextColor(activeColor);
        }
        else {
            h.pickedIcon.setBackgroundResource(Drawable2.shape_ring);
            h.name.setTextColor(normalColor);
        }
        if (listener != null) {
            // The holder, not the position, is passed along with the number 6 and this adapter;
            // VoxSensitivityAdapter uses 7.
            h.itemView.setOnClickListener(new DispatchClickListener(6, this, h));
        }
    }


}
