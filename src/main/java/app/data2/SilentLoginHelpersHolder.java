package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 4, created on first class access.
 */
public abstract class SilentLoginHelpersHolder {
    public static final ListenerHub pool = new ListenerHub(4);
}
