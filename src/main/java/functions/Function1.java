package functions;

/**
 * Represents a function with one parameter.
 */
public interface Function1 extends kotlin.Function {
    /**
     * Argument and result are untyped, so callers cast and primitives travel boxed.
     */
    Object invoke(Object p1);
}
