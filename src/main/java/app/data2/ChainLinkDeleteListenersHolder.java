package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 8, created on first class access.
 */
public abstract class ChainLinkDeleteListenersHolder {
    public static final ListenerHub pool = new ListenerHub(8);
}
