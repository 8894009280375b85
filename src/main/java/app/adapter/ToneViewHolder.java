/*
 * Caches the picked ring image and the number and name texts of one PTT tone row. They are looked
 * up by id once, when the holder is created, and PttToneAdapter then restyles them on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ViewIds;

public final class ToneViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView pickedView;
    public final TextView numView;
    public final TextView nameView;
    public ToneViewHolder(final View view) {
        super(view);
        pickedView = view.findViewById(ViewIds.item_tone_ptt_view_picked);
        numView = view.findViewById(ViewIds.item_tone_ptt_tv_num);
        nameView = view.findViewById(ViewIds.item_tone_ptt_tv_name);
    }
}
