/*
 * Immutable wrapper around one long, set once in the constructor.
 */
package app.util;

public final class LongValue {
    public final long value;

    public LongValue(long value) {
        this.value = value;
    }
}
