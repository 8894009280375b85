package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 23, created on first class access.
 */
public abstract class UserDataUpdateListenersHolder {
    public static final ListenerHub pool = new ListenerHub(23);
}
