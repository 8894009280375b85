/*
 * Creates one PttTonePlayer when the class loads and exposes it to all callers.
 */
package app.util;

public abstract class SharedHolder {

    public static final PttTonePlayer instance = new PttTonePlayer();

}
