package app.data2;

/**
 * One shared CallbackList, created on first class access and never replaced.
 */
public abstract class CallbackListHolder2 {
    public static final CallbackList callbacks = new CallbackList(2);
}
