/*
 * RecyclerView view holder that caches seven text views of one card row: the status, net status
 * and current TaoCan name, plus the total, used, remain and expiry time values. Each is found once
 * in the constructor, so binding only has to write text into them.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class WlcardHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView status;
    public final AppCompatTextView netStatus;
    public final AppCompatTextView currentTaoCanName;
    public final AppCompatTextView totalValue;
    public final AppCompatTextView usedValue;
    public final AppCompatTextView remainValue;
    public final AppCompatTextView expiryTimeValue;

    public WlcardHolder(View itemView) {
        super(itemView);
        // If the inflated row lacks an id, findViewById returns null and that final field stays
        // null.
        status = itemView.findViewById(ViewIds.item_wlcard_status);
        netStatus = itemView.findViewById(ViewIds.item_wlcard_net_status);
        currentTaoCanName = itemView.findViewById(ViewIds.item_wlcard_current_tao_can_name);
        totalValue = itemView.findViewById(ViewIds.item_wlcard_total_value);
        usedValue = itemView.findViewById(ViewIds.item_wlcard_used_value);
        remainValue = itemView.findViewById(ViewIds.item_wlcard_remain_value);
        expiryTimeValue = itemView.findViewById(ViewIds.item_wlcard_expiry_time_value);
    }
}
