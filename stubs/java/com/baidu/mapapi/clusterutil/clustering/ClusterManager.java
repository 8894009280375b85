/* Stand-in for ClusterManager of the Baidu map cluster utility. cluster() groups the items by
 * distance: an item joins the first cluster whose first item lies within 100 px at the map's zoom
 * (metres per pixel of a 256 px Web-Mercator tile at that latitude), else starts one. Each cluster
 * becomes a marker on the map (a lone item with its icon and zIndex); a click on one of these
 * markers goes to the item listener (one item) or the cluster listener. Finished status changes
 * re-cluster when the zoom changed, then go on to the app's own listener (app.map.listener.
 * ItemClickListener, the type all callers pass). */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import app.map.listener.ItemClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    final BaiduMap map;
    final List<T> items = new ArrayList<>();
    final Map<Marker, Cluster<T>> shown = new HashMap<>();
    float zoom = Float.NaN;
    OnClusterClickListener<T> clusterClickListener;
    OnClusterItemClickListener<T> itemClickListener;
    ItemClickListener statusListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setMyBaiDuMapStatusChangeListener(ItemClickListener listener) {
        statusListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> c) {
        items.addAll(c);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        for (Marker m : shown.keySet()) m.remove();
        shown.clear();
        zoom = map.getMapStatus().zoom;
        List<Cluster<T>> clusters = new ArrayList<>();
        for (T item : items) {
            Cluster<T> in = null;
            for (Cluster<T> c : clusters) {
                double metresPerPx = 40075016.686 * Math.cos(Math.toRadians(c.position.latitude)) / (256 * Math.pow(2, zoom));
                if (DistanceUtil.getDistance(c.position, item.getLatLng()) <= 100 * metresPerPx) {
                    in = c;
                    break;
                }
            }
            if (in == null) clusters.add(in = new Cluster<>(item.getLatLng()));
            in.items.add(item);
        }
        for (Cluster<T> c : clusters) {
            MarkerOptions o = new MarkerOptions().position(c.position);
            if (c.items.size() == 1) o.icon(c.items.get(0).getBitmapDescriptor()).zIndex(c.items.get(0).getzIndex());
            shown.put(map.addOverlay(o), c);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != zoom) cluster();
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> c = shown.get(marker);
        if (c == null) return false;
        if (c.items.size() == 1) return itemClickListener != null && itemClickListener.onClusterItemClick(c.items.get(0));
        return clusterClickListener != null && clusterClickListener.onClusterClick(c);
    }
}
