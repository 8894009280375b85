package app.data2;

/**
 * One shared CallbackList, created on first class access and never replaced.
 */
public abstract class UserAndDeviceResultListenersHolder {
    public static final CallbackList callbacks = new CallbackList(1);
}
