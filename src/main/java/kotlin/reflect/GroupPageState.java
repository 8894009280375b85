package kotlin.reflect;

/**
 * State of the older group page: the position last tapped in its group list.
 */
public abstract class GroupPageState {
    public static int lastTappedPosition;
}
