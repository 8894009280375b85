package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 12, created on first class access.
 */
public abstract class ChannelRemoveListenersHolder {
    public static final ListenerHub pool = new ListenerHub(12);
}
