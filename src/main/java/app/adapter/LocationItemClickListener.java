/*
 * Forwards a click to the listener of a MarkerItemAdapter, passing the clicked view and the
 * position captured at construction; that listener is looked up on each click.
 */
package app.adapter;

import android.view.View;

public final class LocationItemClickListener implements View.OnClickListener {
    public final MarkerItemAdapter adapter;
    public final int position;

    public LocationItemClickListener(MarkerItemAdapter adapter, int index) {
        this.adapter = adapter;
        position = index;
    }


    @Override
    public void onClick(View view) {
        adapter.listener.onViewIndex(view, position);
    }
}
