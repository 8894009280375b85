/*
 * Holds the name text and the picked-state image of one frequency-step row. Both are looked up by
 * id once, when the holder is created, so later binds can use them without searching the view tree
 * again.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ViewIds;

public final class FrequencyStepViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView nameText;
    public final AppCompatImageView pickedImage;

    public FrequencyStepViewHolder(View itemView) {
        super(itemView);
        pickedImage = itemView.findViewById(ViewIds.item_frequency_step_image_view_picked);
        nameText = itemView.findViewById(ViewIds.item_frequency_step_text_view_name);
    }
}
