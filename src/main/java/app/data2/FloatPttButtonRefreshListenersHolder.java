package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 17, created on first class access.
 */
public abstract class FloatPttButtonRefreshListenersHolder {
    public static final ListenerHub pool = new ListenerHub(17);
}
