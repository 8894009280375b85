package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 7, created on first class access.
 */
public abstract class ChainLinkChangeListenersHolder {
    public static final ListenerHub pool = new ListenerHub(7);
}
