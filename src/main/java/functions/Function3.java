package functions;

/**
 * Represents a function with three parameters.
 */
public interface Function3 extends kotlin.Function {
    /**
     * Three untyped arguments; the caller must cast the Object result.
     */
    Object invoke(Object p1, Object p2, Object p3);
}
