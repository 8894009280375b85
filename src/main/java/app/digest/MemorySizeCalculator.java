/*
 * Gathers inputs for memory sizing: the context, its ActivityManager, a type-1 AppHelper wrapping
 * the display metrics, and a scale. scale starts at 4 below API 26 and at 1 from API 26, and
 * becomes 0 on low-RAM devices from API 26.
 */
package app.digest;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {

    public static final int BITMAP_FACTOR = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public final Context context;

    public final ActivityManager activityManager;
    public final AppHelper pool;
    public float scale = BITMAP_FACTOR;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.pool = new AppHelper(1, context.getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            scale = 0;
        }
    }
}
