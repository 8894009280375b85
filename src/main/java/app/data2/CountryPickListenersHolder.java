package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 26, created on first class access.
 */
public abstract class CountryPickListenersHolder {
    public static final ListenerHub pool = new ListenerHub(26);
}
