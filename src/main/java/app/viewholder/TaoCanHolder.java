/*
 * RecyclerView view holder that caches a row's name, type, status, price and valid time period
 * text views. Each is found once at construction, so rebinding a recycled row needs no further
 * lookups.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class TaoCanHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView name;
    public final AppCompatTextView type;
    public final AppCompatTextView status;
    public final AppCompatTextView price;
    public final AppCompatTextView validTimePeriod;

    public TaoCanHolder(View itemView) {
        super(itemView);
        // The ids come from ViewIds and must exist in the inflated layout; otherwise the field is
        // null.
        name = itemView.findViewById(ViewIds.item_tao_can_name);
        type = itemView.findViewById(ViewIds.item_tao_can_type);
        status = itemView.findViewById(ViewIds.item_tao_can_status);
        price = itemView.findViewById(ViewIds.item_tao_can_price);
        validTimePeriod = itemView.findViewById(ViewIds.item_tao_can_valid_time_period);
    }
}
