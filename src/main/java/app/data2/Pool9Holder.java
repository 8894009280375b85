package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 9, created on first class access.
 */
public abstract class Pool9Holder {
    public static final ListenerHub pool = new ListenerHub(9);
}
