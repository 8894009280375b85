/*
 * Caches the single text view of a spinner selection row, so SelectSpinnerAdapter looks it up once
 * per inflated view.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class SelectTextHolder {

    public final AppCompatTextView textView;

    public SelectTextHolder(View v) {
        textView = v.findViewById(ViewIds.item_select_text_view);
    }
}
