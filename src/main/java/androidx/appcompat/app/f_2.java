package androidx.appcompat.app;

import app.util.CommonUtils;

/**
 * Shared string-building and logging steps of the mini group screen: each method joins its parts
 * in the order given and either logs the text under the tag or hands it back.
 */
public abstract class f_2 {

    public static void A(StringBuilder sb, String text, String tag) {
        sb.append(text);
        CommonUtils.logInfo(tag, sb.toString());
    }

    public static String m(String first, String second, String third) {
        return first + second + third;
    }

    public static void v(int value, String text, String tag) {
        CommonUtils.logInfo(tag, text + value);
    }

    public static void y(String prefix, int value, String suffix, String tag) {
        CommonUtils.logInfo(tag, prefix + value + suffix);
    }

    public static void z(String prefix, int value, String middle, String text, String tag) {
        CommonUtils.logInfo(tag, prefix + value + middle + text);
    }
}
