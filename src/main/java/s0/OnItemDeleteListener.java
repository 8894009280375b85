package s0;

import android.view.View;

/**
 * Told when the delete view of a list row is tapped, with that view and the row's position.
 */
public interface OnItemDeleteListener {
    void onDeleteItem(View view, int position);
}
