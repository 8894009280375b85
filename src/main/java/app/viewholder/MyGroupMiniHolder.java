/*
 * RecyclerView view holder that keeps a group row's local name, sort number and number alias
 * views, read from the mini layout's ids. Unlike MyGroupHolder, it has no modify image.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class MyGroupMiniHolder extends RecyclerView.ViewHolder {
    public final MarQueenTextView localName;
    public final AppCompatTextView sortNumber;
    public final AppCompatTextView numberAlias;

    public MyGroupMiniHolder(View itemView) {
        super(itemView);
        localName = itemView.findViewById(ViewIds.item_my_group_mini_local_name);
        sortNumber = itemView.findViewById(ViewIds.item_my_group_mini_sort_number);
        numberAlias = itemView.findViewById(ViewIds.item_my_group_mini_number_alia);
    }
}
