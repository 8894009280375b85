package util;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The two stages' speak-time texts on the main page, with the activity that owns them and
 * whether this device is sending.
 */
public final class SpeakTimeDisplay {
    public Activity activity;
    public volatile boolean sending;
    public TextView stageATimeText;
    public TextView stageBTimeText;

    public SpeakTimeDisplay() {
    }

    /**
     * The colour of a colour resource, or 0 once the activity is gone.
     */
    public final int getColor(int colorRes) {
        Activity current = activity;
        return current == null ? 0 : ContextCompat.getColor(current, colorRes);
    }
}
