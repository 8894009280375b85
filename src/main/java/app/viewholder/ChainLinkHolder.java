/*
 * RecyclerView view holder that caches one row's views: the name, sort number, frequency value and
 * group number, plus the flag and delete images. Each is found once in the constructor, so every
 * item bound to a recycled row reuses these references.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class ChainLinkHolder extends RecyclerView.ViewHolder {

    public final MarQueenTextView linkName;
    public final AppCompatTextView sortNumber;
    public final AppCompatTextView frequencyValue;
    public final AppCompatTextView groupNumber;
    public final AppCompatImageView flagImage;
    public final AppCompatImageView deleteImage;

    public ChainLinkHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the row layout lacks the id, and the field is final, so it
        // stays null for the holder's whole life.
        linkName = itemView.findViewById(ViewIds.item_chain_link_name);
        flagImage = itemView.findViewById(ViewIds.item_chain_link_image_view_flag);
        sortNumber = itemView.findViewById(ViewIds.item_chain_link_sort_number);
        frequencyValue = itemView.findViewById(ViewIds.item_chain_link_frequency_value);
        groupNumber = itemView.findViewById(ViewIds.item_chain_link_group_number);
        deleteImage = itemView.findViewById(ViewIds.item_chain_link_image_view_delete);
    }
}
