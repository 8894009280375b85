package kotlinx.coroutines;

import android.content.Context;

import java.util.Locale;

import app.util.HamUtils2;

/**
 * Map marker helpers of MapBaiDuFragmentV3 (an R8-merged project class, not part of
 * kotlinx-coroutines): coordinate text for the marker title and the call from a marker.
 */
public final class MapMarkerHelper {

    /**
     * Degrees as degrees, minutes and seconds, e.g. 22.54321 gives 22°32'35.56"; the caller
     * appends N or E. The sign is dropped.
     */
    public static String toDegreesMinutesSeconds(double degrees) {
        double value = Math.abs(degrees);
        int deg = (int) value;
        double minutesTotal = (value - deg) * 60.0;
        int min = (int) minutesTotal;
        double sec = (minutesTotal - min) * 60.0;
        return String.format(Locale.US, "%d°%d'%.2f\"", deg, min, sec);
    }

    /**
     * Starts a half-duplex single call from selfUserId to the member behind the tapped marker.
     */
    public static void startSingleCall(Context context, String selfUserId, String targetId, String targetName) {
        HamUtils2.startHalfDuplexCall(context, selfUserId, targetId, targetName);
    }
}
