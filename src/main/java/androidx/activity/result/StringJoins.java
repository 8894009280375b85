package androidx.activity.result;

/**
 * Shared string-building steps: each method joins its parts in the order given.
 */
public abstract class StringJoins {

    public static String join(String prefix, String text) {
        return prefix + text;
    }

    public static String finish(StringBuilder sb, String text, String suffix) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder startBuilder(String prefix, String text, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(text);
        sb.append(suffix);
        return sb;
    }
}
