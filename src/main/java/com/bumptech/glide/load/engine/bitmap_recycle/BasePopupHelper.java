package com.bumptech.glide.load.engine.bitmap_recycle;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Base of the popup helpers: the activity they show over, held weakly, and the dimming of that
 * activity while a popup is open.
 */
public abstract class BasePopupHelper {
    public final int kind;
    public WeakReference<Activity> activityRef;

    public BasePopupHelper(int kind) {
        this.kind = kind;
    }

    // The activity, or null when none was set or it is gone.
    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    // Sets the activity window's alpha: below 1 dims it behind the popup, 1 restores it.
    public final void setWindowAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
