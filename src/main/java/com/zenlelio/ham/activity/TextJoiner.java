package com.zenlelio.ham.activity;

import app.util.CommonUtils;

/**
 * Shared string joins for CallbackDispatcher: the log lines are joined in argument order and
 * written with CommonUtils.logInfo, the tag coming last.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static void logJoined(String prefix, int value, String middle, String text, String tag) {
        CommonUtils.logInfo(tag, prefix + value + middle + text);
    }

    public static void logInt(int value, String prefix, String tag) {
        CommonUtils.logInfo(tag, prefix + value);
    }

    public static void logBuilder(StringBuilder builder, String text, String tag) {
        builder.append(text);
        CommonUtils.logInfo(tag, builder.toString());
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * Gives prefix + first + firstUnit + second + secondUnit, left open for more appends.
     */
    public static StringBuilder numbersBuilder(int first, int second, String prefix, String firstUnit, String secondUnit) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first).append(firstUnit).append(second).append(secondUnit);
        return builder;
    }

    public static StringBuilder startBuilder(String text, String separator) {
        StringBuilder builder = new StringBuilder(text);
        builder.append(separator);
        return builder;
    }
}
