package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 9, created on first class access.
 */
public abstract class ChannelAddListenersHolder {
    public static final ListenerHub pool = new ListenerHub(9);
}
