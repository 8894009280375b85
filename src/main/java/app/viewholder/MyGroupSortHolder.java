/*
 * RecyclerView view holder with the same three group row views as MyGroupMiniHolder: local name,
 * sort number and number alias. It finds them under the sort layout's ids, so it fits only that
 * layout.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class MyGroupSortHolder extends RecyclerView.ViewHolder {
    public final MarQueenTextView localName;
    public final AppCompatTextView sortNumber;
    public final AppCompatTextView numberAlias;

    public MyGroupSortHolder(View itemView) {
        super(itemView);
        localName = itemView.findViewById(ViewIds.item_my_group_sort_local_name);
        sortNumber = itemView.findViewById(ViewIds.item_my_group_sort_sort_number);
        numberAlias = itemView.findViewById(ViewIds.item_my_group_sort_number_alia);
    }
}
