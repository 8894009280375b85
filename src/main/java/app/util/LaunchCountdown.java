/*
 * Keeps the state of a launch countdown and reacts to its ticks with toasts, tones and a red text
 * color. Fields are typed Object and cast at each use: cancelTask treats handler as a Handler,
 * while getColorCompat, onCountdownTick and updateColor treat it as a BaseActivity.
 * onCountdownTick acts only at 10, 9 and 5 seconds left, and updateColor posts a TextColorRunnable
 * to the UI thread in a mode chosen by the DataUtils flags.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.callback2.TextColorRunnable;
import app.res.ColorIds;
import app.res.StringResourceIds;
import app.util2.DataUtils;

import com.zenlelio.ham.activity.MultiTouchListener;
import com.zenlelio.ham.activity.UiUpdateRunnable;
import com.zenlelio.ham.base.BaseActivity;

public final class LaunchCountdown {

    public Object pendingTask;
    public Object countdownTextView;
    public boolean active;
    public Object touchView;
    public Object handler;
    public Object listener;

    public LaunchCountdown() {
        // Leaves every field null and active false.
        new HamUtils3(false);
    }

    /**
     * Acts only while active, and clears the flag first, so a second call does nothing.
     */
    public void cancelTask() {
        if (!active)
            return;
        active = false;
        UiUpdateRunnable task = (UiUpdateRunnable) pendingTask;
        if (task != null) {
            Handler taskHandler = (Handler) handler;
            if (taskHandler != null) {
                taskHandler.removeCallbacks(task);
            }
        }
    }

    /**
     * Returns -1 when there is no activity; uses getColor on M and later, and Resources.getColor
     * below that.
     */
    public int getColorCompat(int id) {
        BaseActivity activity = (BaseActivity) handler;
        int color = -1;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = activity.getColor(id);
            } else {
                color = activity.getResources().getColor(id);
            }
        }

        return color;
    }

    public void onCountdownTick(long millisUntilFinished) {
        Context activity = handler instanceof BaseActivity ? (BaseActivity) handler : null;
        if (activity == null) {
            return;
        }

        // Integer division truncates, so 10,999 ms gives 10 and 9,000 ms gives 9. A second that no
        // tick lands on is simply skipped.
        int second = (int) (millisUntilFinished / 1000L);
        TipTonePlayer registry = HamUtils2.serviceRegistry;
        if(second == 10) {
            String temp = androidx.appcompat.app.LogText.join(activity.getString(StringResourceIds.str_only), " 10 s ",
                    ((BaseActivity) handler).getString(StringResourceIds.str_second_to_launch));
            Toast.makeText((BaseActivity) handler, temp, Toast.LENGTH_SHORT).show();
            // The static serviceRegistry must be set, or playTone throws; tone 1 plays at 10 s and
            // tone 2 at 5 s.
            registry.playTone(1);
            updateColor(getColorCompat(ColorIds.color_red));
        } else if(second == 9) {
            updateColor(getColorCompat(ColorIds.color_red));
        } else if(second == 5) {
            String temp = androidx.appcompat.app.LogText.join(activity.getString(StringResourceIds.str_only), " 5 s ",
                    ((BaseActivity) handler).getString(StringResourceIds.str_second_to_launch));
            Toast.makeText((BaseActivity) handler, temp, Toast.LENGTH_SHORT).show();
            registry.playTone(2);
        }
    }

    public void updateColor(int color) {
        Activity activity = (BaseActivity) handler;
        if (activity == null) {
            return;
        }

        // debugEnabled takes priority: it posts mode 0 and needs countdownTextView. Otherwise
        // compatEnabled posts mode 1 and needs pendingTask. With neither flag set, nothing
        // happens.
        if (DataUtils.debugEnabled) {
            if ((AppCompatTextView) countdownTextView == null) {
                return;
            }
            activity.runOnUiThread(new TextColorRunnable(this, color, 0));
            return;
        }

        if (DataUtils.compatEnabled) {
            if (pendingTask == null) {
                return;
            }
            activity.runOnUiThread(new TextColorRunnable(this, color, 1));
        }
    }

    /**
     * The Handler and touch listener are created only for a non-null view. new Handler() binds to
     * the calling thread's Looper, so this constructor must run on a thread that has one. The
     * listener is not stored in the listener field.
     */
    public LaunchCountdown(View touchView) {//构造方法
        this.active = false;
        this.touchView = touchView;
        if (touchView != null) {
            handler = new Handler();
            MultiTouchListener listener = new MultiTouchListener(6, this);
            ((View) this.touchView).setOnTouchListener(listener);
        }
    }

}
