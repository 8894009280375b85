/*
 * A Binder subclass with no members, so it behaves exactly like Binder.
 */
package app.ham.wiring;

import android.os.Binder;

public final class WorkBinder extends Binder {
}
