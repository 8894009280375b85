/*
 * Holds the single AppLifecycleTracker that AppLifecycleTracker.register installs.
 */
package app.support;

public abstract class LifecycleHolder {

    public static final AppLifecycleTracker instance = new AppLifecycleTracker();
}
