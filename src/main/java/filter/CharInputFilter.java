package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops typed or pasted characters that the field does not take. Mode 0 is for names and call
 * signs and keeps only isAllowedChar characters; mode 1 drops whitespace; mode 2 keeps only
 * ASCII. Password and e-mail fields chain modes 1 and 2.
 */
public final class CharInputFilter implements InputFilter {
    public final int mode;

    public CharInputFilter(int mode) {
        this.mode = mode;
    }

    /**
     * Letters of any script, digits, space, '-', '_' and '.' are allowed; emoji, other symbols and
     * control characters are not.
     */
    public static boolean isAllowedChar(char c) {
        return Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.';
    }

    public final boolean accepts(char c) {
        switch (mode) {
            case 0:
                return isAllowedChar(c);
            case 1:
                return !Character.isWhitespace(c);
            default:
                return c < 0x80;
        }
    }

    /**
     * Returns null when every new character is accepted, so the edit goes in unchanged;
     * otherwise the new text without the refused characters.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (accepts(c)) {
                if (kept != null) {
                    kept.append(c);
                }
            } else if (kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            }
        }
        return kept;
    }
}
