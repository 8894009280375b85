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
public abstract class NetworkAndPathCalls {

    // NET_CAPABILITY_INTERNET
    public static boolean hasInternet(NetworkCapabilities networkCapabilities) {
        // Each check reads one capability or transport flag from the snapshot passed in; the
        // snapshot does not update afterwards.
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    // NET_CAPABILITY_VALIDATED
    public static boolean isValidated(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    // TRANSPORT_CELLULAR
    public static boolean hasCellular(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    // TRANSPORT_ETHERNET
    public static boolean hasEthernet(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    // TRANSPORT_LOWPAN
    public static boolean hasLowpan(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN);
    }

    // TRANSPORT_VPN
    public static boolean hasVpn(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // TRANSPORT_WIFI
    public static boolean hasWifi(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    // TRANSPORT_WIFI_AWARE
    public static boolean hasWifiAware(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
    }

    /**
     * The converter is null, so the property's value type must be PointF; the animator moves the
     * value along the path's x and y.
     */
    public static ObjectAnimator pathAnimator(Object obj, Property property, Path path) {
        return ObjectAnimator.ofObject(obj, property, null, path);
    }

    /**
     * The same PointF rule applies here: a null converter means the path points are set on the
     * property directly.
     */
    public static PropertyValuesHolder pathValuesHolder(Property property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
