/*
 * Keeps the text view of a drop-down row, looked up once from the inflated view so it can be
 * reused. It is a plain holder, not a RecyclerView.ViewHolder.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class DropDownViewHolder {
        public final AppCompatTextView dropDownText;

        public DropDownViewHolder(View view) {
                this.dropDownText = view.findViewById(ViewIds.item_drop_down_text_view);

        }
}
