/*
 * Reacts to GpsStatus changes only by passing each event code, a label and a log tag to
 * LogText.logInt.
 */
package app.ham.wiring;

import android.location.GpsStatus;

public final class GpsStatusListener implements GpsStatus.Listener {
@Override
public void onGpsStatusChanged(int event) {
        androidx.appcompat.app.LogText.logInt(event, "onGpsStatusChanged event= ", "ham_gps_gps");
}
}
