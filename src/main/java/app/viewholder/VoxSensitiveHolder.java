/*
 * RecyclerView view holder with the same name and picked icon fields as VibratorHolder. It looks
 * them up from the vox sensitive row ids, so it fits only that layout.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class VoxSensitiveHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView name;
    public final AppCompatImageView pickedIcon;

    public VoxSensitiveHolder(View itemView) {
        super(itemView);
        pickedIcon = itemView.findViewById(ViewIds.item_vox_sensitive_image_view_picked);
        name = itemView.findViewById(ViewIds.item_vox_sensitive_text_view_name);
    }
}
