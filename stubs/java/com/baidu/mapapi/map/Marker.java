/* Stand-in for Marker of the Baidu map SDK: a marker on a BaiduMap, made from its MarkerOptions. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    final BaiduMap map;
    final MarkerOptions options;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }

    public void remove() {
        map.markers.remove(this);
        map.view.update();
    }
}
