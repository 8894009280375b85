/*
 * Holds a prefix and a kind that chooses how the text renders.
 */
package app.login;

/**
 * 带前缀的文字.
 */
public final class PrefixedText {

    /**
     * Plain concatenation, so a null prefix gives "null" before txt.
     */
    public String withPrefix(String txt) {
        return prefix + txt;
    }

    @Override
    public String toString() {
        // Kind 2 renders as the prefix in angle brackets; other kinds, including the default 1,
        // use Object's form.
        switch (kind) {
            case 2:
                return "<" + prefix + ">";
            default:
                return super.toString();
        }
    }

    public final int kind;
    public String prefix;

    public PrefixedText() {
        this.kind = 1;
        this.prefix = "上报 GPS ";
    }

    public PrefixedText(String prefix, int kind) {
        this.kind = kind;
        this.prefix = prefix;
    }
}
