package kotlin.reflect;

/**
 * State of the older compact main screen: a is true while a group call is received, c once the
 * account has logged in.
 */
public abstract class w_2 {
    public static boolean a;
    public static boolean c;
}
