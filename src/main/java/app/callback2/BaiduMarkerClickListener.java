/*
 * Handles marker taps on a Baidu map for the group-map fragment, reading and writing the
 * fragment's fields directly. A marker whose extra-info bundle holds a true
 * "marker_key_is_not_join_cluster" flag gets an info window built from the fragment's shared view.
 * That window shows the marker's title with the call image hidden. Every other tap goes to the
 * fragment's cluster manager, so the fragment's views, map and manager must be set up before taps
 * arrive.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

public final class BaiduMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    public final AutoBuildGroupMapBaiDuFragment fragment;

    public BaiduMarkerClickListener(AutoBuildGroupMapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stays false when the marker has no extra-info bundle or the key is absent, since
        // Bundle.getBoolean defaults to false; such markers take the cluster path.
        boolean noClusterMarker = false;
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            boolean isNoClusterMarker = bundle.getBoolean("marker_key_is_not_join_cluster");
            if (isNoClusterMarker) {
                noClusterMarker = true;
            }
        }
        if (noClusterMarker) {
            if (fragment.activity != null && fragment.baiduMap != null) {
                LatLng ll = marker.getPosition();
                if (ll != null && fragment.infoWindowView != null) {
                    if (fragment.infoCallImage != null) {
                        // The same view is reused for every tap, so the tag is replaced with the
                        // marker that was tapped last.
                        fragment.infoCallImage.setTag(marker);
                    }
                    if (fragment.infoText != null) {
                        fragment.infoText.setText(marker.getTitle());
                    }
                    if(fragment.infoCallImage != null){
                        fragment.infoCallImage.setVisibility(View.GONE);
                    }
                    BitmapDescriptor descriptor = marker.getIcon();
                    // The negative icon height becomes the window's y offset, which lifts it above
                    // the icon. For example, a 64-pixel-high bitmap gives -64. With no icon or
                    // bitmap the offset is 0.
                    int height = 0;
                    if (descriptor != null) {
                        Bitmap bitmap = descriptor.getBitmap();
                        if (bitmap != null) {
                            height = bitmap.getHeight();
                        }
                    }
                    fragment.infoWindow = new InfoWindow(fragment.infoWindowView, ll, -height);
                    fragment.baiduMap.showInfoWindow(fragment.infoWindow);
                }
            }
            // Returns true even when no window could be shown, so flagged markers never reach the
            // cluster manager.
            return true;
        }
        if (fragment.clusterManager != null) {
            return fragment.clusterManager.onMarkerClick(marker);
        }
        // Returning false leaves the tap unconsumed when the fragment has no cluster manager.
        return false;
    }
}
