/*
 * Vibrates the device for one second when vibration is enabled in preferences and at least the
 * chosen interval has passed since the last saved speaking time.
 */
package app.util;

import android.app.Service;
import android.os.Vibrator;

import com.zenlelio.ham.base.BaseActivity;

public final class VibratorHelper {

    public static final String TAG = "ham_".concat(VibratorHelper.class.getSimpleName());

    public static void vibrateIfDue(BaseActivity act) {
        if (act == null) return;
        boolean openVibrator = CommonUtils.getBooleanPref("enable_vibrator", true);
        String openStr = "震动功能启用了吗？" + openVibrator;
        CommonUtils.logInfo(TAG, openStr);

        if (!openVibrator) return;
        long lastSpeakTime = CommonUtils.getLongPref("last_time_speak_time", 0L);
        // The interval defaults to 900000 ms, which is fifteen minutes.
        long pickVibratorValue = CommonUtils.getLongPref("vibrator_value_picked", 900000L);
        long thisTime = System.currentTimeMillis();
        String tempStr = "上次讲话的时间==" + lastSpeakTime + ",现在的时间==" + thisTime + ",选中的提醒时间间隔==" + pickVibratorValue;
        CommonUtils.logInfo(TAG, tempStr);
        // A missing or non-positive last time or interval means no vibration. For example, a last
        // time of 1,000,000 and a current time of 1,900,000 with an interval of 900,000 give a
        // difference of 900,000, which equals the interval and so vibrates.
        if (lastSpeakTime <= 0 || pickVibratorValue <= 0) return;
        long diffTime = thisTime - lastSpeakTime;
        boolean needVibrate = (diffTime >= pickVibratorValue);
        tempStr = "相差==" + diffTime + ",需要震动吗==" + needVibrate;
        CommonUtils.logInfo(TAG, tempStr);
        if (!needVibrate) return;

        Vibrator vibrator = (Vibrator) act.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) { // 判断手机硬件是否有震动功能
            vibrator.vibrate(1000L); // 震动1s
        } else {
            String errStr = "设备没有震动功能,或不支持震动!";
            CommonUtils.logError(TAG, errStr);
        }
    }
}
