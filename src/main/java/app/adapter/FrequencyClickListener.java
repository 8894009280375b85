/*
 * Forwards a row click to the adapter's callback, using the position captured when the row was
 * bound.
 */
package app.adapter;

import android.view.View;

public final class FrequencyClickListener implements View.OnClickListener {
    public final int position;
    public final CheckVersionFrequencyAdapter adapter;

    public FrequencyClickListener(CheckVersionFrequencyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback is read from the adapter at click time. The adapter creates this listener
        // only while that field is non-null.
        adapter.clickListener.onItemPicked(position);
    }
}
