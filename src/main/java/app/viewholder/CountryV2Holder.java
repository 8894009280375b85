/*
 * Plain holder that caches a row's flag image, country name and node number views, looked up once
 * from the given view. Unlike CountryHolder, it has no code fields.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class CountryV2Holder {
    public final ImageView flagImage;
    public final AppCompatTextView countryName;
    public final AppCompatTextView nodeNum;

    public CountryV2Holder(View view) {
        flagImage = view.findViewById(ViewIds.item_country_v2_image_view_flag);
        countryName = view.findViewById(ViewIds.item_country_v2_text_view_country_name);
        nodeNum = view.findViewById(ViewIds.item_country_v2_text_view_node_num);
    }
}
