/*
 * Forwards a click on a location row's icon to the adapter's ViewIndexListener with the position
 * captured at bind time; the listener is read at click time and must not be null then.
 */
package app.adapter;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationAdapter adapter;
    public final int position;

    public LocationClickListener(LocationAdapter adapter, int index) {
        this.adapter = adapter;
        position = index;
    }


    @Override
    public void onClick(View view) {
        adapter.listener.onViewIndex(view, position);
    }
}
