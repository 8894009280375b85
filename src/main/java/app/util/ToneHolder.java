/*
 * Shares one ToneGeneratorUtil instance process-wide through a static final field.
 */
package app.util;

public abstract class ToneHolder {
    public static final ToneGeneratorUtil toneGenerator = new ToneGeneratorUtil();
}
