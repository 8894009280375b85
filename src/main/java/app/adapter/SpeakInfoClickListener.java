/*
 * Routes a click on a speech-record row to one of the adapter's two callbacks, chosen by the mode
 * fixed at bind time. Both callbacks are read from the adapter when the click happens.
 */
package app.adapter;

import android.view.View;

public final class SpeakInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final SpeakInfoAdapter adapter;
    public final int position;

    public SpeakInfoClickListener(SpeakInfoAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 call speakerListener.onItem. Any other mode calls itemListener.onItemLong,
        // even though this runs from a plain click handler.
        switch (mode) {
            case 0:
                adapter.speakerListener.onItem(v, position);
                break;
            case 1:
                adapter.speakerListener.onItem(v, position);
                break;
            default:
                adapter.itemListener.onItemLong(v, position);
                break;
        }

    }
}
