/*
 * Forwards a row tap to the adapter's intervalListener.pickItem, passing the position fixed at
 * bind time. intervalListener is read when the tap happens.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
        public final GpsIntervalAdapter adapter;
        public final int position;

        public ItemClickListener(GpsIntervalAdapter adapter,int position) {
                this.adapter = adapter;
                this.position = position;

        }

        @Override
        public void onClick(View v) {
                this.adapter.intervalListener.pickItem(this.position);
        }
}
