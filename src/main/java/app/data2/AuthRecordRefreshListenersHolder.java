package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 5, created on first class access.
 */
public abstract class AuthRecordRefreshListenersHolder {
    public static final ListenerHub pool = new ListenerHub(5);
}
