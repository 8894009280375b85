/*
 * Holds the single shared CrashHandler that CrashHandler.getInstance returns.
 */
package app.support;

public abstract class CrashHandlerHolder {

    public static final CrashHandler instance = new CrashHandler();
}
