package app.data2;

/**
 * One shared ListenerList, created on first class access and never replaced.
 */
public abstract class UtcTimeSwitchListenersHolder {
    public static final ListenerList listeners = new ListenerList(1);
}
