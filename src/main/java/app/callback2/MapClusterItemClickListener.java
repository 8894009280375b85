/*
 * Shows the fragment's shared info window over a tapped clustered marker. It fills the text and
 * call button from the marker's MarkerItemBaiDu data and anchors the window at the marker's
 * position. The view, text and call image belong to the fragment and are reused across taps. The
 * new InfoWindow replaces the fragment's previous one.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

public final class MapClusterItemClickListener
        implements ClusterManager.OnClusterItemClickListener {
    public final MapBaiDuFragment fragment;

    public MapClusterItemClickListener(MapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        // Items must be MarkerItemBaiDu instances, or this cast throws ClassCastException.
        MarkerItemBaiDu marker = (MarkerItemBaiDu) item;
        MapBaiDuFragment fragment = this.fragment;
        // Bails out with false before touching any view if the activity, map, marker position or
        // info view is missing.
        if (fragment.activity==null) {
            return false;
        }
        if (marker == null) {
            return false;
        }
        if (fragment.baiduMap == null) {
            return false;
        }
        LatLng position = marker.getLatLng();
        if (position == null) {
            return false;
        }
        if (fragment.infoWindowView == null) {
            return false;
        }
        if (fragment.infoCallImage != null) {
            // The tapped marker is kept as the call image's tag, so whatever later reads the tag
            // gets the marker for the shown window.
            fragment.infoCallImage.setTag(marker);
        }
        if (fragment.infoText != null) {
            fragment.infoText.setText(marker.getTitleInfoStr());
        }
        if (fragment.infoCallImage != null) {
            // The call button shows only for an online user who is not the current user. Offline
            // users and the current user both hide it.
            if (!marker.isUserOnline()) {
                fragment.infoCallImage.setVisibility(View.GONE);
            } else {
                if (marker.isMe()) {
                    fragment.infoCallImage.setVisibility(View.GONE);
                } else {
                    fragment.infoCallImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // The window is offset by minus the icon bitmap's height. A 48 px icon gives -48, and no
        // icon or bitmap gives 0.
        int height = 0;
        BitmapDescriptor descriptor = marker.getBitmapDescriptor();
        if (descriptor != null) {
            Bitmap bitmap = descriptor.getBitmap();
            if (bitmap != null) {
                height = bitmap.getHeight();
            }
        }
        fragment.infoWindow = new InfoWindow(fragment.infoWindowView, position, -height);
        fragment.baiduMap.showInfoWindow(fragment.infoWindow);
        return false;
    }
}
