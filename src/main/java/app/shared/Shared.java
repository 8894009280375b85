/*
 * Holds a single Helper, created when the class loads and shared through a static final field.
 */
package app.shared;

public final class Shared {
    public static final Helper instance = new Helper();
}
