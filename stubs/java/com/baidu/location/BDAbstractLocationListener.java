/* Stand-in for BDAbstractLocationListener of the Baidu location SDK: receives LocationClient's fixes. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
