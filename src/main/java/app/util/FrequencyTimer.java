/*
 * Posts tick on the main looper at an interval taken from the stored TOT position, where slot i
 * means (i + 1) × 10 seconds. Registered device models get 12 slots (up to 120 s), other models
 * get 9 (up to 90 s). start() and stop() lock on the class object, so all instances share one
 * lock, and start() returns at once while already running.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.LinkV7Manager;
import app.device.DeviceModelRegistry;
import app.res.ColorIds;

import com.bumptech.glide.JobRunnable;

/**
 * 定时器, 间隔时间由配置的 TOT 档位决定
 */
public final class FrequencyTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean running = false;
    public long elapsed = 0;
    //间隔时间
    public long intervalMillis = 60 * 1000;
    //可能为null
    public LaunchCountdown colorView;

    public final JobRunnable tick = new JobRunnable(22, this);

    public FrequencyTimer() {
    }

    public final void stop() {
        synchronized (FrequencyTimer.class) {
            running = false;
            handler.removeCallbacks(tick);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void start() {
        synchronized (FrequencyTimer.class) {
            if (running) {
                return;
            }
            elapsed = 0;
            running = true;
            // The position indexes the tables below, so it must be 0–8 on unregistered models and
            // 0–11 on registered ones; position 3 gives 40 000 ms on either.
            int pos = CommonUtils.getIntPref(5, "tot_position_picked");
            long[] array = new long[9];
            array[0] = 10 * 1000;
            array[1] = 20 * 1000;
            array[2] = 30 * 1000;
            array[3] = 40 * 1000;
            array[4] = 50 * 1000;
            array[5] = 60 * 1000;
            array[6] = 70 * 1000;
            array[7] = 80 * 1000;
            array[8] = 90 * 1000;
            //登记过的机型有12个档位
            long[] array2 = new long[12];
            array2[0] = 10 * 1000;
            array2[1] = 20 * 1000;
            array2[2] = 30 * 1000;
            array2[3] = 40 * 1000;
            array2[4] = 50 * 1000;
            array2[5] = 60 * 1000;
            array2[6] = 70 * 1000;
            array2[7] = 80 * 1000;
            array2[8] = 90 * 1000;
            array2[9] = 100 * 1000;
            array2[10] = 110 * 1000;
            array2[11] = 120 * 1000;
            intervalMillis = DeviceModelRegistry.models.containsValue(Build.MODEL) ? array2[pos] : array[pos];
            // The queue is emptied before the first tick is posted, so only one tick chain runs.
            handler.removeCallbacks(tick);
            //移除所有消息
            handler.removeCallbacksAndMessages(null);
            handler.post(tick);
            // When colorView is set, starting also clears LinkV7Manager.loggedIn and paints the
            // view white.
            if (colorView != null) {
                LinkV7Manager.loggedIn = false;
                colorView.updateColor(colorView.getColorCompat(ColorIds.color_white));
            }
        }
    }
}
