package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 6, created on first class access.
 */
public abstract class ChainLinkAddListenersHolder {
    public static final ListenerHub pool = new ListenerHub(6);
}
