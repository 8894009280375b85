/*
 * Installs itself as the default uncaught-exception handler. On a crash it hands the exception to
 * a DispatchRunnable on a new thread, waits, closes all activities and ends the process. It also
 * provides an append-only file writer and a crash file path with one file per day, placed under
 * the app's external files directory, or under a fixed fallback path once the context is gone.
 */
package app.support;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import androidx.appcompat.app.LogText;

import app.mapui.ActivityStack;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final HashMap extras = new HashMap<>();
    public WeakReference contextRef;

    /**
     * The instance is created when CrashHandlerHolder is first loaded, so every caller shares one
     * handler.
     */
    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    public static void writeToFile(String fileName, String content) {

        // The true flag opens the file for appending, so repeated writes to the same day's file
        // accumulate; write errors are dropped.
        try (FileOutputStream fos = new FileOutputStream(fileName, true)) {
            fos.write(content.getBytes());
            fos.flush();
        } catch (IOException ignored) {
        }
    }

    public final String getCrashDirectory() {

        if (contextRef != null) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                String dir = CommonUtils.getExternalFilesPath(context) + File.separator + "ham_crash" + File.separator;
                CommonUtils.logInfo("ham_CrashHandler", dir);
                return dir;
            }
        }

        // Both branches end with a separator, so getCrashFilePath can append the file name
        // directly.
        String dir = "/storage/emulated/0/Android/data/" + App.instance.getPackageName() + "/files/ham_crash/";
        CommonUtils.logInfo("ham_CrashHandler", dir);
        return dir;
    }

    public final String getCrashFilePath() {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String fileName = LogText.join("crash-", date, ".txt");
        return getCrashDirectory() + fileName;
    }

    public final void init(App app) {

        this.contextRef = new WeakReference(app);
        Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (t != null && e != null) {
            // The handler does nothing when either argument is null.
            try {

                new Thread(new DispatchRunnable(10, this, e)).start();
                // The sleep gives the dispatch thread time to run before the process is killed;
                // the second sleep runs even if starting that thread failed.
                SystemClock.sleep(3000L);
            } catch (Exception ignored) {
            }

            SystemClock.sleep(3000L);
            try {
                ActivityStack.INSTANCE.finishAll();

                Process.killProcess(Process.myPid());
                System.exit(1);
            } catch (Exception ignored) {
            }

        }
    }
}
