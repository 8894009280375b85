/*
 * Handles permission request results for MainV2Activity, with the type fixed at construction
 * naming the request. Types 0 to 3 expect a Boolean for one permission. A grant resumes the step
 * that needed it: silent account login, trying every login option, account activation or a group
 * call. A denial the system will no longer prompt for shows a long toast. Any other type expects a
 * map from permission name to grant result for the location request.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.login.LoginByStringHelp;
import app.login.LoginSilentHelper;
import res.R;
import app.util.CommonUtils;

import java.util.Map;

/**
 * Permission request results of MainV2Activity; {@code type} selects which
 * request the result belongs to.
 */
public final class PermissionCallback implements ActivityResultCallback {

    public final int type;
    public final MainV2Activity activity;

    public PermissionCallback(MainV2Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * result is cast per type, so a callback registered with the wrong contract throws
     * ClassCastException, and a null Boolean fails on unboxing.
     */
    @Override
    public void onActivityResult(Object result) {
        MainV2Activity a = this.activity;
        switch (type) {
            case 0:
                // A denial with no rationale to show is the case where the system will no longer
                // prompt; only then is the prompt text shown.
                if (!((Boolean) result)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                            Manifest.permission.READ_PHONE_STATE)) {
                        String str = a.getString(R.string.str_prompt_need_read_phone_state_permission);
                        Toast.makeText(a, str, Toast.LENGTH_LONG).show();
                    }
                } else {
                    int INITIAL_STATE = MainV2Activity.DEFAULT_VALUE;
                    LoginSilentHelper loginSilentHelper = a.silentLoginPage;
                    if (loginSilentHelper != null) {
                        // With no silentLoginPage yet, the grant does nothing further.
                        loginSilentHelper.loginByAccount();
                    }
                }
                return;
            case 1:
                if (!((Boolean) result)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                            Manifest.permission.READ_PHONE_STATE)) {
                        String str2 = a.getString(R.string.str_prompt_need_read_phone_state_permission);
                        Toast.makeText(a, str2, Toast.LENGTH_LONG).show();
                    }
                } else {
                    int INITIAL_STATE2 = MainV2Activity.DEFAULT_VALUE;
                    // The helper is created on first need and kept on the activity, so later
                    // grants reuse the same object.
                    if (a.pendingPage == null) {
                        a.pendingPage = new LoginByStringHelp();
                    }
                    LoginByStringHelp loginByStringHelp = a.pendingPage;
                    // All six flags are cleared so that a new pass of tryAllLoginOptions sees none
                    // of the options as already used.
                    loginByStringHelp.hasUseId1Login = false;
                    loginByStringHelp.hasUseId2Login = false;
                    loginByStringHelp.hasUseImei1Login = false;
                    loginByStringHelp.hasUseImei2Login = false;
                    loginByStringHelp.hasUseIccid1Login = false;
                    loginByStringHelp.hasUseIccid2Login = false;
                    loginByStringHelp.tryAllLoginOptions();
                }
                return;
            case 2:
                if (((Boolean) result)) {
                    int INITIAL_STATE3 = MainV2Activity.DEFAULT_VALUE;
                    LoginSilentHelper loginSilentHelper2 = a.silentLoginPage;
                    if (loginSilentHelper2 != null) {
                        loginSilentHelper2.startActivateAccount();
                    }
                    return;
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                        Manifest.permission.READ_PHONE_STATE)) {
                    String str3 = a.getString(R.string.str_prompt_need_read_phone_state_permission);
                    Toast.makeText(a, str3, Toast.LENGTH_LONG).show();
                    // Only this case and type 3 also write an error log; types 0 and 1 show the
                    // toast alone.
                    CommonUtils.logError("ham_mainV2",
                            "\u7528\u6237\u62d2\u7edd\u6388\u6743,\u65e0\u6cd5\u8bfb\u53d6 IMEI,\u5bfc\u81f4\u6ca1\u6cd5\u53bb\u6fc0\u6d3b\u8d26\u53f7");
                }
                return;
            case 3:
                if (((Boolean) result)) {
                    // Type 3 checks RECORD_AUDIO for the rationale, while types 0 to 2 all check
                    // READ_PHONE_STATE.
                    a.startGroupCall();
                    return;
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                        Manifest.permission.RECORD_AUDIO)) {
                    String str4 = a.getString(R.string.str_prompt_need_record_audio_permission);
                    Toast.makeText(a, str4, Toast.LENGTH_LONG).show();
                    CommonUtils.logError("ham_mainV2",
                            "\u7528\u6237\u62d2\u7edd\u6388\u6743,\u65e0\u6cd5 \u5f55\u97f3,\u5bfc\u81f4\u4e0d\u80fd \u53d1\u8d77\u7ec4\u547c!");
                    return;
                } else {
                    return;
                }
            default:
                // Fine location is checked before coarse, and a key absent from the map counts as
                // not denied; the service starts only when no present key is denied. For example,
                // {ACCESS_FINE_LOCATION=false, ACCESS_COARSE_LOCATION=true} stops at the first
                // branch, and an empty map starts the service.
                Map map2 = (Map) result;
                if (map2.containsKey("android.permission.ACCESS_FINE_LOCATION") &&
                        !Boolean.TRUE.equals(map2.get("android.permission.ACCESS_FINE_LOCATION"))) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String str5 = a.getString(R.string.str_prompt_need_location_permission);
                        Toast.makeText(a, str5, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A denied permission whose rationale can still be shown returns without a
                    // toast.
                    return;
                } else if (map2.containsKey("android.permission.ACCESS_COARSE_LOCATION") &&
                        !Boolean.TRUE.equals(map2.get("android.permission.ACCESS_COARSE_LOCATION"))) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String str6 = a.getString(R.string.str_prompt_need_location_permission);
                        Toast.makeText(a, str6, Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                } else {
                    a.startLocationService();
                    return;
                }
        }
    }
}
