/*
 * RecyclerView view holder that caches a row's icon, name and red dot views. The red dot is typed
 * as a plain View, so the layout may use any view type for it.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class FunctionHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView icon;
    public final MarQueenTextView name;
    public final View redDot;

    public FunctionHolder(View itemView) {
        super(itemView);
        redDot = itemView.findViewById(ViewIds.item_function_view_red_dot);
        icon = itemView.findViewById(ViewIds.item_function_iv_icon);
        name = itemView.findViewById(ViewIds.item_function_tv_name);
    }
}
