/*
 * Plain holder, not a RecyclerView view holder, that caches a row's name and node count text views
 * from the view it is given.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class ContinentHolder {
    public final AppCompatTextView nameView;
    public final AppCompatTextView nodeCountView;

    public ContinentHolder(View view) {
        nameView = view.findViewById(ViewIds.item_continent_text_view_name);
        nodeCountView = view.findViewById(ViewIds.item_continent_text_view_node_count);
    }
}
