package app.data2;

import app.encode.ListenerHub;

/**
 * One shared ListenerHub built with 18, created on first class access.
 */
public abstract class MemberListRefreshListenersHolder {
    public static final ListenerHub pool = new ListenerHub(18);
}
