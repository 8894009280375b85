/*
 * Static helpers that append a string or boolean to a prefix and log the result at info level; the
 * tag is the last argument in logMessage but the middle one in logFlag.
 */
package com.zenlelio.ham.activity;

import app.util.CommonUtils;

abstract public class LogHelper {
    public static void logMessage(String prefix, String text, String tag) {
        CommonUtils.logInfo(tag, (new StringBuilder(prefix)).append(text).toString());
    }

    public static void logFlag(String prefix, String tag, boolean flag) {
        CommonUtils.logInfo(tag, (new StringBuilder(prefix)).append(flag).toString());
    }
}
