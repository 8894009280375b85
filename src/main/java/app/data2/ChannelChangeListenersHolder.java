package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 11, created on first class access.
 */
public abstract class ChannelChangeListenersHolder {
    public static final ListenerHub pool = new ListenerHub(11);
}
