/*
 * Lists PttToneBean entries and marks the picked tone with a filled ring and the active text
 * color. Tones that are not picked get an outline ring and the normal color. Both colors are
 * resolved once in the constructor. When a callback is set, row taps go through
 * DispatchClickListener with the holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.PttToneBean;

import java.util.ArrayList;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;

public final class PttToneAdapter extends RecyclerView.Adapter {
    public final ArrayList tones;
    public final LayoutInflater inflater;
    public com.bumptech.glide.ScreenCallback clickListener;
    /**
     * Colors are resolved once from the activity's resources. They are used for the number and
     * name texts.
     */
    public final int normalColor;
    public final int activeColor;

    public PttToneAdapter(BaseActivity activity, ArrayList tones) {
        inflater = LayoutInflater.from(activity);
        this.tones = tones;
        normalColor = activity.getResources().getColor(ColorIds.color_item_normal);
        activeColor = activity.getResources().getColor(ColorIds.color_item_active);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToneViewHolder(inflater.inflate(LayoutIds.item_tone_ptt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToneViewHolder toneHolder = (ToneViewHolder) holder;
        PttToneBean pttToneBean = (PttToneBean) tones.get(position);
        // A null entry leaves the holder as it was last bound.
        if (pttToneBean != null) {
            toneHolder.nameView.setText(pttToneBean.getToneName());
            // Both branches set the ring and both text colors, so a recycled row never keeps the
            // previous tone's picked look.
            if (pttToneBean.isPicked()) {
                toneHolder.pickedView.setBackgroundResource(Drawable2.shape_ring_solid);
                toneHolder.numView.setTextColor(activeColor);
                toneHolder.nameView.setTextColor(activeColor);
            } else {
                toneHolder.pickedView.setBackgroundResource(Drawable2.shape_ring);
                toneHolder.numView.setTextColor(normalColor);
                toneHolder.nameView.setTextColor(normalColor);
            }
            if (clickListener != null) {
                // Mode 3 selects this adapter's handling inside the shared listener, which is
                // given the holder rather than a fixed position.
                toneHolder.itemView.setOnClickListener(new DispatchClickListener(3, this, toneHolder));
            }
        }
    }

    @Override
    public int getItemCount() {
        return tones == null ? 0 : tones.size();
    }
}
