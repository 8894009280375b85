package com.baidu.location.indoor;

import android.graphics.Color;
import android.view.Window;

/**
 * API wrapper for Android 5: a see-through navigation bar.
 */
public abstract class Api21WindowCalls {

    public static void setTransparentNavigationBar(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
