package util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.CommonUtils;

import com.zenlelio.ham.app.App;

/**
 * Which home screen the compact main screen returns to on back: launcher3 where the device has
 * it, the maker's own mylauncher on the compact models otherwise.
 */
public final class DeviceHelper {

    /**
     * True when com.android.launcher3 offers a home activity on this device.
     */
    public static boolean isLauncher3Device() {
        App app = App.instance;
        if (app == null) {
            return false;
        }
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setPackage("com.android.launcher3");
        PackageManager packageManager = app.getPackageManager();
        return !packageManager.queryIntentActivities(homeIntent, 0).isEmpty();
    }

    /**
     * A model that is neither launcher3 nor one of the compact models keeps launcher3; the
     * model is logged so the choice can be traced.
     */
    public static void checkOtherDevice() {
        CommonUtils.logInfo("ham_OpenHelp", "openSystemLauncher, other device model= " + Build.MODEL + ", keep launcher3");
    }
}
