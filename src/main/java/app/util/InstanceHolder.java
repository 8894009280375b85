/*
 * Holds one shared DigitToneUtil, created once when this class is first loaded.
 */
package app.util;

/**
 * 单例工具类
 */
public abstract class InstanceHolder {
    public static final DigitToneUtil INSTANCE = new DigitToneUtil();
}
