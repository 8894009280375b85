/*
 * Serves the GPS settings screen in two roles. As a permission callback it reads the result map
 * for fine and coarse location. A denial hides the location switch and the settings scroll view
 * and detaches the switch listener. Approval shows them, checks the switch, attaches its listener
 * and starts the location service. pickItem applies a row picked from the upload-interval popup
 * (kind 1) or the location-mode popup (any other kind), saving and rescheduling only when the
 * value changed.
 */
package com.zenlelio.ham.activity;

import android.location.LocationManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.HamUtils3;

import com.zenlelio.ham.bean.GpsUpInterval;
import com.zenlelio.ham.bean.LocationModeBean;

import java.util.Map;

public final class SettingGpsCallback implements ActivityResultCallback {

    public final int kind;

    public final SettingGpsActivity activity;

    public SettingGpsCallback(
            SettingGpsActivity settingGpsActivity, int i) {
        this.kind = i;
        this.activity = settingGpsActivity;
    }

    /**
     * i indexes the activity's upIntervals or locationModes list; a null entry at that index only
     * closes the popup.
     */
    public void pickItem(int i) {
        switch (this.kind) {
            case 1:
                PopupWindow popupWindow = this.activity.upIntervalPopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                GpsUpInterval gpsUpInterval = (GpsUpInterval) this.activity.upIntervals.get(i);
                if (gpsUpInterval != null) {
                    int oldUpIntervalSeconds = gpsUpInterval.getIntervalValue();
                    TextView textView = this.activity.upIntervalValueView;
                    if (textView != null) {
                        textView.setText(gpsUpInterval.getIntervalStr());
                    }
                    // Only a changed interval is saved under "gps_up_interval" and rescheduled;
                    // picking the current interval again only updates the label.
                    if (this.activity.upIntervalSeconds != oldUpIntervalSeconds) {
                        this.activity.upIntervalSeconds = oldUpIntervalSeconds;
                        CommonUtils.saveInt(oldUpIntervalSeconds, "gps_up_interval");
                        this.activity.scheduleLocationRefresh();
                    }
                }
                return;
            default:
                PopupWindow popupWindow2 = this.activity.locationModePopup;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                LocationModeBean locationModeBean = (LocationModeBean) this.activity.locationModes.get(i);
                if (locationModeBean != null) {
                    String string = locationModeBean.getModeValue();
                    // locationModePicked must be non-null here, since equals is called on it.
                    if (!this.activity.locationModePicked.equals(string)) {
                        // Labels exist for "baidu", "gps" and the network provider; any other mode
                        // value leaves the label unchanged but is still saved and applied.
                        if ("baidu".equals(string)) {
                            this.activity.locationModeValueView.setText(this.activity.locationModeBaiduName);
                        } else if ("gps".equals(string)) {
                            this.activity.locationModeValueView.setText(this.activity.locationModeGpsName);
                        } else if (LocationManager.NETWORK_PROVIDER.equals(string)) {
                            this.activity.locationModeValueView.setText(this.activity.locationModeNetworkName);
                        }
                        this.activity.locationModePicked = string;
                        CommonUtils.saveString("location_up_mode_picked", string);
                        this.activity.scheduleLocationRefresh();
                    }
                }
                return;
        }
    }

    @Override
    // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Map map = (Map) obj;
        // Fine location is checked first, and a fine denial returns before coarse is examined.
        if (map.containsKey("android.permission.ACCESS_FINE_LOCATION") && !Boolean.TRUE.equals(map.get("android.permission.ACCESS_FINE_LOCATION"))) {
            // The toast shows only when the system would no longer show a rationale, such as after
            // the user chose not to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION")) {
                Toast.makeText(this.activity, this.activity.getString(StringResourceIds.str_prompt_need_location_permission), Toast.LENGTH_SHORT).show();
            }
            if (this.activity.locationSwitch != null) {
                // 8 is View.GONE; the listener is detached last, after the switch has been
                // unchecked.
                this.activity.locationSwitch.setVisibility(8);
                this.activity.locationSwitch.setChecked(false);
                this.activity.locationSwitch.setOnCheckedChangeListener(null);
            }
            if (this.activity.scrollView != null) {
                this.activity.scrollView.setVisibility(8);
                return;
            }
            return;
        }
        if (map.containsKey("android.permission.ACCESS_COARSE_LOCATION") && !Boolean.TRUE.equals(map.get("android.permission.ACCESS_COARSE_LOCATION"))) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_COARSE_LOCATION")) {
                // Unlike the fine branch, a coarse denial shows no toast.
                this.activity.getString(StringResourceIds.str_prompt_need_location_permission);
            }
            if (this.activity.locationSwitch != null) {
                this.activity.locationSwitch.setVisibility(8);
                this.activity.locationSwitch.setChecked(false);
                this.activity.locationSwitch.setOnCheckedChangeListener(null);
            }
            if (this.activity.scrollView != null) {
                this.activity.scrollView.setVisibility(8);
                return;
            }
            return;
        }
        // Reached when neither permission is reported denied, including when the map holds neither
        // key.
        if (this.activity.locationSwitch != null) {
            // 0 is View.VISIBLE.
            this.activity.locationSwitch.setVisibility(0);
            this.activity.locationSwitch.setChecked(true);
            this.activity.locationSwitch.setOnCheckedChangeListener(this.activity.locationSwitchListener);
        }
        if (this.activity.scrollView != null) {
            this.activity.scrollView.setVisibility(0);
        }
        // The location service starts only on this branch, after the views are restored.
        HamUtils3.startLocationService(this.activity);
    }
}
