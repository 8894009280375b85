/*
 * Tracks from activity callbacks whether the app is in the foreground. A resume cancels any
 * pending backgroundTask and, if hasResumed was still false, calls onForeground on each listener.
 * A pause marks the app as in the background and schedules backgroundTask 390 ms later, so moving
 * to another activity cancels it before it runs.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.app.App;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static boolean registered = false;
    public boolean hasResumed = false;
    public boolean inBackground = true;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the tracker.
     */
    public final Handler handler = new Handler();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final JobRunnable backgroundTask = new JobRunnable(15, this);

    /**
     * The static flag makes sure repeated calls register the shared LifecycleHolder instance only
     * once.
     */
    public static void register(App app) {
        if (!registered) {
            registered = true;
            app.registerActivityLifecycleCallbacks(LifecycleHolder.instance);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.inBackground = false;
        boolean wasResumed = this.hasResumed;
        this.hasResumed = true;
        this.handler.removeCallbacks(this.backgroundTask);

        if (!wasResumed) {
            for (final Object next : this.listeners) {
                ForegroundListener listener = (ForegroundListener) next;
                if (listener != null) {
                    listener.onForeground();
                }
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.inBackground = true;
        // Removing before posting keeps at most one pending run, even after several pauses in a
        // row.
        this.handler.removeCallbacks(this.backgroundTask);
        this.handler.postDelayed(this.backgroundTask, 390L);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
