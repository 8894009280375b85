/*
 * RecyclerView view holder that caches one location row's views: the user name, address, city code
 * and time text views, plus the half call icon.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class LocationHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView address;
    public final AppCompatTextView cityCode;
    public final AppCompatTextView time;
    public final AppCompatImageView halfCallIcon;
    public final AppCompatTextView userName;

    public LocationHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per holder. If the inflated layout lacks an id, the matching final
        // field is null and stays null.
        userName = itemView.findViewById(ViewIds.item_location_tv_user_name);
        AppCompatTextView nDms = itemView.findViewById(ViewIds.item_location_tv_n_dms);
        AppCompatTextView sDms = itemView.findViewById(ViewIds.item_location_tv_s_dms);
        AppCompatTextView lat = itemView.findViewById(ViewIds.item_location_tv_lat);
        AppCompatTextView lng = itemView.findViewById(ViewIds.item_location_tv_lng);
        address = itemView.findViewById(ViewIds.item_location_tv_address);
        cityCode = itemView.findViewById(ViewIds.item_location_tv_city_code);
        time = itemView.findViewById(ViewIds.item_location_tv_time);
        halfCallIcon = itemView.findViewById(ViewIds.item_location_iv_half_call);
    }
}
