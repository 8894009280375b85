/* Stand-in for BaiduMap of the Baidu map SDK: the state of one MapView (status, type, markers, the
 * info window, listeners). Zoom runs from 4 to 21; a status update applies at once and is reported
 * to the status listener as finished. One info window shows at a time. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    int mapType = MAP_TYPE_NORMAL;
    InfoWindow infoWindow;
    boolean loaded;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback loadedCallback;
    OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    void loaded() {
        if (!loaded && loadedCallback != null) loadedCallback.onMapLoaded();
        loaded = true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.update();
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 4;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus c = update.change;
        status = new MapStatus(c.target != null ? c.target : status.target,
                Float.isNaN(c.zoom) ? status.zoom : Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), c.zoom)));
        view.update();
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        view.update();
        return m;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.update();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.update();
    }

    public void hideInfoWindow(InfoWindow window) {
        if (infoWindow == window) hideInfoWindow();
    }
}
