package com.zenlelio.ham.activity;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Runnable for AudioHalfSingleCallActivity: mode 0 advances the call timer by one
 * second and re-posts itself; any other mode resets pttState to 0, so the next PTT drawing applies.
 */
public final class CallTimerTask implements Runnable {

    public final int mode;
    public final AudioHalfSingleCallActivity activity;

    public CallTimerTask(AudioHalfSingleCallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioHalfSingleCallActivity a = activity;
        switch (mode) {
            case 0: {
                // The duration grows by exactly 1000 ms per run, even when the view is null,
                // because the re-post below runs either way.
                a.callDurationMs += 1000L;
                if (a.chronometerTime != null) {
                    a.chronometerTime.setVisibility(View.VISIBLE);
                    TextView textView = a.chronometerTime;
                    long totalSeconds = a.callDurationMs / 1000L;
                    long hours = totalSeconds / 3600L;
                    long minutes = (totalSeconds % 3600L) / 60L;
                    long seconds = totalSeconds % 60L;
                    String text;
                    // The hour field appears only from 3600 s on: 3725 s shows 01:02:05, while 125
                    // s shows 02:05.
                    if (hours >= 1L) {
                        text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    } else {
                        text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                    }
                    textView.setText(text);
                }
                // The tick continues only through this re-post, which schedules
                // a.timerTask rather than this object.
                a.mainHandler.postDelayed(a.timerTask, 1000L);
                break;
            }
            default: {
                a.pttState = 0;
                break;
            }
        }
    }
}
