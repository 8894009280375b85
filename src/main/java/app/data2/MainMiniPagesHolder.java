package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 25, created on first class access.
 */
public abstract class MainMiniPagesHolder {
    public static final ListenerHub pool = new ListenerHub(25);
}
