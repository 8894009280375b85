package androidx.profileinstaller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.net.NetworkCapabilities;
import android.util.Property;

/**
 * Static wrappers around platform network and animation calls, so callers need not reference those
 * APIs directly.
 */
public abstract class a_2 {

    // NET_CAPABILITY_INTERNET
    public static boolean C(NetworkCapabilities networkCapabilities) {
        // Each check reads one capability or transport flag from the snapshot passed in; the
        // snapshot does not update afterwards.
        return networkCapabilities.hasCapability(12);
    }

    // NET_CAPABILITY_VALIDATED
    public static boolean D(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasCapability(16);
    }

    // TRANSPORT_CELLULAR
    public static boolean x(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(0);
    }

    // TRANSPORT_ETHERNET
    public static boolean y(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(3);
    }

    // TRANSPORT_LOWPAN
    public static boolean z(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(6);
    }

    // TRANSPORT_VPN
    public static boolean A(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(4);
    }

    // TRANSPORT_WIFI
    public static boolean u(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(1);
    }

    // TRANSPORT_WIFI_AWARE
    public static boolean B(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(5);
    }

    /**
     * The converter is null, so the property's value type must be PointF; the animator moves the
     * value along the path's x and y.
     */
    public static ObjectAnimator d(Object obj, Property property, Path path) {
        return ObjectAnimator.ofObject(obj, property, null, path);
    }

    /**
     * The same PointF rule applies here: a null converter means the path points are set on the
     * property directly.
     */
    public static PropertyValuesHolder e(Property property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
