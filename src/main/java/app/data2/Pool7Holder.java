package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 7, created on first class access.
 */
public abstract class Pool7Holder {
    public static final ListenerHub pool = new ListenerHub(7);
}
