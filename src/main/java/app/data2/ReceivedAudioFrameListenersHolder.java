package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 21, created on first class access.
 */
public abstract class ReceivedAudioFrameListenersHolder {
    public static final ListenerHub pool = new ListenerHub(21);
}
