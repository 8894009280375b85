package functions;

/**
 * Represents a function with 5 parameters.
 */
public interface Function5  extends kotlin.Function {
    /**
     * Five untyped arguments in order p1 to p5; the result needs a cast.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
