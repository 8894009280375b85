/*
 * Reports a click on a location mode row as pickItem with the position fixed at bind time; the
 * callback is read from the adapter when the click happens.
 */
package app.adapter;

import android.view.View;

public final class LocationModeClickListener implements View.OnClickListener {
    public final LocationModeAdapter adapter;
    public final int position;

    public LocationModeClickListener(LocationModeAdapter adapter, int index) {
        this.adapter = adapter;
        position = index;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.pickItem(position);
    }
}
