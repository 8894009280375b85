/*
 * RecyclerView view holder that caches a row's name text view and picked icon image, found once
 * when the holder is built so binding can update both for each item.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class VibratorHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView name;
    public final AppCompatImageView pickedIcon;

    public VibratorHolder(View itemView) {
        super(itemView);
        pickedIcon = itemView.findViewById(ViewIds.item_vibrator_image_view_picked);
        name = itemView.findViewById(ViewIds.item_vibrator_text_view_name);
    }
}
