/* Stand-in for ClusterItem of the Baidu map cluster utility: an item ClusterManager places. */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getLatLng();

    BitmapDescriptor getBitmapDescriptor();

    int getzIndex();

    String getUserId();
}
