/*
 * RecyclerView view holder that caches a group row's local name, sort number and number alias text
 * views and its modify image, found once at construction. The modify image is what sets it apart
 * from the mini and sort holders.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class MyGroupHolder extends RecyclerView.ViewHolder {
    public final MarQueenTextView localName;
    public final AppCompatTextView sortNumber;
    public final AppCompatTextView numberAlias;
    public final AppCompatImageView modifyImage;

    public MyGroupHolder(View itemView) {
        super(itemView);
        localName = itemView.findViewById(ViewIds.item_my_group_local_name);
        sortNumber = itemView.findViewById(ViewIds.item_my_group_sort_number);
        numberAlias = itemView.findViewById(ViewIds.item_my_group_number_alia);
        modifyImage = itemView.findViewById(ViewIds.item_my_group_image_view_modify);
    }
}
