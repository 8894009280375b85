/*
 * Builds a multi-line text report of the device, written as key==value lines. It covers the
 * current time, screen size in pixels, app version, every static field of android.os.Build, the
 * ABI lists and the SDK level. Values gather in the deviceInfo map, which is kept between calls,
 * so repeated calls overwrite keys rather than duplicate them.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenlelio.ham.app.App;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DeviceInfoCollector {

    public final HashMap<String, String> deviceInfo = new HashMap<>();

    public final String collectDeviceInfo() {
        StringBuilder stringBuilder = new StringBuilder("\r\n");
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        stringBuilder.append(nowTime);
        stringBuilder.append("\nScreenWidthPixels==");
        int screenWidthPixels = App.instance.getResources().getDisplayMetrics().widthPixels;
        int screenHeightPixels = App.instance.getResources().getDisplayMetrics().heightPixels;
        // For a 1080 by 2340 screen this appends the lines ScreenWidthPixels==1080 and
        // ScreenHeightPixels==2340.
        stringBuilder.append(screenWidthPixels).append("\nScreenHeightPixels==").append(screenHeightPixels).append("\n");
        // 元数据
        Context context = App.instance;
        Map<String, String> infos = deviceInfo;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only drops the two version keys, and the rest of the report is
            // still built.
            CommonUtils.logError("ham_CollectDevice", "an error occur when collect package info");
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Reading with a null receiver gets the value of a static field. A field whose
                // read throws is logged and left out, and null values are skipped.
                Object obj = field.get(null);
                if (null != obj) {
                    infos.put(field.getName(), obj.toString());
                }
            } catch (Exception e) {
                CommonUtils.logError("ham_CollectDevice", "an error occur when collect crash info");
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // These keys match Build field names. They therefore replace the array values put by
            // the loop above, whose toString lists no elements, with readable text such as
            // "[arm64-v8a, armeabi-v7a]".
            infos.put("SUPPORTED_64_BIT_ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
            infos.put("SUPPORTED_ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
            infos.put("SUPPORTED_32_BIT_ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
        }


        Set<Map.Entry<String, String>> entries = infos.entrySet();
        // HashMap iteration order is unspecified, so the key lines may come out in any order.
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key).append("==").append(value).append("\n");
        }

        stringBuilder.append("\r\n");
        stringBuilder.append("当前安卓设备上的系统版本是(Build.VERSION.SDK_INT is )" + Build.VERSION.SDK_INT).append("\r\n");

        return stringBuilder.toString();
    }

}
