/*
 * RecyclerView view holder that keeps the single name text view of a row, found once when the
 * holder is created.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class CheckFrequencyHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView nameView;

    public CheckFrequencyHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ViewIds.item_check_v_frequency_text_view_name);
    }
}
