/*
 * Process-wide mutable state made of static lists and boolean flags that any code can read and
 * change. The class does no synchronization, so threads sharing these fields must coordinate on
 * their own. Every flag starts false and every list starts empty.
 */
package app.ham.cache;

import java.util.ArrayList;

public abstract class StateFlags {
    public static final ArrayList morseSymbols = new ArrayList();
    public static final ArrayList morseWords = new ArrayList();
    public static final ArrayList pendingTones = new ArrayList();
    public static final ArrayList pendingTexts = new ArrayList();
    public static final ArrayList history = new ArrayList();
    public static boolean recording = false;
    public static boolean paused = false;
    public static boolean muted = false;
    public static boolean playing = false;
    public static boolean ready = false;
    public static final ArrayList buffers = new ArrayList();
    public static final ArrayList listeners = new ArrayList();
    public static boolean decoding = false;
    public static boolean listening = false;
}
