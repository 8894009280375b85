/*
 * Forwards a click on a MenuListAdapter row to one of the adapter's listeners, chosen by mode, and
 * passes along the view and the stored position. Mode 0 goes to itemClickListener.onItemLong, and
 * every other mode goes to actionClickListener.onItem.
 */
package app.adapter;

import android.view.View;

public final class ChannelActionClickListener implements View.OnClickListener {
    public final MenuListAdapter listener;
    public final int position;
    public final int mode;

    public ChannelActionClickListener(MenuListAdapter listener, int position, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                listener.itemClickListener.onItemLong(v, position);
                break;
            case 1:
                listener.actionClickListener.onItem(v, position);
                break;
            default:
                listener.actionClickListener.onItem(v, position);
                break;
        }
    }
}
