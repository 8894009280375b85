package functions;

/**
 * Represents a function with 6 parameters.
 */
public interface Function6  extends kotlin.Function {
    /**
     * Six untyped positional arguments; the Object result must be cast by the caller.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
