package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 24, created on first class access.
 */
public abstract class GpsUpdateListenersHolder {
    public static final ListenerHub pool = new ListenerHub(24);
    public static boolean isFirstLocation = true;
}
