/*
 * Builds the map marker view that shows one user and colours the status bar for an activity.
 * createUserMarker inflates a layout once and restyles that same view on each call.
 * applyStatusBarColor sets the colour directly on API 21 and later. On older versions it adds an
 * idle handler that installs a StatusBarLayoutListener on the decor view. That listener finds the
 * system status bar background view and stores it back in markerView here.
 */
package app.mapui;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;

/**
 * Builds the user marker view for the map and colours the status bar.
 */
public final class UserMarkerView {

    // Holds the status bar background view on old devices.
    public View markerView;

    // Cached marker view.
    private View cachedMarkerView;

    /** Returns the inflated user marker view (cached), styled for the user's state. */
    public View createUserMarker(LayoutInflater inflater, String nickName, String name,
                                 boolean isSpeaking, boolean isMe, boolean isOnline) {
        // Inflated only once per instance, so every call returns the same view, and a result from
        // an earlier call changes when this method is called again.
        if (cachedMarkerView == null) {
            cachedMarkerView = inflater.inflate(LayoutIds.map_mark_user_position, null, false);
        }
        View view = cachedMarkerView;
        if (view != null) {
            ImageView icon = (ImageView) view.findViewById(ViewIds.map_marker_image_view_user_status);
            TextView label = (TextView) view.findViewById(ViewIds.map_marker_text_view_user_name);

            // An empty or null nickname falls back to name; for example, nickName "" and name
            // "Op1" label the marker "Op1".
            if (!TextUtils.isEmpty(nickName)) {
                name = nickName;
            }
            label.setText(name);

            // Speaking takes priority over me, then online, then offline; for example, isSpeaking
            // and isMe both true give the speaking style and text.
            if (isSpeaking) {
                icon.setImageResource(Drawable2.ic_user_2196f3_speaking);
                label.setBackgroundResource(Drawable2.shape_marker_on_line);
                label.setText(name + " " + App.instance.getString(StringResourceIds.str_speaking));
            } else if (isMe) {
                icon.setImageResource(Drawable2.ic_user_ea9518);
                label.setBackgroundResource(Drawable2.shape_marker_me);
                // No space is added before the "me" string, unlike in the speaking text.
                label.setText(name + App.instance.getString(StringResourceIds.str_me));
            } else if (isOnline) {
                icon.setImageResource(Drawable2.ic_user_2196f3);
                label.setBackgroundResource(Drawable2.shape_marker_on_line);
            } else {
                icon.setImageResource(Drawable2.ic_user_788889);
                label.setBackgroundResource(Drawable2.shape_marker_off_line);
            }
        }
        return view;
    }

    /**
     * Sets the status bar colour; before API 21 the status bar background view is
     * painted after layout instead.
     */
    public void applyStatusBarColor(Window window, BaseActivity activity, int disabledBgId) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor takes a colour value, so the argument is used here as a colour,
            // not as a resource id.
            window.setStatusBarColor(disabledBgId);
        } else {
            // On older versions the argument is not used; the listener paints a fixed drawable
            // instead, and the idle handler waits for the main queue to go idle before it attaches
            // the listener.
            StatusBarLayoutListener listener = new StatusBarLayoutListener(this, window, activity);
            StatusBarIdleHandler idleHandler = new StatusBarIdleHandler(window, listener);
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }
}
