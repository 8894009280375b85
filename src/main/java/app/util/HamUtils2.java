/*
 * Static helpers for the app's screens: they test the device model and ROM through Build
 * properties, drive an LED, style dialogs, exit groups, start half-duplex calls, format dates and
 * locales, turn URIs into file paths, read SIM and device identifiers, and copy or hash data. Most
 * methods stand alone and read only their arguments, Build and system services. The model checks
 * feed the rest: isRestrictedModel gates setLedColor, isSpecialDevice picks the main screen, and
 * isSpecialRom and isSpecialBuild pick the device-id prefix. Shared mutable state is the LED file
 * fields, which setLedColor guards with the class lock, plus the wake lock field in HamUtils. On
 * failure most methods log and then return an empty string, null, false or 0 rather than throw.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.StageSession;
import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.PickStore;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.ActivityMessageDispatcher;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.AudioCallActivity;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.AuthenticateActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.NotSupportActivity;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.DateTimeInfo;
import com.zenlelio.ham.bean.LoginState;
import app.data.DatabaseManager;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.mapui.ActivityStack;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.StringResourceIds;
import util.HamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 给 所有界面,所有 fragment调用的 共享工具类
 */
public abstract class HamUtils2 {

    //写文件 这样就不用每次都打开文件了
    public static volatile File ledFile;
    /**
     * setLedColor opens this stream only when it is null and closes and nulls it in its finally
     * block, so every LED write reopens the node while ledFile, once built, is reused.
     */
    public static volatile FileOutputStream ledStream;
    /**
     * A new buffered wrapper over ledStream is made for each write and cleared afterwards;
     * volatile makes the references visible across threads, while the synchronized block in
     * setLedColor keeps two writers apart.
     */
    public static volatile BufferedOutputStream ledWriter;
    public static volatile boolean sharedFlag;
    public static String sharedText;

    /**
     * Shared instances built once during class initialisation; the fields are final, so every
     * caller reaches the same objects through them.
     */
    public static final CountryFlagUtil taskScheduler = new CountryFlagUtil(0);
    public static final CallSignAuthRequester listenerHolder = new CallSignAuthRequester();
    public static final GroupDisplayHelper glideHelper = new GroupDisplayHelper(29);
    public static final BaiduLocationUtil stateHolder = new BaiduLocationUtil();
    public static final DatabaseManager executor = new DatabaseManager(2);
    public static final HamUtils3 flagHolder = new HamUtils3(false);
    public static final ReleaseGuard counterHolder = new ReleaseGuard(0);
    public static final NetworkUnavailableTone resourcePool = new NetworkUnavailableTone();
    public static final TipTonePlayer serviceRegistry = new TipTonePlayer();

    /**
     * 需要特殊处理的型号 集合
     *
     * @return
     */
    public static boolean isRestrictedModel() {
        // Checks Build.MODEL against each specially handled model in turn and returns true on the
        // first match; any other model, including an empty one, falls through to false.
        // setLedColor returns at once unless this holds.
        if (isN50A()) {
            return true;
        } else if (isN56A()) {
            return true;
        } else if (isN57A()) {
            return true;
        } else if (isN58A()) {
            return true;
        } else if (isN59A()) {
            return true;
        } else if (isS86()) {
            return true;
        } else if ("N86A".equals(Build.MODEL)) {
            return true;
        } else if (isS69()) {
            return true;
        }

        return false;
    }

    /**
     * 屏幕宽高都小于 160 时 提示不支持,
     * 否则 按机型 打开 MainV2Activity 或 MainActivity
     */
    public static void startMainActivity(Context context) {
        // Reads the current display size in pixels; the device is refused only when both sides are
        // under 160.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        CommonUtils.logInfo("ham_LimitUseApp", "屏幕宽度==" + widthPixels + ",屏幕高度==" + heightPixels);
        // Both dimensions must be small: a 128 x 128 screen opens the unsupported screen and
        // returns, while 128 x 240 goes on to the normal start.
        if (widthPixels < 160 && heightPixels < 160) {
            CommonUtils.logWarning("ham_LimitUseApp", "当前屏幕尺寸 宽和高 都小于 160 ,不满足使用条件 !");
            context.startActivity(new Intent(context, NotSupportActivity.class));
            return;
        }
        // The models of isSpecialDevice start MainV2Activity with a LoginState marked as
        // auto-login, with no account change and no login from another device, stored under the
        // key extra_key_login_state, which the receiving activity must read by that key.
        if (isSpecialDevice()) {
            Intent intent = new Intent(context, MainV2Activity.class);
            LoginState loginState = new LoginState();
            loginState.setAutoLogin(true);
            loginState.setChangeAccount(false);
            loginState.setLoginByOtherDevice(false);
            intent.putExtra("extra_key_login_state", loginState);
            context.startActivity(intent);
            return;
        }
        // Every other device opens MainActivity without extras.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 是 N56A、N57A、S86 机型
     *
     * @return
     */
    public static boolean isSpecialDevice() {
        // True only for three of the models in isRestrictedModel; startMainActivity uses it to
        // choose the main screen.
        return isN56A() ||
                isN57A() ||
                isS86();
    }

    /**
     * 判断系统语言是不是 英文
     *
     * @return
     */
    public static boolean isEnglishLocale(Context context) {
        try {
            // Reads the language of the context's resource configuration; any exception, such as
            // one from a null context, is logged and gives false.
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Both tests compare against the two-letter code en, so an English locale of any
            // region, for example en-GB, returns true.
            if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage()) ||
                    language.equalsIgnoreCase("en")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException("ham_LanguageUtil", "判断系统语言是不是英文出现异常", e);
            return false;
        }
    }

    /**
     * 根据 型号 和 Build.DISPLAY 判断是不是指定版本的机型
     *
     * @return
     */
    /**
     * Access flags that dao.HamUtils.isAllowed reads beside its fixed build profiles. The tree names no
     * customer account or rebuilt device that they recognise, so neither grants access.
     */
    public static boolean isTangYuanUser() {
        return false;
    }

    public static boolean isUnicomRebuildDevice() {
        return false;
    }

    public static boolean isSpecialBuild() {

        App app = App.instance;
        String buildStr2 = Build.DISPLAY;
        // Each block below pairs one model name with a Build.DISPLAY prefix and, for all but the
        // last pair, also requires isMt6739Board; the first block that matches returns true, and
        // an empty DISPLAY skips every block.
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = isN50A();
            boolean isBuild = buildStr2.startsWith("TP.N50A.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = "N50A-AU".equals(Build.MODEL);
            boolean isBuild = buildStr2.startsWith("TP.N50A-AU.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = isN56A();
            boolean isBuild = buildStr2.startsWith("TP.N56A.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = "N56A-AU".equals(Build.MODEL);
            boolean isBuild = buildStr2.startsWith("TP.N56A-AU.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }

        // The same model, prefix and board rule for one more model, kept in isN57aBuild so it can
        // also be called on its own.
        if (isN57aBuild()) {
            return true;
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = isN58A();
            boolean isBuild = buildStr2.startsWith("TP.N58A.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = isN59A();
            boolean isBuild = buildStr2.startsWith("TP.N59A.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = "N59A-AU".equals(Build.MODEL);
            boolean isBuild = buildStr2.startsWith("TP.N59A-AU.A11");
            if (isDevice && isBuild) {
                if (isMt6739Board()) {
                    return true;
                }
            }
        }
        // Unlike the earlier pairs, this model and prefix pair returns true without any board
        // check.
        if (!TextUtils.isEmpty(buildStr2)) {
            boolean isDevice = "N86A".equals(Build.MODEL);
            boolean isBuild = buildStr2.startsWith("TP.N86A.A11");
            if (isDevice && isBuild) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMt6739Board() {
        // All five properties must match together: the board name, a fingerprint prefix, the
        // primary and secondary ABI, and the hardware name. An empty fingerprint leaves
        // isFingerprintOK false, so the whole check fails.
        boolean isBoardOK = "k39tv1_bsp_1g".equals(Build.BOARD);
        boolean isFingerprintOK = false;
        String fingerprintV2 = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(fingerprintV2)) {
            isFingerprintOK = fingerprintV2.startsWith("X-TIG");
        }
        boolean isABI1Ok = "armeabi-v7a".equals(Build.CPU_ABI);
        boolean isABI2Ok = "armeabi".equals(Build.CPU_ABI2);
        boolean isHardware = "mt6739".equals(Build.HARDWARE);

        if (isBoardOK && isFingerprintOK && isABI1Ok && isABI2Ok && isHardware) {
            return true;
        }
        return false;
    }

    public static boolean isN57aBuild() {
        String fingerDisplayStr2 = Build.DISPLAY;
        // Without a DISPLAY string there is no prefix to compare, so the result is false before
        // the model is read.
        if (TextUtils.isEmpty(fingerDisplayStr2)) {
            return false;
        }
        boolean isDevice = isN57A();
        boolean isBuild = fingerDisplayStr2.startsWith("TP.N57A.A11");
        if (isDevice && isBuild) {
            // Only when both model and prefix match does the board check decide the result.
            return isMt6739Board();
        } else {
            return false;
        }
    }

    //根据 型号 和 Build.DISPLAY 的版本前缀 判断是不是指定 ROM
    public static boolean isSpecialRom() {
        // Mirrors isSpecialBuild but matches ROM version prefixes of Build.DISPLAY and uses
        // isK39Board512 as its board test; the first matching block returns true, and an empty
        // DISPLAY gives false.
        String fingerDispalyStr = Build.DISPLAY;
        if (TextUtils.isEmpty(fingerDispalyStr)) {
            return false;
        }
        App app = App.instance;
        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            // Every longer prefix in this list begins with the shortest one, so in effect any
            // DISPLAY value that starts with that shortest prefix passes; the same holds for each
            // of the next three five-entry or four-entry lists.
            boolean isVersion = fingerDispalyStr.startsWith("N800AB")
                    || fingerDispalyStr.startsWith("N800A")
                    || fingerDispalyStr.startsWith("N800AC")
                    || fingerDispalyStr.startsWith("N800AD")
                    || fingerDispalyStr.startsWith("N800AE");

            boolean isDevice = isN50A();

            boolean isBoardOK = isK39Board512();
            if (isDevice && isVersion && isBoardOK) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            boolean isVersion = fingerDispalyStr.startsWith("N801EB")
                    || fingerDispalyStr.startsWith("N801E")
                    || fingerDispalyStr.startsWith("N801EC")
                    || fingerDispalyStr.startsWith("N801ED")
                    || fingerDispalyStr.startsWith("N801EE");

            boolean isDevice = isN56A();

            boolean isBoardOK = isK39Board512();
            if (isDevice && isVersion && isBoardOK) {
                return true;
            }
        }

        // Delegates one model to isN801DBuild, which applies the same prefix and board rule.
        if (isN801DBuild()) {
            return true;
        }

        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            boolean isVersion = fingerDispalyStr.startsWith("N800BB")
                    || fingerDispalyStr.startsWith("N800B")
                    || fingerDispalyStr.startsWith("N800BD")
                    || fingerDispalyStr.startsWith("N800BE");

            boolean isDevice = isN58A();

            boolean isBoardOK = isK39Board512();
            if (isDevice && isVersion && isBoardOK) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            boolean isVersion = fingerDispalyStr.startsWith("N800CB")
                    || fingerDispalyStr.startsWith("N800C")
                    || fingerDispalyStr.startsWith("N800CC")
                    || fingerDispalyStr.startsWith("N800CD")
                    || fingerDispalyStr.startsWith("N800CE");

            boolean isDevice = isN59A();

            boolean isBoardOK = isK39Board512();
            if (isDevice && isVersion && isBoardOK) {
                return true;
            }
        }

        // The last two blocks need only the model and the version prefix, with no board check.
        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            boolean isVersion = fingerDispalyStr.startsWith("N830B_");
            boolean isDevice = isS69();

            if (isDevice && isVersion) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(fingerDispalyStr)) {
            boolean isVersion = fingerDispalyStr.startsWith("N801FD")
                    || fingerDispalyStr.startsWith("N801FE");

            boolean isDevice = isS86();

            if (isDevice && isVersion) {
                return true;
            }
        }

        return false;
    }

    public static boolean isK39Board512() {
        // The same five-way test as isMt6739Board but with a different board name and fingerprint
        // prefix; any single mismatch, or an empty fingerprint, gives false.
        boolean isBoardOK = "k39tv1_bsp_512".equals(Build.BOARD);

        boolean isFingerprintOK = false;
        String fingerprintV2 = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(fingerprintV2)) {
            isFingerprintOK = fingerprintV2.startsWith("alps");
        }

        boolean isABI1Ok = "armeabi-v7a".equals(Build.CPU_ABI);
        boolean isABI2Ok = "armeabi".equals(Build.CPU_ABI2);
        boolean isHardware = "mt6739".equals(Build.HARDWARE);

        if (isBoardOK && isFingerprintOK && isABI1Ok && isABI2Ok && isHardware) {
            return true;
        }
        return false;
    }

    public static boolean isN801DBuild() {
        String fingerDispalyStr2 = Build.DISPLAY;
        if (TextUtils.isEmpty(fingerDispalyStr2)) {
            return false;
        }

        // Version prefix and model must both match before the board is checked; otherwise the
        // board test is skipped and the result is false.
        boolean isVersion = fingerDispalyStr2.startsWith("N801DB")
                || fingerDispalyStr2.startsWith("N801D")
                || fingerDispalyStr2.startsWith("N801DC")
                || fingerDispalyStr2.startsWith("N801DD")
                || fingerDispalyStr2.startsWith("N801DE");
        boolean isDevice = isN57A();

        if (isDevice && isVersion) {
            boolean isBoardOK = isK39Board512();
            if (isBoardOK) {
                return true;
            }
        }

        return false;
    }

    public static void writeBytesToFile(String dstFile, byte[] buffer) {
        // An empty path returns without touching the file system; a non-empty path is opened
        // without append, so an existing file is truncated and replaced.
        if (TextUtils.isEmpty(dstFile)) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            out = new FileOutputStream(dstFile);
            in = new ByteArrayInputStream(buffer);
            // 将数据写入文件
            byte[] temp = new byte[1024];
            // Copies from an in-memory stream over the whole array in 1024-byte chunks: a
            // 2500-byte buffer is written as 1024, 1024 and 452 bytes.
            int i = 0;
            while ((i = in.read(temp)) != -1) {
                out.write(temp, 0, i);
            }
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the write succeeded; a failure to close
            // is printed and also swallowed.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置Led灯闪烁
     *
     * @param context
     * @param ledARGB 颜色 Color.RED / Color.GREEN / Color.BLUE 或 1(红) 2(绿) 4(蓝)
     * @param onMS    亮的时间 单位毫秒
     * @param offMS   灭的时间 单位毫秒
     */
    public static void setLedColor(Context context, int ledARGB, int onMS, int offMS) {

        // LED control runs only on the models of isRestrictedModel; on every other device the call
        // does nothing.
        boolean is_n50a_or_n56a = isRestrictedModel();
        if (!is_n50a_or_n56a) {
            return;
        }
        // API level 28 writes a text command straight to a device node, and every other level
        // drives the LED through a notification.
        if (Build.VERSION.SDK_INT == 28) {
            // 直接写 aw2013 的节点: "颜色,亮的时间,灭的时间,0xffff"
            String ledString;

            // White maps to code 0 with 100 ms on and 100 ms off, and 0 maps to code 4 with 1000
            // ms on and 35000 ms off; both ignore onMS and offMS.
            if (ledARGB == Color.WHITE) {
                ledString = "0,100,100,0xffff";
            } else if (ledARGB == 0) {
                ledString = "4,1000,35000,0xffff";
            } else if (ledARGB == Color.RED) {
                // Red, green and blue accept either the Color constant or the codes 1, 2 and 4;
                // for example Color.RED with onMS 500 and offMS 3000 produces 1,500,3000,0xffff.
                ledString = "1," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "红 ledARGB= " + ledARGB);

            } else if (ledARGB == 1) {
                ledString = "1," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "红 ledARGB= " + ledARGB);

            } else if (ledARGB == Color.GREEN) {
                ledString = "2," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "绿 ledARGB= " + ledARGB);

            } else if (ledARGB == 2) {
                ledString = "2," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "绿 ledARGB= " + ledARGB);

            } else if (ledARGB == Color.BLUE) {
                ledString = "4," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "蓝 ledARGB= " + ledARGB);

            } else if (ledARGB == 4) {
                ledString = "4," + onMS + "," + offMS + ",0xffff";
                CommonUtils.logInfo("ham_Led", "蓝 ledARGB= " + ledARGB);

            } else {
                //默认为绿灯
                ledString = "2," + onMS + "," + offMS + ",0xffff";
            }

            // The class lock stops concurrent callers from interleaving writes through the shared
            // stream fields.
            synchronized (HamUtils2.class) {
                if (TextUtils.isEmpty(ledString)) {
                    return;
                }

                try {

                    // The File object is created once and kept in the static field; the stream is
                    // reopened on each call because the finally block below nulls it.
                    if (ledFile == null) {
                        ledFile = new File("/sys/lamp_aw2013/aw2013led");
                    }

                    // Opened without append, so each command replaces the node's content instead
                    // of being added to it.
                    if (ledStream == null) {
                        ledStream = new FileOutputStream(ledFile, false);
                    }

                    // Write, flush and close run in one step, and any exception is swallowed, so a
                    // failed write leaves no log line.
                    ledWriter = new BufferedOutputStream(ledStream);

                    byte bytes[] = ledString.getBytes();
                    ledWriter.write(bytes, 0, bytes.length);

                    ledWriter.flush();
                    ledWriter.close();
                } catch (Exception e) {
                } finally {
                    // Both references are reset to null here, so the next call starts from a fresh
                    // stream; errors on close are ignored.
                    try {
                        if (ledStream != null) {
                            ledStream.close();
                            ledStream = null;
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (ledWriter != null) {
                            ledWriter.close();
                            ledWriter = null;
                        }
                    } catch (IOException e) {
                    }
                }
            }
        } else {

            // 通过通知控制 LED 灯
            int color;

            // The codes 1, 2 and 4 and the matching Color constants pick a colour in this branch,
            // and Color.WHITE and 0 are passed through. Any other value lights green.
            if (ledARGB == 1 || ledARGB == Color.RED) {
                color = Color.RED;
                CommonUtils.logInfo("ham_Led", "红 ledARGB= " + color);

            } else if (ledARGB == 2) {
                // Code 2 maps to green here; the Color.GREEN constant is not tested by name but
                // reaches the final else, which gives green as well.
                color = Color.GREEN;
                CommonUtils.logInfo("ham_Led", "绿 ledARGB= " + color);

            } else if (ledARGB == 4 || ledARGB == Color.BLUE) {
                color = Color.BLUE;
                CommonUtils.logInfo("ham_Led", "蓝 ledARGB= " + color);

            } else if (ledARGB == Color.WHITE || ledARGB == 0) {
                // White and 0 keep their value and are turned into light settings below.
                color = ledARGB;
            } else {
                //默认为绿灯
                color = Color.GREEN;
            }

            try {
                // The service lookup and all notification calls share one try, so any failure only
                // logs an error and the LED is not changed.
                NotificationManager manager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                int what11 = 933062;

                // The same fixed id is cancelled before each new notification, so this method
                // shows at most one LED notification at a time.
                manager1.cancel(what11);

                // From API 23 a notification needs a small icon, and from API 26 a channel, whose
                // own light colour is the one shown; so each colour gets a channel of its own.
                Notification ledNotification = Build.VERSION.SDK_INT < 23 ? new Notification()
                        : new NotificationCompat.Builder(context, "ham_led_" + Integer.toHexString(color))
                        .setSmallIcon(Drawable2.ic_stat_name).build();
                // White sets no light values and posts nothing, because notify is reached only in
                // the else branch; the cancel above therefore leaves the LED off.
                if (color == Color.WHITE) {// 关灯
                    ledNotification.ledARGB = Color.argb(0, 0, 0, 0); //0x00000000
                    ledNotification.ledOnMS = 0;
                    ledNotification.ledOffMS = 0;
                } else {
                    // Code 0 lights blue with 150 ms on and 2000 ms off and ignores onMS and
                    // offMS; the other colours use the caller's timings.
                    if (color == 0) {
                        ledNotification.ledARGB = Color.argb(255, 0, 0, 255); //0xff0000ff
                        ledNotification.ledOnMS = 150;
                        ledNotification.ledOffMS = 2000;
                    } else if (color == Color.RED) {
                        ledNotification.ledARGB = Color.argb(255, 255, 0, 0); //0xffff0000
                        ledNotification.ledOnMS = onMS;
                        ledNotification.ledOffMS = offMS;
                    } else if (color == Color.GREEN) {
                        ledNotification.ledARGB = Color.argb(255, 0, 255, 0); //0xff00ff00
                        ledNotification.ledOnMS = onMS;
                        ledNotification.ledOffMS = offMS;
                    } else if (color == Color.BLUE) {
                        ledNotification.ledARGB = Color.argb(255, 0, 0, 255); //0xff0000ff
                        ledNotification.ledOnMS = onMS;
                        ledNotification.ledOffMS = offMS;
                    } else {
                        ledNotification.ledARGB = color;
                        ledNotification.ledOnMS = onMS;
                        ledNotification.ledOffMS = offMS;
                    }

                    // FLAG_SHOW_LIGHTS replaces any flags the builder set, so the system uses the
                    // ledARGB, ledOnMS and ledOffMS values.
                    ledNotification.flags = Notification.FLAG_SHOW_LIGHTS;
                    // On API 26 and above the channel's light settings apply, so a channel with
                    // lights on in this colour is registered before notify; Color.RED, for
                    // example, uses channel id ham_led_ffff0000. Sound is cleared so the LED
                    // notification stays silent.
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannel ledChannel = new NotificationChannel(ledNotification.getChannelId(), "LED", NotificationManager.IMPORTANCE_DEFAULT);
                        ledChannel.enableLights(true);
                        ledChannel.setLightColor(ledNotification.ledARGB);
                        ledChannel.setSound(null, null);
                        manager1.createNotificationChannel(ledChannel);
                    }
                    manager1.notify(what11, ledNotification);
                }
            } catch (Exception e) {
                CommonUtils.logError("ham_Led", "不是N5XA A1 的 ROM 不能通过这种通知的方式控制LED灯");
            }

        }

    }

    /**
     * 从集合里移除 第一个 号码为 groupNum 的群组
     *
     * @param groupNum 群组号码
     * @param list     群组集合
     */
    public static void removeGroupFromSrc(String groupNum, List list) {
        // Returns early for an empty number or an empty list; otherwise every element must be a
        // UserGroupData, since each one is cast before the comparison.
        if (TextUtils.isEmpty(groupNum) || list.isEmpty()) {
            return;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            UserGroupData groupData = (UserGroupData) iterator.next();
            // Null entries are skipped, and only the first element whose getUcNum equals groupNum
            // is removed through the iterator, so later duplicates stay in the list.
            if (groupData != null && groupNum.equals(groupData.getUcNum())) {
                iterator.remove();
                CommonUtils.logDebug("ham_Keep2Group", "removeGroupFromSrc,从PersonCtrl.mGroupData中移除群组号码为" + groupNum + "的组.");
                return;
            }
        }
    }

    /**
     * 设置对话框 按钮 的文字颜色
     */
    public static void setDialogButtonColors(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        // getButton returns null for a button the dialog does not have, so each colour is applied
        // only where a button exists.
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(context.getResources().getColor(ColorIds.color_positive));
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(context.getResources().getColor(ColorIds.color_negative));
        }
        if (neutralButton != null) {
            neutralButton.setTextColor(context.getResources().getColor(ColorIds.color_neutral));
        }
    }

    /**
     * 设置对话框 按钮 之间的焦点顺序: 否定 -> 中立 -> 肯定
     */
    public static void setDialogButtonFocus(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        View negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // With all three buttons present and the neutral one visible, focus runs negative to
        // neutral to positive: right and down move forward, left and up move back.
        if (positiveButton != null && negativeButton != null && neutralButton != null && neutralButton.isShown()) {
            negativeButton.setNextFocusDownId(neutralButton.getId());
            negativeButton.setNextFocusRightId(neutralButton.getId());
            neutralButton.setNextFocusLeftId(negativeButton.getId());
            neutralButton.setNextFocusUpId(negativeButton.getId());
            neutralButton.setNextFocusRightId(positiveButton.getId());
            neutralButton.setNextFocusDownId(positiveButton.getId());
            positiveButton.setNextFocusUpId(neutralButton.getId());
            positiveButton.setNextFocusLeftId(neutralButton.getId());
        } else if (positiveButton != null && negativeButton != null && negativeButton.isShown()) {
            negativeButton.setNextFocusDownId(positiveButton.getId());
            negativeButton.setNextFocusRightId(positiveButton.getId());
            positiveButton.setNextFocusUpId(negativeButton.getId());
            positiveButton.setNextFocusLeftId(negativeButton.getId());
        }
    }

    /**
     * 设置对话框 窗口类型 并居中
     */
    public static void setDialogWindowType(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        // A dialog without a window is left unchanged; otherwise the type and centred gravity are
        // set on its existing window.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setType(1000);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Releases the shared wake lock taken in BaseActivity.onCreate, if it is held.
     */
    public static void releaseWakeLock(Context context) {
        // Releases only a lock that exists and is held, then clears the shared field so later
        // calls do nothing.
        if (HamUtils.wakeLock != null && HamUtils.wakeLock.isHeld()) {
            HamUtils.wakeLock.release();
            HamUtils.wakeLock = null;
            CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLock 释放电源锁");
        }
    }

    /**
     * 保留 2 个群组逻辑
     *
     * @param currUserAccount 当前登录的 用户账号
     */
    public static void keepTwoGroups(BaseActivity context, String currUserAccount) {
        // Needs a context, an account and a non-empty group list; it also stops when the top
        // activity is the ad hoc network screen, which the log names as a case where this logic
        // must not run.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(currUserAccount)) {
            return;
        }

        if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
            CommonUtils.logInfo("ham_Keep2Group", "keep2Group() 最上层的是自组网模式页面,不能走保持2个群组的逻辑");
            return;
        }
        if (PersonCtrl.mGroupData.isEmpty()) {
            return;
        }

        //当前用户信息 对应的群组集合
        ArrayList<UserGroupData> userGroupData = new ArrayList<UserGroupData>(PersonCtrl.mGroupData);

        // The two group numbers to keep come from StageSession; if both are null, no ucNum equals
        // them and every group in the list is exited.
        String group1Num = StageSession.groupNumberA;
        String group2Num = StageSession.groupNumberB;

        CommonUtils.logInfo("ham_Keep2Group", "keep2Group() group1Num=" + group1Num);
        CommonUtils.logInfo("ham_Keep2Group", "keep2Group() group2Num=" + group2Num);

        // 除了 group1Num 和 group2Num, 其余群组 都调用接口退出
        for (UserGroupData groupData : userGroupData) {
            String ucNum = groupData.getUcNum();
            boolean isValueGroup1 = ucNum.equals(group1Num);
            boolean isValueGroup2 = ucNum.equals(group2Num);
            // For groups A, B, C and D with A and B kept, exit requests go out for C and D only.
            // Every group's getUcNum must be non-null, since equals is called on it.
            if (!isValueGroup1 && !isValueGroup2) {

                CommonUtils.logDebug("ham_Keep2Group", "keep2Group() 调用接口退出组" + ucNum);
                // Each exited group gets its own helper, which is bound to the activity and given
                // the group and user ids, a main-looper handler and a callback registration before
                // removeUser sends the request.
                GroupExitHelper groupLeaveHelper = new GroupExitHelper();
                groupLeaveHelper.bindActivity(context);
                groupLeaveHelper.groupId = ucNum;
                groupLeaveHelper.removedUserId = currUserAccount;
                ActivityMessageDispatcher mHandler = new ActivityMessageDispatcher(22, groupLeaveHelper, ucNum);
                groupLeaveHelper.handler = new Handler(Looper.getMainLooper(),
                        mHandler);
                IdsCallbackRegistryHolder.holder.addCallback(groupLeaveHelper);
                groupLeaveHelper.removeUser(17, ucNum, currUserAccount);
            }
        }
    }

    /**
     * 点击半单工呼叫
     *
     * @param context
     * @param currUserAccount
     * @param callToNumber
     * @param callToName
     */
    public static void startHalfDuplexCall(Context context, String currUserAccount, String callToNumber, String callToName) {

        // A null or empty target number, or a null context, returns without any effect or message.
        if (callToNumber == null) {
            return;
        }

        if (TextUtils.isEmpty(callToNumber)) {
            return;
        }
        if (context == null) {
            return;
        }

        //判断 是不是自己打给自己
        if (callToNumber.equals(currUserAccount)) {
            String strCantHalfSingleYourSelf = context.getString(StringResourceIds.str_can_not_half_single_yourself);
            Toast.makeText(context, strCantHalfSingleYourSelf, Toast.LENGTH_SHORT).show();
            return;
        }

        // The preference can_initiate_half_duplex_single_call defaults to true, so only a stored
        // false blocks the call.
        boolean isCanHalfSingleCall = CommonUtils.getBooleanPref("can_initiate_half_duplex_single_call", true);
        if (!isCanHalfSingleCall) {
            String strTip = context.getString(StringResourceIds.str_not_enable_half_single_call_function);
            Toast.makeText(context, strTip, Toast.LENGTH_SHORT).show();
            return;
        }

        // The service type, call context and microphone flag are fixed for this call and go both
        // into the call entity and, for the context, into the intent.
        int iSrvType = 15;//半单工 传 15
        int callContext = 7;//半单工 传7
        int iAutoMic = 0;
        //媒体约束(视频语音)
        MediaAttribute mMediaAttribute = new MediaAttribute(1, 0, 0, 0);
        CommonUtils.logInfo("ham_CallHelper", "callOut,呼出");
        CallOutEntity mCallOutInfo = new CallOutEntity();
        String extMakeCallInfo = "{\"pfCallIn\": \"HALFSINGLE\"}";
        // extMakeCallInfo is a non-empty literal, so userMark is always the HALFSINGLE mark; the
        // NORMAL fallback applies only if that literal becomes empty.
        String userMark = TextUtils.isEmpty(extMakeCallInfo) ? "{\"pfCallIn\": \"NORMAL\"}" : extMakeCallInfo;

        Class<?> cls;
        // The target activity follows the four media flags: any video flag opens the video screen,
        // audio send alone opens the half-duplex screen, and any other mix opens the audio call
        // screen.
        if (mMediaAttribute.getUcVideoRecv() == 1 ||
                mMediaAttribute.getUcVideoSend() == 1) {
            cls = VideoCallActivity.class;

            CommonUtils.logInfo("ham_CallHelper", "callOut,VideoCallActivity ");

            CSMediaCtrl.rotateInt = 90;

            // Video settings come from the RTP_VIDEO_0 section of the ini, each with a default
            // such as 320 x 240 at 30 fps; a non-numeric value makes parseInt throw out of this
            // method before any activity starts.
            String previewWidthStr = Compat.readIni("RTP_VIDEO_0", "WIDTH", "320");
            int previewWidth = Integer.parseInt(previewWidthStr);
            String previewHeightStr = Compat.readIni("RTP_VIDEO_0", "HEIGHT", "240");
            int previewHeight = Integer.parseInt(previewHeightStr);
            CommonUtils.logInfo("ham_CallHelper", "callOut,previewWidth =" + previewWidth);
            CommonUtils.logInfo("ham_CallHelper", "callOut,previewHeight =" + previewHeight);

            CSMediaCtrl.SEND_PREVIEW_WIDTH = previewWidth;
            CSMediaCtrl.SEND_PREVIEW_HEIGHT = previewHeight;

            String frameRateStr = Compat.readIni("RTP_VIDEO_0", "FPS", "30");
            int mFrameRate = Integer.parseInt(frameRateStr);
            CSMediaCtrl.mFrameRate = mFrameRate;
            CommonUtils.logInfo("ham_CallHelper", "callOut,当前的帧率 (fps) =" + mFrameRate);

            String bitRateStr = Compat.readIni("RTP_VIDEO_0", "BITRATE", "300000");
            int mBitrate = Integer.parseInt(bitRateStr);
            CSMediaCtrl.mBitrate = mBitrate;
            CommonUtils.logInfo("ham_CallHelper", "callOut,当前的码率 (千比特率 千比特每秒 kbps) =" + mBitrate);

            String cameraStr = Compat.readIni("RTP_VIDEO_0", "CAMERA", "0");
            int mCamera = Integer.parseInt(cameraStr);
            CSMediaCtrl.cameraId = mCamera;
            CommonUtils.logInfo("ham_CallHelper", "callOut,当前摄像头选择( 0表示使用后置摄像头) =" + mCamera);

        } else if (mMediaAttribute.getUcVideoRecv() == 0 &&
                mMediaAttribute.getUcVideoSend() == 0 &&
                mMediaAttribute.getUcAudioRecv() == 0 &&
                mMediaAttribute.getUcAudioSend() == 1) {
            CommonUtils.logInfo("ham_CallHelper", "callOut,AudioHalfSingleCallActivity ");
            cls = AudioHalfSingleCallActivity.class;

            mMediaAttribute = new MediaAttribute(1, 0, 0, 0);
        } else {
            CommonUtils.logInfo("ham_CallHelper", "callOut,AudioCallActivity ");
            cls = AudioCallActivity.class;
        }

        CommonUtils.logInfo("ham_CallHelper", "callOut,callToNumber=" + callToNumber);
        CommonUtils.logInfo("ham_CallHelper", "callOut,callToName=" + callToName);
        CommonUtils.logInfo("ham_CallHelper", "callOut,srvType=" + iSrvType);
        CommonUtils.logInfo("ham_CallHelper", "callOut,videoContext=" + callContext);
        CommonUtils.logInfo("ham_CallHelper", "callOut,mediaAttribute=" + mMediaAttribute.toString());
        mCallOutInfo.setiAutoMic(iAutoMic);
        mCallOutInfo.setPcUserMark(userMark);
        mCallOutInfo.setMediaAttribute(mMediaAttribute);
        mCallOutInfo.setCallToNumber(callToNumber);
        mCallOutInfo.setCallToName(callToName);
        mCallOutInfo.setSrvType(iSrvType);
        mCallOutInfo.setCallContext(callContext);
        // The caller account comes from the account preference; when ContactUtils.getAccount
        // returns empty, that account also serves as the caller name.
        String strCaller = CommonUtils.getStringPref("account", "");
        CommonUtils.logInfo("ham_CallHelper", "callOut,CALLER is " + strCaller);
        String strCallerName = ContactUtils.getAccount();
        if (TextUtils.isEmpty(strCallerName)) {
            strCallerName = strCaller;
        }
        LogHelper.logMessage("callOut,CALLER_NAME is ", strCallerName, "ham_CallHelper");
        // The extras carry the call entity and, under their own keys, the same callee, caller and
        // media values again, with callStatus fixed at 1; the target activity reads them by these
        // keys.
        Intent intent = new Intent(context, cls);
        intent.putExtra("CallEntity", mCallOutInfo);
        intent.putExtra("callee", callToNumber);
        intent.putExtra("calleeName", callToName);
        intent.putExtra("caller", strCaller);
        intent.putExtra("callerName", strCallerName);
        intent.putExtra("mediaAttr", mMediaAttribute);
        intent.putExtra("callContext", callContext);
        CommonUtils.logInfo("ham_CallHelper", "callOut,CALL_STATUS is " + 1);
        intent.putExtra("callStatus", 1);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the call screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是不是 N50A
     *
     * @return
     */
    public static boolean isN50A() {

        // An exact, case-sensitive comparison with Build.MODEL; the other single-model checks
        // below work the same way.
        boolean isN50A = "N50A".equals(Build.MODEL);

        if (isN50A) {

            return true;
        }
        return false;
    }

    /**
     * 是不是 N56A
     *
     * @return
     */
    public static boolean isN56A() {

        boolean isN56A = "N56A".equals(Build.MODEL);

        if (isN56A) {

            return true;
        }
        return false;
    }

    /**
     * 是不是 N57A
     *
     * @return
     */
    public static boolean isN57A() {

        boolean isN57A = "N57A".equals(Build.MODEL);

        if (isN57A) {

            return true;
        }
        return false;
    }

    /**
     * 是不是 N58A
     *
     * @return
     */
    public static boolean isN58A() {

        boolean isN58A = "N58A".equals(Build.MODEL);

        if (isN58A) {

            return true;
        }
        return false;
    }

    /**
     * 是不是 N59A
     *
     * @return
     */
    public static boolean isN59A() {

        boolean isN59A = "N59A".equals(Build.MODEL);

        if (isN59A) {

            return true;
        }
        return false;
    }

    /**
     * 网络是否通着的
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager conn;
        NetworkInfo net_info;
        conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // False when the service is missing, when there is no active network, or when the active
        // one reports itself unavailable; no connection is actually tried.
        if (conn != null && (net_info = conn.getActiveNetworkInfo()) != null && net_info.isAvailable()) {

            return true;
        }

        return false;

    }

    /**
     * 是 S69 / S69D 型号
     *
     * @return
     */
    public static boolean isS69() {

        String model = Build.MODEL;
        // Accepts either of two model strings.
        if ("S69".equals(model) || "S69D".equals(model)) {

            return true;
        }
        return false;

    }

    /**
     * 是 S86 型号
     *
     * @return
     */
    public static boolean isS86() {
        String model = Build.MODEL;
        if ("S86".equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * 把 dp 转为 像素值
     *
     * @param context 上下文
     * @param dp      单位
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncation: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px, and 10 dp gives 15.5, which truncates to 15.
        return (int) (dp * density + 0.5f);
    }

    public static String formatDateTime(DateTimeInfo dateTimeInfo) {
        try {
            long time = dateTimeInfo.getTime();
            // A positive millisecond time takes priority and is formatted in the default time
            // zone; zero or a negative value falls back to the separate date fields.
            if (time > 0) {
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                return sdf.format(date);
            }

            // The fields follow the java.util.Date style: the year counts from 1900 and the month
            // from 0, so month 11 prints as 12. Any exception, including one from a null argument,
            // gives an empty string.
            int year = dateTimeInfo.getYear() + 1900;
            int mon = dateTimeInfo.getMonth() + 1;
            int date = dateTimeInfo.getDate();
            int hour = dateTimeInfo.getHours();
            int min = dateTimeInfo.getMinutes();
            int sec = dateTimeInfo.getSeconds();
            String dateTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d",
                    year, mon, date, hour, min, sec
            );
            return dateTime;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCopyrightText() {
        StringBuilder sb = new StringBuilder();

        sb.setLength(0);

        App application = App.instance;

        sb.append(application.getString(StringResourceIds.str_copy_right)).append(" ");

        sb.append(VIPHAM_BEGIN_YEAR).append("-");
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = calendar.get(Calendar.YEAR);

        // The end year is the current calendar year but never less than VIPHAM_END_YEAR, so a
        // device clock set back still shows that year.
        if (year < VIPHAM_END_YEAR) {
            year = VIPHAM_END_YEAR;
        }

        sb.append(year).append(" ");

        sb.append(application.getString(StringResourceIds.str_company_vham));

        String str = sb.toString();

        return str;
    }

    /**
     * Bounds of the year range that getCopyrightText prints.
     */
    private static final int VIPHAM_BEGIN_YEAR = 2021;
    private static final int VIPHAM_END_YEAR = 2024;

    /**
     * 获取语言代码
     *
     * @return "CN" 中国；"EN" 英文；"TH" 泰文
     */
    public static String getLocaleCode(ContextWrapper context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            CommonUtils.logInfo("ham_LanguageUtil", "当前系统使用的语言代码:" + language);

            // Thai is checked first and returns TH; an exception here is logged and the method
            // goes on to the Chinese check.
            if (new Locale("th").getLanguage().equals(locale.getLanguage()) ||
                    language.equalsIgnoreCase("th")) {
                return "TH";
            }
        } catch (Exception e) {
            CommonUtils.logException("ham_LanguageUtil", "判断系统语言是不是泰文出现异常", e);
        }

        // Every language that is neither Thai nor Chinese, French for example, is reported as EN.
        String locCode = HamUtils2.isChineseLocale(context) ? "CN" : "EN";
        return locCode;
    }

    /**
     * 判断系统语言是不是中文
     *
     * @return
     */
    public static boolean isChineseLocale(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            CommonUtils.logInfo("ham_LanguageUtil", "当前系统使用的语言语言代码:" + language);

            // Both tests compare with the language code zh, so any Chinese locale, simplified or
            // traditional, returns true.
            if (Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ||
                    new Locale("zh").getLanguage().equals(locale.getLanguage())) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            CommonUtils.logException("ham_LanguageUtil", "判断系统语言是不是中文出现异常", e);
            return false;
        }
    }

    /**
     * 查询 uri 对应的 _data 列
     */
    public static String getDataColumn(AuthenticateActivity activity, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            // Queries only the _data column; a null cursor or an empty result gives null, and a
            // cursor without that column makes getColumnIndexOrThrow throw.
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                CommonUtils.logError("ham_FileGetPathFromUri", "getDataColumn ,cursor 为空,无法获取文件对应的真实路径.");
                return null;
            }
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including the one that throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Reads through the application context's resolver; any exception is logged and
            // returns an empty string.
            return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            CommonUtils.logException("ham_DeviceIdUtil", "获取 ANDROID_ID 异常.", e);
            return "";
        }
    }

    /**
     * 获取 uri 对应的 文件绝对路径,
     * android 10 及以上 先把文件复制到应用目录
     */
    public static String getFileAbsolutePath(AuthenticateActivity activity, Uri uri) {
        String absolutePath = null;
        // Only a null uri is checked here; the activity is used without a check.
        if (uri == null) {
            CommonUtils.logError("ham_FileGetPathFromUri", "getFileAbsolutePath,传入的上下文为空 或者 uri 为空,无法获取文件对应的真实路径.");
            return null;
        }
        int sdk = Build.VERSION.SDK_INT;
        CommonUtils.logWarning("ham_FileGetPathFromUri", "getFileAbsolutePath,android.os.Build.VERSION.SDK_INT == " + sdk);
        // Below API 29, document URIs are resolved by authority; a document for which no branch
        // returns continues to the generic content and file handling below.
        if (sdk < 29 && DocumentsContract.isDocumentUri(activity, uri)) {
            CommonUtils.logWarning("ham_FileGetPathFromUri", "getFileAbsolutePath,大于等于 android 4.4 并且小于 android 10 的系统，并且是文档类型的uri (isDocumentUri)。");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // An external storage id has the form volume:relative path, and only the primary
                // volume is mapped: primary:Download/a.txt becomes the external storage directory
                // followed by /Download/a.txt.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The numeric download id is appended to the public downloads content URI, and
                // that row's _data column is returned.
                String documentId = DocumentsContract.getDocumentId(uri);
                // The download document id is parsed as a number. A non-numeric id falls through
                // to the generic content handling further down.
                try {
                    return getDataColumn(activity,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)),
                            null, null);
                } catch (NumberFormatException e) {
                    CommonUtils.logException("ham_FileGetPathFromUri", "getFileAbsolutePath,documentId 不是数字", e);
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids have the form type:id; image, video and audio pick the matching media
                // table, and the row is looked up by _id.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        // From API 29 a content URI is copied into the app's temp crop directory and the copy's
        // path is returned; a file URI uses its own path, and any other scheme gives null.
        if (sdk >= 29) {
            CommonUtils.logWarning("ham_FileGetPathFromUri", "getFileAbsolutePath,大于等于  android 10 (29) 的系统 。");
            File file = null;
            // The file URI's path is returned as it is, without checking that the file exists.
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else if ("content".equals(uri.getScheme())) {
                ContentResolver resolver = activity.getContentResolver();
                try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                    if (cursor == null) {
                        CommonUtils.logError("ham_FileGetPathFromUri", "uriToFileApiQ ,android10 cursor 为空,无法获取文件对应的真实路径.");
                        return absolutePath;
                    }
                    if (cursor.moveToFirst()) {
                        // The copy's name comes from the _display_name column when that column
                        // exists, and stays empty otherwise.
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        String displayName = "";
                        if (columnIndex >= 0) {
                            displayName = cursor.getString(columnIndex);
                        }
                        if (displayName != null) {
                            // Only the last path element of the display name is kept, so a name
                            // such as sub/a.jpg becomes a.jpg and the copy lands directly in the
                            // temp directory.
                            displayName = new File(displayName).getName();
                        }
                        InputStream input = null;
                        FileOutputStream output = null;
                        try {
                            input = resolver.openInputStream(uri);
                            // A null input stream is logged and returns null before any file is
                            // created.
                            if (input == null) {
                                CommonUtils.logError("ham_FileGetPathFromUri", "uriToFileApiQ ,android10 打开输入流异常,无法复制文件");
                                return absolutePath;
                            }
                            // A missing temp directory is created; the mkdirs result is only
                            // logged, so a failure shows up as an IOException when the output
                            // opens.
                            File dir = new File(CommonUtils.getTempCropDirectory(activity));
                            if (!dir.exists()) {
                                boolean mkdirs = dir.mkdirs();
                                CommonUtils.logDebug("ham_FileGetPathFromUri", "uriToFileApiQ ,android10,路径" + dir.getPath() + "创建结果" + mkdirs);
                            }
                            // An existing file of the same name is overwritten by the copy.
                            file = new File(dir.getPath(), displayName);
                            output = new FileOutputStream(file);
                            if (sdk >= 29) {
                                FileUtils.copy(input, output);
                            }
                        } catch (IOException e) {
                            // On a copy error the file is dropped, so no path is returned.
                            CommonUtils.logException("ham_FileGetPathFromUri", "uriToFileApiQ ,android10 把文件复制到指定的目录 异常", e);
                            file = null;
                        } finally {
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                }
                            }
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            }
            if (file != null) {
                absolutePath = file.getAbsolutePath();
            }
            return absolutePath;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            CommonUtils.logWarning("ham_FileGetPathFromUri", "getFileAbsolutePath,content 类型的标识");
            // One photos authority is answered with the URI's last path segment instead of a file
            // path.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            // From API 24 to 28 the _data column is tried first; when it yields nothing, the
            // content is copied into the files directory.
            if (sdk >= 24) {
                String scheme = uri.getScheme();
                String realPath = null;
                if (scheme == null) {
                    realPath = uri.getPath();
                } else if ("file".equals(scheme)) {
                    realPath = uri.getPath();
                } else if ("content".equals(scheme)) {
                    String[] projection = {"_data"};
                    // A null cursor, a cursor with no rows or one without _data leaves the real
                    // path null.
                    try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                        if (cursor == null) {
                            CommonUtils.logError("ham_FileGetPathFromUri", "getRealFilePath,cursor 为空,无法获取文件对应的真实路径.");
                        } else if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_data");
                            if (columnIndex > -1) {
                                realPath = cursor.getString(columnIndex);
                            }
                        }
                    }
                }
                // A non-empty _data value is returned as found, without checking that the file
                // exists.
                if (!TextUtils.isEmpty(realPath)) {
                    absolutePath = realPath;
                } else {
                    // 查不到真实路径时 把文件复制到 files 目录
                    File filesDir = activity.getApplicationContext().getFilesDir();
                    String uriPath = uri.getPath();
                    String fileName = null;
                    int lastIndexOf;
                    // The copy's name is the part of uri.getPath() after the last slash; a path
                    // without a slash or ending in one yields no name, so nothing is copied and
                    // null is returned.
                    if (!TextUtils.isEmpty(uriPath) && (lastIndexOf = uriPath.lastIndexOf('/')) != -1) {
                        fileName = uriPath.substring(lastIndexOf + 1);
                    }
                    if (!TextUtils.isEmpty(fileName)) {
                        File file = new File(filesDir + File.separator + fileName);
                        InputStream input = null;
                        FileOutputStream output = null;
                        try {
                            input = activity.getContentResolver().openInputStream(uri);
                            if (input == null) {
                                CommonUtils.logError("ham_FileGetPathFromUri", "copyFile ,打开输入流失败,无法复制文件！");
                                file = null;
                            } else {
                                output = new FileOutputStream(file);
                                copyStream(input, output);
                            }
                        } catch (Exception e) {
                            CommonUtils.logException("ham_FileGetPathFromUri", "copyFile ,复制文件出错.", e);
                            file = null;
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                }
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        // A failed or skipped copy leaves file null, so the result stays null.
                        if (file != null) {
                            absolutePath = file.getAbsolutePath();
                        }
                    }
                }
                return absolutePath;
            }
            // Below API 24 the path comes only from the _data column.
            return getDataColumn(activity, uri, null, null);
        }
        // A file URI needs no lookup and its path is returned as it is; any other scheme gives
        // null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            CommonUtils.logWarning("ham_FileGetPathFromUri", "getFileAbsolutePath,file 类型的标识");
            return uri.getPath();
        }
        return null;
    }

    /****
     * 获取 ICCID 号码
     ****/
    public static String[] getIccIds(Context context) {

        // Index 0 holds the first subscription's ICCID and index 1 the second's; entries not set
        // stay null.
        String[] iccIdArr = new String[2];
        // The subscription API is used from API 22; older levels read the single SIM serial from
        // TelephonyManager.
        boolean isOver_Nougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

        if (isOver_Nougat) {
            // Without READ_PHONE_STATE the array is returned with both entries still null.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.logError("ham_DeviceIdUtil", "请先授权读取手机信息权限");
                return iccIdArr;
            }

            try {
                List<SubscriptionInfo> list;
                String iccId1;
                String iccId2;
                String number1;
                String number2;
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                list = subscriptionManager.getActiveSubscriptionInfoList();
                CommonUtils.logInfo("ham_DeviceIdUtil", "当前实际插卡数量 " + subscriptionManager.getActiveSubscriptionInfoCount());
                CommonUtils.logInfo("ham_DeviceIdUtil", "最大卡槽数量 " + subscriptionManager.getActiveSubscriptionInfoCountMax());
                // A null list gives two empty strings, one subscription fills index 0 and sets
                // index 1 to empty, and two fill both; phone numbers are read only to log whether
                // they are present.
                if (list == null) {
                    CommonUtils.logInfo("ham_DeviceIdUtil", "ActiveSubscriptionInfoList is null ");
                    iccIdArr[0] = "";
                    iccIdArr[1] = "";
                    return iccIdArr;
                } else if (list.size() == 1) {
                    SubscriptionInfo subInfo1 = list.get(0);
                    //获取ICCID
                    iccId1 = subInfo1.getIccId();
                    //获取号码
                    number1 = subInfo1.getNumber();
                    CommonUtils.logInfo("ham_DeviceIdUtil", "iccId1 " + (TextUtils.isEmpty(iccId1) ? "空" : "有值"));
                    CommonUtils.logInfo("ham_DeviceIdUtil", "phoneNum1 " + (TextUtils.isEmpty(number1) ? "空" : "有值"));
                    iccIdArr[0] = iccId1;
                    iccIdArr[1] = "";

                    return iccIdArr;
                } else if (list.size() == 2) {
                    SubscriptionInfo subInfo1 = list.get(0);
                    //获取ICCID
                    iccId1 = subInfo1.getIccId();
                    //获取号码
                    number1 = subInfo1.getNumber();
                    CommonUtils.logInfo("ham_DeviceIdUtil", "iccId1 " + (TextUtils.isEmpty(iccId1) ? "空" : "有值"));
                    CommonUtils.logInfo("ham_DeviceIdUtil", "phoneNum1 " + (TextUtils.isEmpty(number1) ? "空" : "有值"));
                    iccIdArr[0] = iccId1;

                    SubscriptionInfo subInfo2 = list.get(1);
                    iccId2 = subInfo2.getIccId();
                    number2 = subInfo2.getNumber();
                    CommonUtils.logInfo("ham_DeviceIdUtil", "iccId2 " + (TextUtils.isEmpty(iccId2) ? "空" : "有值"));
                    CommonUtils.logInfo("ham_DeviceIdUtil", "phoneNum2 " + (TextUtils.isEmpty(number2) ? "空" : "有值"));
                    iccIdArr[1] = iccId2;

                    return iccIdArr;
                }

            } catch (Exception e) {
                CommonUtils.logException("ham_DeviceIdUtil", "获取iccid出错", e);
            }
            // Reached for zero or more than two subscriptions and after an exception; both entries
            // are then empty strings.
            iccIdArr[0] = "";
            iccIdArr[1] = "";

        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // These permission checks only log; the SIM serial is read regardless, and an
            // exception leaves both entries null.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.logError("ham_DeviceIdUtil", "未授权 Manifest.permission.READ_PHONE_STATE 无法获取 imei");
            }
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.logError("ham_DeviceIdUtil", "未授权 READ_PRIVILEGED_PHONE_STATE 无法获取 iccid ");
            }
            try {
                String iccidStr = telephonyManager.getSimSerialNumber();
                CommonUtils.logInfo("ham_DeviceIdUtil", "iccidStr " + (TextUtils.isEmpty(iccidStr) ? "空" : "有值"));
                iccIdArr[0] = iccidStr;
                iccIdArr[1] = "";

            } catch (Exception e) {
                CommonUtils.logException("ham_DeviceIdUtil", "获取iccid出错,telephonyManager.getSimSerialNumber() 出错", e);
            }
        }

        return iccIdArr;
    }

    /**
     * 截取 第5位 到 第14位, 以 0 开头时 把 0 换成 L
     */
    public static String getStrFrom5To15(String src) {
        // Takes ten characters, the fifth through the fourteenth, from input of at least 14
        // characters; shorter or empty input gives an empty result.
        String result = "";
        String subStr;
        if (TextUtils.isEmpty(src)) {
            CommonUtils.logError("ham_DeviceIdUtil", "getStrFrom5To15,传入的字符 为空,无法截取 第5位 到 第14位 !! ");
            subStr = "";
        } else if (src.length() >= 14) {
            // For ABCD0123456789XY the slice is 0123456789.
            subStr = src.substring(4, 14);
        } else {
            CommonUtils.logError("ham_DeviceIdUtil", "getStrFrom5To15,传入的字符总长度不够14位,无法截取 第5位 到 第14位 !! ");
            subStr = "";
        }
        LogHelper.logMessage("截取 第5位 到 第14位 得到", subStr, "ham_DeviceIdUtil");
        if (subStr != null && !subStr.isEmpty()) {
            // A leading 0 is replaced by L and the length stays ten: 0123456789 becomes
            // L123456789.
            if (subStr.startsWith("0")) {
                result = "L" + subStr.substring(1);
            } else {
                result = subStr;
            }
        }
        CommonUtils.logWarning("ham_DeviceIdUtil", "尝试替换0开头的字符串后得到" + result);
        return result;
    }

    /**
     * 按服务器地址 和 机型 给截取后的字符串 添加前缀
     */
    public static String getDeviceIdWithPrefix(String src) {
        String result = getStrFrom5To15(src);
        // The prefix depends on the picked server address and on the two device checks.
        String serverAddress = PickStore.getPickedIp();
        boolean isSpecialRom = isSpecialRom();
        boolean isSpecialBuild = isSpecialBuild();
        // When the address matches one of three fixed values, a three-letter prefix is added whose
        // last letter is T if isSpecialRom or isSpecialBuild holds and A otherwise; any other
        // address leaves the value unprefixed, and an empty slice still gets the prefix.
        if ("203.0.113.1".equals(serverAddress)) {
            result = (!isSpecialRom && !isSpecialBuild ? "V1A" : "V1T") + result;
        } else if ("203.0.113.2".equals(serverAddress)) {
            result = (!isSpecialRom && !isSpecialBuild ? "V2A" : "V2T") + result;
        } else if ("203.0.113.3".equals(serverAddress)) {
            result = (!isSpecialRom && !isSpecialBuild ? "V3A" : "V3T") + result;
        }
        CommonUtils.logWarning("ham_DeviceIdUtil", "尝试添加前缀后得到" + result);
        return result;
    }

    /**
     * 得到 imei
     *
     * @return 两个卡槽的 imei
     */
    public static String[] getImeiArray(Context context) {
        String[] imeiArr = new String[2];

        // A missing permission is only logged; the read is still attempted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            CommonUtils.logError("ham_DeviceIdUtil", "请先授权读取手机信息权限,否则无法获取IMEI");
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei(int) is looked up by reflection on the manager's runtime class and called
            // for slots 0 and 1; if the method is missing or a call throws, the fallback below
            // runs.
            Method declaredMethod = telephonyManager.getClass().getDeclaredMethod("getImei", int.class);

            String imei1 = (String) declaredMethod.invoke(telephonyManager, 0);
            String imei2 = (String) declaredMethod.invoke(telephonyManager, 1);

            imeiArr[0] = imei1;
            imeiArr[1] = imei2;
        } catch (Exception e) {
            String deviceId;
            try {
                int sdk = Build.VERSION.SDK_INT;

                // From API 29 the ANDROID_ID is used; on older levels the device id is used, or
                // ANDROID_ID when that id is empty or the manager is missing.
                if (sdk >= Build.VERSION_CODES.Q) {
                    deviceId = getAndroidId(context);
                } else {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {

                        if (TextUtils.isEmpty(tm.getDeviceId())) {
                            deviceId = getAndroidId(context);
                        } else {
                            deviceId = tm.getDeviceId();
                        }
                    } else {
                        deviceId = getAndroidId(context);
                    }
                }
            } catch (Exception e1) {
                CommonUtils.logException("ham_DeviceIdUtil", "获取 DeviceId 异常.", e1);
                deviceId = "";
            }

            // Slot 0 is filled before getDeviceId is called for slot 1, so if that call throws,
            // slot 0 keeps the fallback id and slot 1 stays null.
            try {
                imeiArr[0] = deviceId;
                imeiArr[1] = telephonyManager.getDeviceId();
            } catch (Exception e1) {
                CommonUtils.logException("ham_DeviceIdUtil", "获取imei 出错", e);
            }

        }

        // Only whether each entry is present is logged, never the identifier itself.
        CommonUtils.logInfo("ham_DeviceIdUtil", "imeiArr[0] " + (TextUtils.isEmpty(imeiArr[0]) ? "空" : "有值"));

        CommonUtils.logInfo("ham_DeviceIdUtil", "imeiArr[1] " + (TextUtils.isEmpty(imeiArr[1]) ? "空" : "有值"));
        return imeiArr;

    }

    /**
     * 得到 当前时间 字符串
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeString() {

        try {
            // Formats the current moment in the default zone and locale; an exception yields an
            // empty string.
            Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getDefault());
            return dateFormat.format(mCalendar.getTime());
        } catch (Exception e) {
        }

        return "";
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is cast to int, which keeps only its low 32 bits;
            // a missing package gives 0.
            versionCode = Build.VERSION.SDK_INT < 28 ? packageInfo.versionCode : (int) packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logException("ham_LocalVersionInfo", "获取版本号出现异常", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            // A missing package gives an empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logException("ham_LocalVersionInfo", "获取版本名出现异常", e);
            versionName = "";
        }
        return versionName;
    }

    public static Bitmap viewToBitmap(View v) {
        // Measures with unspecified specs so the view takes its own preferred size, lays it out at
        // the origin with that size, and returns the view's drawing cache bitmap, which the view
        // owns.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public static void copyStream(InputStream input, FileOutputStream output) {
        // Copies in 2 KB chunks through buffered wrappers; errors are logged, not thrown, so a
        // caller cannot tell a partial copy from a complete one.
        byte[] buffer = new byte[1024 * 2];

        BufferedInputStream in = new BufferedInputStream(input, 1024 * 2);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 2);
        int n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 2)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (Exception e) {
            CommonUtils.logException("ham_FileGetPathFromUri", "copyStream ,复制 流 出错.", e);

        } finally {
            try {
                // Closing the buffered wrappers also closes the caller's streams, so they must not
                // be used after this call.
                out.close();
                in.close();
            } catch (Exception e) {
                CommonUtils.logException("ham_FileGetPathFromUri", "copyStream ,关闭输入输出 流 出错.", e);

            }
        }
    }

    /**
     * 32 位小写 md5
     */
    public static String md5Hex(String str) {
        MessageDigest md5 = null;
        String finalKey = "";
        try {
            // Hashes the bytes of str in the platform default charset; a null str throws, since
            // only NoSuchAlgorithmException is caught.
            md5 = MessageDigest.getInstance("MD5");

            md5.update(str.getBytes());
            byte[] md5Byte = md5.digest();

            StringBuffer sb = new StringBuffer();

            // Each signed byte is shifted into 0 to 255 and written as two hex digits, so -1
            // becomes ff and 10 becomes 0a, and the 16-byte digest always gives 32 lowercase
            // characters.
            for (int i = 0; i < md5Byte.length; i++) {
                int currByte = md5Byte[i];
                if (currByte < 0) {
                    currByte += 256;
                }

                if (currByte < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(currByte));
            }
            finalKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.logException("ham_Md5Util", "md5_32_lowercase,NoSuchAlgorithmException ", e);

            finalKey = "";
        }

        return finalKey;
    }

    /**
     * 群组名称: "群组" + 三位序号(从 001 开始)
     *
     * @param positionId 位置, 小于 0 时按 0 处理
     */
    public static String getGroupName(BaseActivity activity, int positionId) {
        // A null activity yields an empty name.
        String groupName = "";

        if (activity == null) {
            return groupName;
        }

        if (positionId < 0) {
            positionId = 0;
        }
        String unitChannelInfo = activity.getString(StringResourceIds.str_group);
        int channelPosition = positionId + 1;
        String nickNum = "";
        // The number is padded to three digits: position 0 gives 001, 9 gives 010 and 99 gives
        // 100; from 1000 on all digits are kept, and a negative position counts as 0.
        if (channelPosition <= 9) {
            nickNum = "00" + channelPosition;
        } else if (channelPosition > 9 && channelPosition <= 99) {
            nickNum = "0" + channelPosition;
        } else if (channelPosition > 99) {
            nickNum = "" + channelPosition;
        }

        groupName = String.valueOf(unitChannelInfo + nickNum);

        return groupName;
    }

}
