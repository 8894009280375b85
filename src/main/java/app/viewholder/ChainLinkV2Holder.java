/*
 * RecyclerView view holder that caches a row's root layout and its link name and frequency text
 * views. The root is typed as a plain View, so the layout may use any view type there.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class ChainLinkV2Holder extends RecyclerView.ViewHolder {

    public final View rootLayout;
    public final MarQueenTextView linkNameView;
    public final MarQueenTextView frequencyView;

    public ChainLinkV2Holder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(ViewIds.item_chain_link_v2_root_layout);
        linkNameView = itemView.findViewById(ViewIds.item_chain_link_v2_text_view_link_name);
        frequencyView = itemView.findViewById(ViewIds.item_chain_link_v2_text_view_link_frequency_name);
    }
}
