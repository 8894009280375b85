package kotlin.reflect;

/**
 * State of the older group page: h is the position last tapped in its group list.
 */
public abstract class p_2 {
    public static int h;
}
