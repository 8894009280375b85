package androidx.appcompat.app;

import com.renronor.idtma.biz.core.IdsCallBack;

import app.callback.IdsReceiverRegistry;
import app.util.CommonUtils;

/**
 * Shared string-building and logging steps: each method joins its parts in the order given and
 * either logs the text under the tag or hands it back.
 */
public abstract class LogText {

    public static void appendIntAndLog(StringBuilder sb, String tag, int value) {
        sb.append(value);
        CommonUtils.logInfo(tag, sb.toString());
    }

    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        CommonUtils.logInfo(tag, sb.toString());
    }

    // A linear scale: value times fraction, kept in step with the log branch's +1 -1 form.
    public static float linearScale(int value, float one, float fraction, float one2) {
        return ((value + one) - one) * fraction + one2 - one2;
    }

    public static String joinInt(int value, String prefix) {
        return prefix + value;
    }

    public static String joinInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    // Takes the finished request off the registry, then gives the log text.
    public static String removeAndJoin(IdsReceiverRegistry registry, IdsCallBack callback, String prefix, String text, String suffix) {
        registry.removeCallback(callback);
        return prefix + text + suffix;
    }

    public static String join(String text, String suffix) {
        return text + suffix;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder numbersBuilder(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder numberBuilder(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder startBuilder(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }

    public static StringBuilder startBuilder(String text, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder textsBuilder(String prefix, String first, String middle, String second, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static void logDebugInt(int value, String text, String tag) {
        CommonUtils.logDebug(tag, text + value);
    }

    // Logs sb plus text, then starts the next message with next.
    public static StringBuilder appendLogAndStart(StringBuilder sb, String text, String tag, String next) {
        sb.append(text);
        CommonUtils.logInfo(tag, sb.toString());
        return new StringBuilder(next);
    }

    public static void logInt(int value, String text, String tag) {
        CommonUtils.logInfo(tag, text + value);
    }

    public static void logInt(String prefix, int value, String suffix, String tag) {
        CommonUtils.logInfo(tag, prefix + value + suffix);
    }

    public static void logDebugJoined(String prefix, int value, String middle, String text, String tag) {
        CommonUtils.logDebug(tag, prefix + value + middle + text);
    }

    public static void logJoined(String prefix, int value, String middle, String text, String tag) {
        CommonUtils.logInfo(tag, prefix + value + middle + text);
    }
}
