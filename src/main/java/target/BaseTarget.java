/*
 * A Target base whose onDestroy does nothing and cannot be overridden.
 */
package target;

public abstract class BaseTarget implements Target {

    @Override
    public final void onDestroy() {
    }
}
