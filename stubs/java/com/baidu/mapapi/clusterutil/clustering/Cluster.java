/* Stand-in for Cluster of the Baidu map cluster utility: the items ClusterManager grouped round a point. */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Cluster<T extends ClusterItem> {
    final LatLng position;
    final List<T> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    public Collection<T> getItems() {
        return items;
    }
}
