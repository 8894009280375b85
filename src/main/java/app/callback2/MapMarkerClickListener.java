package app.callback2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

/**
 * Handles taps on plain Baidu markers. A marker whose extra Bundle sets
 * "marker_key_is_not_join_cluster" opens the fragment's info window with its title and no call
 * button. Every other marker is passed to the fragment's cluster manager.
 */
public final class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    public final MapBaiDuFragment fragment;

    public MapMarkerClickListener(MapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        MapBaiDuFragment fragment = this.fragment;
        // A marker with no extra info Bundle, or with the flag unset, goes to the cluster manager.
        if (extraInfo != null &&
                extraInfo.getBoolean("marker_key_is_not_join_cluster")) {
            if (fragment.activity == null || fragment.baiduMap == null) {
                // Flagged markers always return true, even when the window cannot be built.
                return true;
            }
            LatLng position = marker.getPosition();
            if (position == null) {
                return true;
            }
            if (fragment.infoWindowView == null) {
                return true;
            }
            if (fragment.infoCallImage != null) {
                // Unlike the cluster-item listener, this tags the call image with a Baidu Marker,
                // so code reading the tag may receive either type.
                fragment.infoCallImage.setTag(marker);
            }
            if (fragment.infoText != null) {
                fragment.infoText.setText(marker.getTitle());
            }
            if (fragment.infoCallImage != null) {
                // The call button is always hidden for these markers.
                fragment.infoCallImage.setVisibility(View.GONE);
            }
            int height = 0;
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                Bitmap bitmap = icon.getBitmap();
                if (bitmap != null) {
                    height = bitmap.getHeight();
                }
            }
            fragment.infoWindow = new InfoWindow(fragment.infoWindowView, position, -height);
            fragment.baiduMap.showInfoWindow(fragment.infoWindow);
            return true;
        }
        // With no cluster manager the tap is still reported as handled.
        return fragment.clusterManager == null ? true : fragment.clusterManager.onMarkerClick(marker);
    }
}
