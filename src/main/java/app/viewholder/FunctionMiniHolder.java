/*
 * RecyclerView view holder with the same icon, name and red dot fields as FunctionHolder. It looks
 * them up under the mini layout's ids, so it suits only that layout.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class FunctionMiniHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView icon;
    public final MarQueenTextView name;
    public final View redDot;

    public FunctionMiniHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(ViewIds.item_function_mini_image_view_icon);
        name = itemView.findViewById(ViewIds.item_function_mini_text_view_name);
        redDot = itemView.findViewById(ViewIds.item_function_mini_view_red_dot);
    }
}
