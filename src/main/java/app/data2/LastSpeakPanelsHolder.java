package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 28, created on first class access.
 */
public abstract class LastSpeakPanelsHolder {
    public static final ListenerHub pool = new ListenerHub(28);
}
