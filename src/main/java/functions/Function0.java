package functions;

/**
  * Represents a function with zero parameters.
 */
public interface Function0 extends kotlin.Function {
    /**
     * Takes no arguments; the Object result means primitive returns arrive boxed.
     */
    Object invoke();
}
