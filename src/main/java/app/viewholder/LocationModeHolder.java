/*
 * RecyclerView view holder for a location mode row that keeps its single name text view, found
 * when the holder is built.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class LocationModeHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView nameView;

    public LocationModeHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ViewIds.item_location_mode_tv_name);
    }
}
