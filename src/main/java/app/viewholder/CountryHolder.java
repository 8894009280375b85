/*
 * Plain holder, not tied to RecyclerView, that caches a row's flag image and its country name,
 * country code and phone code text views. All four are found once from the given view, so callers
 * can reuse them.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class CountryHolder {
    public final ImageView flagImage;
    public final AppCompatTextView countryName;
    public final AppCompatTextView countryCode;
    public final AppCompatTextView phoneCode;

    public CountryHolder(View view) {
        flagImage = view.findViewById(ViewIds.item_country_image_view_flag);
        countryName = view.findViewById(ViewIds.item_country_text_view_country_name);
        countryCode = view.findViewById(ViewIds.item_country_text_view_country_code);
        phoneCode = view.findViewById(ViewIds.item_country_text_view_phone_code);
    }
}
