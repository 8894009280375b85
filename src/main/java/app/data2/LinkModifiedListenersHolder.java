package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 20, created on first class access.
 */
public abstract class LinkModifiedListenersHolder {
    public static final ListenerHub pool = new ListenerHub(20);
}
