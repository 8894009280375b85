/*
 * Holds the one TtsManager, created when this class is first loaded.
 */
package app.util;

public abstract class TtsHolder {
    public static final TtsManager instance = new TtsManager();
}
