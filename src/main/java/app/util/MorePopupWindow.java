package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * A map page popup: the caller builds popupWindow and sets anchorView; this sizes it, shows it
 * centred over a dimmed activity and undims on dismiss. kind 0 is the "more" menu, kind 1 the
 * member info window.
 */
public final class MorePopupWindow implements PopupWindow.OnDismissListener {
    public final int kind;
    public WeakReference<? extends Activity> activityRef;
    public PopupWindow popupWindow;
    public View anchorView;

    public MorePopupWindow(int kind) {
        this.kind = kind;
    }

    public final Activity getActivity() {
        WeakReference<? extends Activity> ref = activityRef;
        return ref == null ? null : ref.get();
    }

    /**
     * 70% of the screen width, height from the content.
     */
    public final void sizeNarrow(Activity activity) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 80% of the screen width and half its height.
     */
    public final void sizeHalfHeight(Activity activity) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
        popupWindow.setHeight((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f));
    }

    /**
     * Shows the popup centred over anchorView's window and dims the activity to 0.5. Nothing
     * happens while it is already showing or the activity is gone.
     */
    public final void show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || popupWindow == null || anchorView == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * Sets the activity window's alpha; 1.0 is fully opaque.
     */
    public final void setBackgroundAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public final void onDismiss() {
        setBackgroundAlpha(1.0f);
    }
}
