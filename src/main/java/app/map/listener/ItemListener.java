package app.map.listener;

import android.view.View;

/**
 * Callback that receives a View and its position.
 */
public interface ItemListener {
    void onItem(View view, int position);
}
