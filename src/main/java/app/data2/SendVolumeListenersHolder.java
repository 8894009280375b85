package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 16, created on first class access.
 */
public abstract class SendVolumeListenersHolder {
    public static final ListenerHub pool = new ListenerHub(16);
}
