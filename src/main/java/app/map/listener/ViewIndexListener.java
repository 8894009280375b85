package app.map.listener;

import android.view.View;

/**
 * Callback that receives a View and an index.
 */
public interface ViewIndexListener {
    void onViewIndex(View view, int index);
}
