package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 27, created on first class access.
 */
public abstract class NewSpeakRecordListenersHolder {
    public static final ListenerHub pool = new ListenerHub(27);
}
