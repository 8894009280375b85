package com.baidu.location.indoor;

import android.graphics.Color;
import android.view.Window;

/**
 * API wrapper for Android 5: a see-through navigation bar.
 */
public abstract class a0_2 {

    public static void x(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
