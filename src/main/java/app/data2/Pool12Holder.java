package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 12, created on first class access.
 */
public abstract class Pool12Holder {
    public static final ListenerHub pool = new ListenerHub(12);
}
