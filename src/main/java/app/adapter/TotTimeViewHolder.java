/*
 * Caches the picked-state ring image and the name text of one item_tot_time row, so TotTimeAdapter
 * can set them on each bind without looking them up again.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class TotTimeViewHolder extends RecyclerView.ViewHolder {
public final AppCompatImageView pickedImage;
public final AppCompatTextView nameText;

public TotTimeViewHolder(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout lacks the id.
        this.pickedImage = itemView.findViewById(ViewIds.item_tot_time_image_view_picked);
        this.nameText = itemView.findViewById(ViewIds.item_tot_time_text_view_name);
}
}
