/* Stand-in for SDKInitializer of the Baidu map SDK (no registry here serves it): keeps the
 * application context (BitmapDescriptorFactory.fromResource draws with it) and refuses to start
 * before the privacy agreement. The map works in BD09LL, the SDK's default; the app sets no other. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static boolean agreed;
    public static Context context;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context c) {
        if (!agreed) throw new IllegalStateException("privacy not agreed");
        context = c.getApplicationContext();
    }

    public static CoordType getCoordType() {
        return CoordType.BD09LL;
    }
}
