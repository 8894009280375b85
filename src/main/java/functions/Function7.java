package functions;

/**
 * Represents a function with 7 parameters.
 */
public interface Function7  extends kotlin.Function {
    /**
     * Seven Object arguments, the largest arity here; the result is untyped.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7);
}
