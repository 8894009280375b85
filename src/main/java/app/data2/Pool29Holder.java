/*
 * Holds one ListenerHub built with 29, shared by all callers.
 */
package app.data2;

import app.encode.ListenerHub;

public abstract class Pool29Holder {
    public static final ListenerHub pool = new ListenerHub(29);
}
