/*
 * Finds the name of the running process, sets two debug switches in the DEBUG section of an ini
 * file through Compat.WriteIni, and copies a bundled raw resource into the app's private IDT.ini
 * file. currentProcessName tries up to four sources in turn and returns the first non-empty name.
 * Later sources therefore run only when the earlier ones give nothing.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.app.App;

import app.res.RawIds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public abstract class IdtUtils {



    public static String currentProcessName(App app) {
        String currentProcessName = null;

        // Application.getProcessName exists only from API 28, so this step is skipped on older
        // systems.
        if (Build.VERSION.SDK_INT >= 28) {
            currentProcessName = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;


        // 第一种方式：通过Application的私有成员信息mLoadedApk获取
        try {
            // Any reflection failure is swallowed, which leaves the name empty so that the next
            // source is tried.
            Field loadedApkField = app.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            if (loadedApk != null) {
                Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
                activityThreadField.setAccessible(true);
                Object activityThread = activityThreadField.get(loadedApk);
                if (activityThread != null) {
                    Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");

                    String procName = (String) getProcessName.invoke(activityThread);
                    currentProcessName = procName;
                }

            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;


        // 第二种方式：通过读取 /proc/pid/cmdline 获取
        BufferedReader cmdlineReader = null;
        try {
            InputStream is = new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline");
            cmdlineReader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
            int ch;
            StringBuilder processName = new StringBuilder();
            // The cmdline file holds NUL-separated arguments. read returns 0 at a NUL byte and -1
            // at the end, so the loop keeps only the first argument, the process name. ISO-8859-1
            // maps each byte to exactly one char.
            while ((ch = cmdlineReader.read()) > 0) {
                processName.append((char) ch);
            }
            currentProcessName = processName.toString();
        } catch (Exception e) {
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                }
            }
        }
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;


        // 退后的方案：通过ActivityManager获取
        currentProcessName = null;
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) app
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
                    .getRunningAppProcesses();
            if (procInfo != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = procInfo.iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = it.next();
                    if (processInfo.pid == pid) {
                        currentProcessName = processInfo.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentProcessName;
    }


    /**
     * disableDebugLog and enableDebugLog write the same two keys and differ only in the value, so
     * calling one undoes the other.
     */
    public static void disableDebugLog() {
        Compat.WriteIni("DEBUG", "LOG", "0");
        Compat.WriteIni("DEBUG", "SAVEFRAME", "0");
    }

    public static void enableDebugLog() {
        Compat.WriteIni("DEBUG", "LOG", "1");
        Compat.WriteIni("DEBUG", "SAVEFRAME", "1");
    }


    /**
     * Copies the raw resource into IDT.ini in the app's files directory, replacing any earlier
     * content, since MODE_PRIVATE does not append. Returns true only when every byte was copied
     * and both streams were closed. Any IOException is logged and gives false.
     */
    public static boolean copyIdtIni(final App app) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            fos = app.openFileOutput("IDT.ini", Context.MODE_PRIVATE);
            is = app.getResources().openRawResource(RawIds.idt);
            byte[] buf = new byte[1024];
            int len = 0;
            // read returns the number of bytes it filled, so only len bytes of each 1024-byte
            // chunk are written.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            CommonUtils.logInfo("ham_utils", "IDT.ini文件保存成功");
            return true;
        } catch (FileNotFoundException e) {
            CommonUtils.logError("ham_utils", "IDT.ini文件未找到");
        } catch (IOException e) {
            CommonUtils.logError("ham_utils", "IDT.ini文件操作异常");
        } finally {
            // On the error paths the streams are closed here. On success they were already closed,
            // and closing them again has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }


}
