package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 13, created on first class access.
 */
public abstract class ChannelOrderSavedListenersHolder {
    public static final ListenerHub pool = new ListenerHub(13);
}
