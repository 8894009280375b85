package kotlin.reflect;

/**
 * State of the older compact main screen: groupCallReceiving is true while a group call is
 * received, loggedIn once the account has logged in.
 */
public abstract class MiniSessionFlags {
    public static boolean groupCallReceiving;
    public static boolean loggedIn;
}
