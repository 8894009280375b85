/*
 * RecyclerView view holder that keeps a row's single interval text view, found once when the
 * holder is created.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class GpsUpIntervalHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView intervalText;

    public GpsUpIntervalHolder(View itemView) {
        super(itemView);
        intervalText = itemView.findViewById(ViewIds.item_gps_up_interval_tv_str);
    }
}
