package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 18, created on first class access.
 */
public abstract class Pool18Holder {
    public static final ListenerHub pool = new ListenerHub(18);
}
