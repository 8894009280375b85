/*
 * Runnable that sets a text view to the relative time between a stored instant and now;
 * GroupSpeakInfoHandler posts it to the UI thread with runOnUiThread. Both mode values go through
 * the same steps.
 */
package app.login;

import app.util.CommonUtils;

import com.zenlelio.ham.view.MarQueenTextView;

import java.util.Calendar;
import java.util.Date;

public final class TimeTextUpdater 
        implements Runnable {
    
    public final int mode;
    public final MarQueenTextView view;
    public final long timeMillis;
    
    /**
     * mode is stored but does not change the output; a null view makes run do nothing.
     */
    public TimeTextUpdater(MarQueenTextView view, long timeMillis, int mode) {
        this.mode = mode;
        this.view = view;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MarQueenTextView textView = this.view;
                if (textView != null) {
                    long millis = this.timeMillis;
                    // A 0 timestamp means no time, so the text is cleared instead of formatted.
                    if (millis == 0) {
                        textView.setText("");
                    } else {
                        Calendar valueCalendar = Calendar.getInstance();
                        // The current time is read before setTimeInMillis; getTime returns a new
                        // Date, so nowDate keeps that value after the calendar changes.
                        Date nowDate = valueCalendar.getTime();
                        valueCalendar.setTimeInMillis(millis);
                        Date valueDate = valueCalendar.getTime();
                        String printTime = CommonUtils.formatRelativeTime(valueDate, nowDate);
                        this.view.setText(printTime);
                    }
                }
                return;
            default:
                MarQueenTextView textView2 = this.view;
                // Any mode other than 0 is rendered exactly like mode 0.
                if (textView2 != null) {
                    long millis2 = this.timeMillis;
                    if (millis2 == 0) {
                        textView2.setText("");
                    } else {
                        Calendar valueCalendar = Calendar.getInstance();
                        Date nowDate = valueCalendar.getTime();
                        valueCalendar.setTimeInMillis(millis2);
                        Date valueDate = valueCalendar.getTime();
                        String printTime = CommonUtils.formatRelativeTime(valueDate, nowDate);
                        this.view.setText(printTime);
                    }
                }
        }
    }

}
