package com.zenlelio.ham.activity;

import android.widget.PopupWindow;

/**
 * Keeps no state, so one instance can serve any number of popups.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // Nothing to do when the popup closes.
    }
}
