package com.renronor.idtma.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renronor.idtma.util.constants.Constant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Every call goes to logcat. Only saveLog depends on DEBUG_SAVE for writing to chatsure.txt.
 */
public final class IdsLog {

    /**
     * 此开关用于控制日志是否保存到文件.
     */
    public static boolean DEBUG_SAVE = false;

    /**
     * @param tag TAG
     * @param msg info information
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        saveLog(tag, msg);
    }

    /**
     * @param tag TAG
     * @param msg info information
     */
    public static void d2(String tag, String msg) {
        Log.d(tag, msg);
        // Unlike the other methods, d2 writes to the file whatever DEBUG_SAVE is.
        String logMsg = tag + "的日志:" + msg + "    /" + DateUtils.getDateEN() + "\n";
        try {
            //创建文件输出流
            File logFile = new File(Constant.RootDirectory + "/chatsure.txt");
            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(logFile, true)));
            bw.write(logMsg);
            bw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * @param tag TAG
     * @param msg info information
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        saveLog(tag, msg);
    }

    /**
     * @param tag TAG
     * @param msg info information
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        saveLog(tag, msg);
    }

    /**
     * 保存日志到文件中，仅在 DEBUG_SAVE 为 true 时保存.
     *
     * @param tag tag
     * @param msg msg
     */
    @SuppressLint("SdCardPath")
	private static void saveLog(String tag, String msg) {
        if (!DEBUG_SAVE) {
            return;
        }

        String logMsg = tag + "的日志: " + msg + "   " + DateUtils.getDateEN() + "    \n";
        try {
            File f = new File(Constant.RootDirectory + "/chatsure.txt");
            // Opens the file in append mode and closes it for every message. A write failure is
            // only printed.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
            bw.write(logMsg);
            bw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param tag TAG
     * @param msg info information
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        saveLog(tag, msg);
    }

    /**
     * The exception argument is not logged.
     */
    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg);
        saveLog(tag, msg);
    }


}
