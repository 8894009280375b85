/*
 * Receives activity results for WelcomeUseActivity. Kind 0 expects a Boolean, and any other kind a
 * map of permission name to grant result. In both branches every outcome ends with only a getClass
 * call on the activity, so no state changes here.
 */
package com.zenlelio.ham.activity;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class WelcomeUseResultCallback implements ActivityResultCallback {
    public final int kind;
    public final WelcomeUseActivity activity;

    public WelcomeUseResultCallback(WelcomeUseActivity welcomeUseActivity, int i) {
        this.kind = i;
        this.activity = welcomeUseActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        WelcomeUseActivity welcomeUseActivity = this.activity;
        switch (kind) {
            case 0:
                // Unboxing throws NullPointerException if the result is null.
                if (((Boolean) obj).booleanValue()) {
                    int code = WelcomeUseActivity.defaultCode;
                    welcomeUseActivity.getClass();
                    return;
                }
                return;
            default:
                Map map = (Map) obj;
                // A location permission passes if it is absent from the map or mapped to TRUE. For
                // example, {FINE: true, COARSE: false} fails, while a map holding only FINE: true
                // passes.
                if ((!map.containsKey("android.permission.ACCESS_FINE_LOCATION") || Boolean.TRUE.equals(map.get("android.permission.ACCESS_FINE_LOCATION"))) && (!map.containsKey("android.permission.ACCESS_COARSE_LOCATION") || Boolean.TRUE.equals(map.get("android.permission.ACCESS_COARSE_LOCATION")))) {
                    int code2 = WelcomeUseActivity.defaultCode;
                    welcomeUseActivity.getClass();
                    return;
                }
                return;
        }
    }
}
