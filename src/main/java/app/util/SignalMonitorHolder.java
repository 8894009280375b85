/*
 * Holds one shared TaskScheduler, created when the class loads.
 */
package app.util;

public abstract class SignalMonitorHolder {
    public static final TaskScheduler monitor = new TaskScheduler();
}
