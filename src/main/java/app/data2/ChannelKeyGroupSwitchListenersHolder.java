package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 10, created on first class access.
 */
public abstract class ChannelKeyGroupSwitchListenersHolder {
    public static final ListenerHub pool = new ListenerHub(10);
}
