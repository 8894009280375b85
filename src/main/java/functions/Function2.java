package functions;

/**
 * Represents a function with two parameters.
 */
public interface Function2 extends kotlin.Function {
    /**
     * Both arguments and the result are Object; callers cast them themselves.
     */
    Object invoke(Object p1, Object p2);
}
