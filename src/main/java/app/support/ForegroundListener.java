/*
 * Callback contract for listeners that AppLifecycleTracker holds for foreground and background
 * changes.
 */
package app.support;

public interface ForegroundListener {

    void onForeground();

    void onBackground();
}
