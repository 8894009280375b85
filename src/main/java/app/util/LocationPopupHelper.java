/*
 * Prepares a popup window that lists locations in a vertical RecyclerView with dividers. The popup
 * is sized to 70% of screen width and 65% of screen height, and window alpha is set back to 1.0
 * when it closes. showPopup creates the window and content view once and reuses them on later
 * calls. On every call it attaches a new layout manager and the current adapter. It only
 * configures the popup; this class never calls a show method on the window.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DividerDecoration;
import app.res.R;

public final class LocationPopupHelper extends com.bumptech.glide.load.engine.bitmap_recycle.BasePopupHelper implements PopupWindow.OnDismissListener {
    public PopupWindow popupWindow;
    public View contentView;
    /**
     * Set by the caller before showPopup. When null, the list is left without an adapter.
     */
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;

    public LocationPopupHelper() {
        super(1);
    }

    public final void showPopup() {
        final Activity activity = getActivity();
        if (activity == null) {
            // Nothing is built when the base class supplies no activity or that activity is
            // finishing.
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
        }

        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.popup_locations, null, false);
        }

        // Looked up again on each call, though the content view itself is inflated only once.
        recyclerView = contentView.findViewById(R.id.popup_location_recycler_view);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager.setReverseLayout(false);
            recyclerView.setLayoutManager(layoutManager);
            // The content view is reused, so without this count check each call would stack
            // another divider.
            if (recyclerView.getItemDecorationCount() == 0) {
                DividerDecoration itemDecoration = new DividerDecoration(activity);
                recyclerView.addItemDecoration(itemDecoration);
            }
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        popupWindow.setContentView(contentView);

        // Size is recomputed from the current display metrics on every call.
        resizePopup(activity);
        // Focusable with outside touches disabled, so the popup takes input while open.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A transparent background drawable instead of none.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOnDismissListener(this);
    }

    public final void resizePopup(Activity activity) {
        if (popupWindow == null) {
            return;
        }
        int width;
        int height;
        // For a 1080 px wide screen the width is 756. For a 2340 px tall screen the height is
        // (int) 1521.0 = 1521.
        width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f);
        popupWindow.setWidth(width);

        height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.65f);
        popupWindow.setHeight(height);
    }

    @Override
    public final void onDismiss() {
        // Sets window alpha back to fully opaque whenever the popup closes.
        setWindowAlpha(1.0f);
    }
}
