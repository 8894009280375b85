package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 15, created on first class access.
 */
public abstract class ReceiveVolumeListenersHolder {
    public static final ListenerHub pool = new ListenerHub(15);
}
