package functions;

/**
 * Represents a function with 4 parameters.
 */
public interface Function4  extends kotlin.Function {
    /**
     * Four Object arguments; primitive values are boxed on the way in and out.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
