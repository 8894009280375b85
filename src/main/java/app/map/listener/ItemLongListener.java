package app.map.listener;

import android.view.View;

/**
 * Callback that receives a View and its position.
 */
public interface ItemLongListener {
    void onItemLong(View view, int position);
}
