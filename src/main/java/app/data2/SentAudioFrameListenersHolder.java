package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 22, created on first class access.
 */
public abstract class SentAudioFrameListenersHolder {
    public static final ListenerHub pool = new ListenerHub(22);
}
