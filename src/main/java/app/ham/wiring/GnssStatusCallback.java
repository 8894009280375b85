/*
 * Subclass of GnssStatus.Callback that overrides nothing, so every status event reaches the base
 * class's empty methods.
 */
package app.ham.wiring;

import android.location.GnssStatus;

public final class GnssStatusCallback extends GnssStatus.Callback {
}
