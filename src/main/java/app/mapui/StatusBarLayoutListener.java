/*
 * Finds the system status bar background view and paints it with the app's status bar drawable
 * each time the observed view is laid out. The found view is cached on the owning UserMarkerView,
 * so the lookup is skipped once it has succeeded.
 */
package app.mapui;

import android.view.View;
import android.view.Window;

import app.res.Drawable2;

import com.zenlelio.ham.base.BaseActivity;

/**
 * Looks up the system status bar background view and paints it with the app's
 * status bar drawable after each layout.
 */
public final class StatusBarLayoutListener implements View.OnLayoutChangeListener {

    public final UserMarkerView owner;
    public final Window window;
    public final BaseActivity activity;

    public StatusBarLayoutListener(UserMarkerView owner, Window window, BaseActivity activity) {
        this.owner = owner;
        this.window = window;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The lookup runs again on each layout while nothing has been found yet, and a null window
        // stops it from running at all.
        if (owner.markerView == null && window != null) {
            // Resolves the framework id by name from the android package, since the id is looked
            // up at run time instead of through a compile-time constant.
            int id = activity.getResources().getIdentifier("statusBarBackground", "id", "android");
            owner.markerView = window.findViewById(id);
        }
        View marker = owner.markerView;
        if (marker != null) {
            // Painted on every layout, not only the first, so the drawable is set again after each
            // layout.
            marker.setBackgroundResource(Drawable2.shape_status_bar_bg);
        }
    }
}
