/*
 * RecyclerView view holder that caches a member row's views: the root layout, the auth flag image,
 * the country icon and the layout around it, and the user name. The root and the icon layout are
 * plain Views, so the layout may use any view type for those two.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class Member2Holder extends RecyclerView.ViewHolder {

    public final View rootLayout;
    public final AppCompatImageView authFlag;
    public final View countryIconLayout;
    public final AppCompatImageView countryIcon;
    public final MarQueenTextView userName;

    public Member2Holder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(ViewIds.item_member2_root_layout);
        authFlag = itemView.findViewById(ViewIds.item_member2_image_view_auth_flag);
        countryIconLayout = itemView.findViewById(ViewIds.item_member2_layout_country_icon);
        countryIcon = itemView.findViewById(ViewIds.item_member2_image_view_country_icon);
        userName = itemView.findViewById(ViewIds.item_member2_text_view_user_name);
    }
}
