package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 19, created on first class access.
 */
public abstract class ChannelInsertedListenersHolder {
    public static final ListenerHub pool = new ListenerHub(19);
}
