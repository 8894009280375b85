package com.bumptech.glide.load.engine.bitmap_recycle;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Base of the popup helpers: the activity they show over, held weakly, and the dimming of that
 * activity while a popup is open.
 */
public abstract class a_2 {
    public final int kind;
    public WeakReference<Activity> activityRef;

    public a_2(int kind) {
        this.kind = kind;
    }

    // The activity, or null when none was set or it is gone.
    public final Activity a() {
        return activityRef != null ? activityRef.get() : null;
    }

    // Sets the activity window's alpha: below 1 dims it behind the popup, 1 restores it.
    public final void c(float alpha) {
        Activity activity = a();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
