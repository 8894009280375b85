/*
 * Shows or hides one of the two marquee views held by a StatusViewHelp whenever a compound button
 * is toggled, and then recomputes whether the status area is visible. The mode fixed at
 * construction picks the view: zero targets marqueeTop and any other value targets marqueeBottom.
 * Status visibility comes only from two boolean preferences, not from the toggle.
 */
package app.login;

import android.view.View;
import android.widget.CompoundButton;

import app.map.listener.CheckedChangeListener;
import app.util.CommonUtils;

import com.zenlelio.ham.help.StatusViewHelp;

public final class CompoundVisibilityListener implements CheckedChangeListener {
    public final int mode;
    public final StatusViewHelp helper;
    public CompoundVisibilityListener(final StatusViewHelp helper,final int m) {
        this.mode = m;
        this.helper = helper;

    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
        // Any nonzero mode drives the bottom marquee, so modes 1 and 2 behave the same.
        if (this.mode != 0) {
            StatusViewHelp helper = this.helper;
            View marqueeBottom = helper.marqueeBottom;
            // An unbound marquee is skipped, but status visibility is still recomputed below.
            if (marqueeBottom != null) {
                marqueeBottom.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
            boolean showUtcTime = CommonUtils.getBooleanPref("show_utc_time", true);
            boolean showBatteryVoltage = CommonUtils.getBooleanPref("show_battery_voltage", true);
            
            // Both preferences default to true, so the status area hides only when both are
            // explicitly off. For example, utc false and battery true still shows it.
            helper.setStatusVisible(showUtcTime || showBatteryVoltage);

        } else {
            StatusViewHelp helper = this.helper;
            View marqueeTop = helper.marqueeTop;
            if (marqueeTop != null) {
                marqueeTop.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
            boolean showUtcTime = CommonUtils.getBooleanPref("show_utc_time", true);
            boolean showBatteryVoltage = CommonUtils.getBooleanPref("show_battery_voltage", true);
            
            helper.setStatusVisible(showUtcTime || showBatteryVoltage);
        }
    }
}
