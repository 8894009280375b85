package util;

import android.content.pm.PackageManager;

import com.zenlelio.ham.app.App;

/**
 * Hardware the device reports, for the main page's status area.
 */
public final class AppEnv {
    private AppEnv() {
    }

    public static boolean supportsGps() {
        return hasFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public static boolean supportsBluetooth() {
        return hasFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean supportsSim() {
        return hasFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private static boolean hasFeature(String feature) {
        App app = App.instance;
        return app != null && app.getPackageManager().hasSystemFeature(feature);
    }
}
