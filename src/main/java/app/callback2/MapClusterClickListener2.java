/*
 * Handles a tap on a Baidu map cluster. The map zooms in while it is still far out. Otherwise the
 * cluster's markers are loaded into the fragment's user list adapter and the list popup is shown,
 * dimming the window. It reads the map, adapter and popup helper straight from the fragment, and
 * each may be null.
 */
package app.callback2;

import android.view.Gravity;
import android.widget.PopupWindow;

import app.adapter.LocationAdapter;
import app.util.LocationPopupHelper;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.MapStatus;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class MapClusterClickListener2
        implements ClusterManager.OnClusterClickListener {
    public final MapBaiDuFragment fragment;

    public MapClusterClickListener2(MapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        MapBaiDuFragment fragment = this.fragment;
        if (cluster == null) {
            return false;
        }
        // Zoom stays 0 when the map or its status is unavailable, and 0 on either side skips
        // zooming.
        float currentZoom = 0;
        if (fragment.baiduMap != null) {
            MapStatus status = fragment.baiduMap.getMapStatus();
            if (status != null) {
                currentZoom = status.zoom;
            }
        }
        float maxZoom = fragment.baiduMap == null ? 0 :
                fragment.baiduMap.getMaxZoomLevel();
        // The threshold is half the maximum zoom. With a max of 21 the cut is 10.5, so zoom 8
        // zooms in and zoom 12 lists the markers.
        if (currentZoom != 0 && maxZoom != 0 &&
                currentZoom < maxZoom / 2) {
            fragment.zoomIn();
        } else if (fragment.userAdapter != null) {
            Collection<MarkerItemBaiDu> items = cluster.getItems();
            if (items != null && !items.isEmpty()) {
                // A new list receives the cluster's items, and the adapter then holds this list.
                ArrayList<MarkerItemBaiDu> list =
                        new ArrayList<MarkerItemBaiDu>();
                for (MarkerItemBaiDu marker : items) {
                    list.add(marker);
                }
                LocationAdapter adapter = fragment.userAdapter;
                adapter.markers = list;
                adapter.notifyDataSetChanged();
                LocationPopupHelper helper = fragment.overlayPopupHelper;
                if (helper != null) {
                    PopupWindow pw = helper.popupWindow;
                    // The popup is shown only if it is not already visible, so repeated taps do
                    // not show it again or dim the window a second time.
                    if (pw != null && !pw.isShowing()) {
                        helper.popupWindow.showAtLocation(
                                helper.contentView,
                                Gravity.CENTER,
                                0,
                                0);
                        helper.setWindowAlpha(0.5f);
                    }
                }
            }
        }
        // Returns false on every path except a null cluster, which also returns false.
        return false;
    }
}
