/*
 * Static helpers shared across the app: leveled logging to Logcat with an optional log file, typed
 * getters and setters on the "ham_share" SharedPreferences, relative and absolute date formatting,
 * app-specific directory paths, and text scaling. Each log method compares the shared logLevel
 * with its own level and then calls writeToLogFile. writeToLogFile writes only while
 * fileLogEnabled is set, prefixes the first entry with device info, and appends to the path cached
 * by getLogFilePath. The preference and string helpers read App.instance, so the application
 * object must exist before they are called.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.res.StringResourceIds;

import com.renronor.idtma.util.DateUtils;
import com.zenlelio.ham.activity.AuthenticateActivity;
import com.zenlelio.ham.app.App;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class CommonUtils {

    /**
     * 日志的等级
     */
    public static int logLevel = 6;
    /**
     * A message is emitted only when logLevel is at or below the method's level: verbose 1, debug
     * 2, info 3, warning 4, error and exception 5. At the initial value 6 none of them emit. Each
     * emitted message also goes to writeToLogFile.
     */
    public static void logVerbose(String TAG, String info) {
        if (logLevel <= 1) {
            Log.v(TAG, info);
            writeToLogFile(TAG, info);
        }
    }

    public static void logDebug(String TAG, String info) {
        if (logLevel <= 2) {
            Log.d(TAG, info);
            writeToLogFile(TAG, info);
        }
    }

    public static void logInfo(String TAG, String info) {
        if (logLevel <= 3) {
            Log.i(TAG, info);
            writeToLogFile(TAG, info);
        }
    }

    public static void logWarning(String TAG, String info) {
        if (logLevel <= 4) {
            Log.w(TAG, info);
            writeToLogFile(TAG, info);
        }
    }

    public static void logError(String TAG, String info) {
        if (logLevel <= 5) {
            Log.e(TAG, info);
            writeToLogFile(TAG, info);
        }
    }

    /**
     * Uses the error threshold; the file entry adds the stack trace on a new line after the
     * message.
     */
    public static void logException(String TAG, String info, Exception e) {
        if (logLevel <= 5) {
            Log.e(TAG, info, e);
            writeToLogFile(TAG, info+"\n"+ Log.getStackTraceString(e));
        }
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE. Every preference helper here uses the same "ham_share" file.
     */
    public static boolean getBooleanPref(String key, boolean defValue) {
        return App.instance.getSharedPreferences("ham_share", 0).getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean isEnabled) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting a result.
        App.instance.getSharedPreferences("ham_share", 0).edit().putBoolean(key, isEnabled).apply();
    }
    /**
     * Returns an empty string if either date is null. Otherwise the elapsed milliseconds pick the
     * first threshold reached, from the largest down. For example, 7,200,000 ms (2 h) is below
     * 10,800,000 but at least 3,600,000, so it gives the one-hour-ago string.
     */
    public static String formatRelativeTime(Date previousTime, Date currentTime) {
        if (previousTime == null) {
            return "";
        }
        if (currentTime == null) {
            return "";
        }
        long diff = currentTime.getTime() - previousTime.getTime();

        // Over 90,000,000 ms (25 h) an absolute month/day time is shown. From 86,400,000 ms (24 h)
        // up to that limit, the result is "yesterday".
        if(diff> 90000000L){
            return formatDate(previousTime,"MM/dd HH:mm:ss");
        }else if(diff>= 86400000L){
            return App.instance.getString(StringResourceIds.str_yesterday);
        }else if(diff>= 54000000L){
            return App.instance.getString(StringResourceIds.str_fifteen_hours_ago);
        }else if(diff>= 46800000L){
            return App.instance.getString(StringResourceIds.str_thirteen_hours_ago);
        }else if(diff>= 39600000L){
            return App.instance.getString(StringResourceIds.str_eleven_hours_ago);
        }else if(diff>= 32400000L){
            return App.instance.getString(StringResourceIds.str_nine_hours_ago);
        }else if(diff>= 25200000L){
            return App.instance.getString(StringResourceIds.str_seven_hours_ago);
        }else if(diff>= 18000000L){
            return App.instance.getString(StringResourceIds.str_five_hours_ago);
        }else if(diff>= 10800000L){
            return App.instance.getString(StringResourceIds.str_three_hours_ago);
        }else if(diff>= 3600000L){
            return App.instance.getString(StringResourceIds.str_one_hour_ago);
        }else if(diff>= 1800000L){
            return App.instance.getString(StringResourceIds.str_half_an_hour_ago);
        }else if(diff>= 600000L){
            return App.instance.getString(StringResourceIds.str_ten_minutes_ago);
        }else if(diff>= 300000L){
            return App.instance.getString(StringResourceIds.str_five_minutes_ago);
        }else if(diff>= 180000L){
            return App.instance.getString(StringResourceIds.str_three_minutes_ago);
        }else if(diff>= 60000L){
            return App.instance.getString(StringResourceIds.str_one_minute_ago);
        }else if(diff>= 30000L){
            return App.instance.getString(StringResourceIds.str_thirty_seconds_ago);
        }else if(diff>= 10000L){
            return App.instance.getString(StringResourceIds.str_ten_seconds_ago);
        }else if(diff>= 5000L){
            return App.instance.getString(StringResourceIds.str_five_seconds_ago);
        }
        // Differences under 5 s, including negative ones where previousTime is later than
        // currentTime, all read as "just now".
        return App.instance.getString(StringResourceIds.str_just_now);
    }

    /**
     * Uses the external cache dir when there is one, otherwise a fixed primary-storage path built
     * from the package name. The path always ends with a slash, and the directory is not created
     * here.
     */
    public static String getHeadPicDirectory(ContextWrapper context) {
        String path;
        if (context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getPath() + "/headPicReceived/";
        } else {
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/cache/headPicReceived/";
        }
        return path;
    }

    public static String getPictureDirectory(Context context) {
        String path;
        if (context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getPath() + "/picture/";
        } else {
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/cache/picture/";
        }
        return path;
    }

    /**
     * Same fallback pattern as the other cache paths, with the temp_crop subfolder.
     */
    public static String getTempCropDirectory(AuthenticateActivity context) {
        String TEMP_CROP_PATH = "temp_crop";
        TextUtils.isEmpty(TEMP_CROP_PATH);
        String path;
        if (context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getPath() + "/" + TEMP_CROP_PATH + "/";
        } else {
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/cache/" + TEMP_CROP_PATH + "/";
        }
        return path;
    }

    /**
     * A null context falls back to App.instance. The result is the external files path plus log/,
     * ending with a separator.
     */
    public static String getLogDirectory(Context context) {
        context = context == null ? App.instance : context;
        return getExternalFilesPath(context) + File.separator + "log" + File.separator;
    }

    /**
     * Once set, this path is reused for the rest of the process, so the date in the file name is
     * fixed at the first call.
     */
    public static String currentLogPath = "";

    public static String getLogFilePath(App app) {
        app = app == null ? App.instance : app;

        String logPath = getLogDirectory(app);
        int newDirectoryMode = FileUtils2.DEFAULT_MODE;
        if (!TextUtils.isEmpty(logPath)) {
            // Creates the log directory tree if it is missing; only a SecurityException is caught
            // and logged.
            try {
                File file = new File(logPath);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            } catch (SecurityException e) {
                logException("ham_FileUtils", "创建目录" + logPath + "失败,可能是没有写文件的权限,或文件夹名称不合法", e);
            }
        }

        if (TextUtils.isEmpty(currentLogPath)) {
            // The file is named after the day as yyyy-MM-dd.log inside the log directory.
            currentLogPath = getLogDirectory(app) + formatDate(new Date(), "yyyy-MM-dd") + ".log";
        }
        return currentLogPath;
    }

    /**
     * Returns null for null input. Bytes use the platform default charset.
     */
    public static ByteArrayInputStream toByteStream(String json) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            if (json != null) {
                byteArrayInputStream = new ByteArrayInputStream(json.getBytes());
            }
        } catch (Exception e) {
            byteArrayInputStream = null;
        }

        return byteArrayInputStream;
    }
    public static String currentDateTime() {
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return currentDateTimeString;
    }

    /**
     * Unlike the cache-based paths, this one lives under the external files dir, so its contents
     * are kept beyond cache clearing.
     */
    public static String getMorseAudioDirectory(FragmentActivity activity) {
        String path;
        File file = activity.getExternalFilesDir(null);
        if (file != null) {
            path = file.getPath() + "/MorseAudio/";
        } else {
            path = "/storage/emulated/0/Android/data/" + activity.getPackageName() + "/files/MorseAudio/";
        }
        return path;
    }

    public static String getStringPref(String key, String defValue) {
        return App.instance.getSharedPreferences("ham_share", 0).getString(key, defValue);
    }

    public static long getLongPref(String key, long defValue) {
        return App.instance.getSharedPreferences("ham_share", 0).getLong(key, defValue);
    }

    /**
     * Takes the default before the key, the reverse of the other getters; saveInt likewise takes
     * the value first.
     */
    public static int getIntPref(int defValue, String key) {
        return App.instance.getSharedPreferences("ham_share", 0).getInt(key, defValue);
    }

    public static float getFloatPref(String key, float defValue) {
        return App.instance.getSharedPreferences("ham_share", 0).getFloat(key, defValue);
    }

    public static void saveFloat(String key, float val) {
        App.instance.getSharedPreferences("ham_share", 0).edit().putFloat(key, val).apply();
    }

    public static void saveInt(int val, String key) {
        App.instance.getSharedPreferences("ham_share", 0).edit().putInt(key, val).apply();
    }

    public static void saveLong(String key, long val) {
        App.instance.getSharedPreferences("ham_share", 0).edit().putLong(key, val).apply();
    }

    /**
     * Returns 1.0 without touching preferences while the application object is not yet set.
     */
    public static float getFontSizeScale() {
        if (App.instance == null) {
            return 1.0f;
        }
        return getFloatPref("saved_font_size_scale", 1.0f);
    }

    /**
     * The scale is clamped to 0.25–4.0, so 5.0 becomes 4.0 and 0.1 becomes 0.25. scaledDensity is
     * set to density times that scale; for example, density 2.0 and scale 1.5 give 3.0. On O and
     * later the resources' own Configuration and DisplayMetrics are written directly; below O,
     * updateConfiguration applies them. Any exception is logged and swallowed.
     */
    public static void setFontScale(Context context, float newScale) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                configuration.fontScale = Math.max(0.25f,
                        Math.min(newScale, 4.0f));

                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Context newContext = context.createConfigurationContext(configuration);

                newContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            } else {
                // 旧版本API适配
                configuration.fontScale = Math.max(0.25f,
                        Math.min(newScale, 4.0f));

                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
                resources.updateConfiguration(configuration, displayMetrics);
            }

        } catch (Exception e) {
            logException("ham_FontManager", "系统级字体缩放出错.", e);
        }
    }

    /**
     * Walks the view tree recursively and scales every TextView; views that are neither TextView
     * nor ViewGroup are left alone.
     */
    public static void scaleTextSize(View view, float scale) {
        if (view == null) return;
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            // The original text size is kept as a view tag so repeated scaling starts from it
            final int SCALE_TAG_KEY = Math.abs(1863354799);
            Object tag = textView.getTag(SCALE_TAG_KEY);
            float originalSize;
            if (tag == null) {
                originalSize = textView.getTextSize();
                textView.setTag(SCALE_TAG_KEY, originalSize);
            } else {
                originalSize = (float) tag;
            }
            // getTextSize is in pixels, so the new size is also set in pixels. For example, a 40
            // px original with scale 1.5 gives 60 px, and a later call with 1.0 brings it back to
            // 40 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                scaleTextSize(parent.getChildAt(i), scale);
            }
        }
    }

    /**
     * Sets every TextView in the tree to 20 sp. The original size stored by scaleTextSize stays in
     * the tag, so a later scaleTextSize still scales from that value, not from 20 sp.
     */
    public static void setDefaultTextSize(View view) {
        if (view == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                setDefaultTextSize(parent.getChildAt(i));
            }
        }
    }

    /**
     * An empty format falls back to yyyy-MM-dd. Calendar is lenient, so the day rolls over month
     * ends: day 30 plus 5 in a 31-day month gives the 4th of the next month, and negative offsets
     * count back.
     */
    public static String formatDateOffset(int offsetDays, String formatStr) {
        if (TextUtils.isEmpty(formatStr)) {
            formatStr = "yyyy-MM-dd";
        }

        DateFormat formatter = new SimpleDateFormat(formatStr, Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        int offset = offsetDays;
        int day = cal.get(Calendar.DATE);
        cal.set(Calendar.DATE,day+offset);
        return formatter.format(cal.getTime());
    }

    public static void saveString(String key, String value) {
        App.instance.getSharedPreferences("ham_share", 0).edit().putString(key, value).apply();
    }

    /**
     * A new SimpleDateFormat is built on every call, since instances are not meant to be shared
     * across threads. date must be non-null.
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * The path from getExternalFilesDir has no trailing slash, while the fallback ends with one.
     */
    public static String getExternalFilesPath(Context context) {
        String path;

        File file = context.getExternalFilesDir(null);
        if (file != null) {
            path = file.getPath();
        } else {
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/";
        }
        return path;
    }
    /**
     * Shared by all log calls in the process; the device-info header goes into the file once, on
     * the first file write.
     */
    public static boolean logHeaderWritten = false;
    public static boolean fileLogEnabled = false;


    /**
     * Each call opens the file in append mode and closes it through try-with-resources. A line
     * reads date, " :", tag, a space and the content. Write errors are printed, not rethrown.
     */
    public static void writeToLogFile(String tag, String content) {
        if (!fileLogEnabled) {
            return;
        }

        StringBuilder writeString = new StringBuilder();

        if (!logHeaderWritten) {
            // The flag is set before the header is collected, so the header is tried only once
            // even if that write fails.
            logHeaderWritten = true;
            writeString.append(new DeviceInfoCollector().collectDeviceInfo());
        }

        writeString.append(DateUtils.getDateEN())
                .append(" :").append(tag).append(" ").append(content).append("\n");

        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(getLogFilePath(App.instance)), true)))) {
            writer.write(writeString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for empty input and for text that does not parse as yyyy-MM-dd HH:mm:ss.
     * DateFormat.parse reads from the start, so trailing text after a valid prefix is ignored.
     */
    public static Date parseDateTime(String strDateTime) {
        SimpleDateFormat dateFormat;
        Date date = null;
        try {
            if(TextUtils.isEmpty(strDateTime)){
                return null;
            }
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = dateFormat.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
