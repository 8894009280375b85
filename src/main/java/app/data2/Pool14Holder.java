/*
 * Holds one ListenerHub built with 14, shared by all callers.
 */
package app.data2;

import app.encode.ListenerHub;

public abstract class Pool14Holder {
    public static final ListenerHub pool = new ListenerHub(14);
}
