/*
 * Serves the Baidu map fragment both as a list-row view listener and as a map-status listener. A
 * tap on a row's half-duplex call icon starts a call from the fragment's own id to that row's
 * user. When the map finishes a zoom or pan, each zoom button is re-enabled if the zoom is still
 * short of its limit.
 */
package app.callback2;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

import app.map.listener.ItemClickListener;
import app.map.listener.ViewIndexListener;
import app.res.ViewIds;
import app.util.HamUtils2;

public final class MapBaiDuListener implements ItemClickListener, ViewIndexListener {
    public final MapBaiDuFragment fragment;

    public MapBaiDuListener(MapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewIndex(View v, int position) {
        int viewId = v.getId();
        if (viewId == ViewIds.item_location_iv_half_call) {
            if (fragment.userAdapter != null) {
                MarkerItemBaiDu marker = null;
                // position is used directly as an index into markers, so it must be in range
                // whenever the list is not empty.
                if (null != fragment.userAdapter.markers && !fragment.userAdapter.markers.isEmpty()) {
                    marker = (MarkerItemBaiDu) fragment.userAdapter.markers.get(position);
                }
                // A null adapter list, an empty list or a null entry means no call is started.
                if (marker != null) {
                    HamUtils2.startHalfDuplexCall(fragment.activity, fragment.selfId,
                            marker.getUserId(),
                            marker.getUserName());
                }
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus == null) {
            return;
        }
        float zoom = mapStatus.zoom;
        BaiduMap baiduMap = fragment.baiduMap;
        if (baiduMap != null) {
            float max = baiduMap.getMaxZoomLevel();
            float min = fragment.baiduMap.getMinZoomLevel();
            // Buttons are only enabled here, never disabled. For example, at zoom equal to the
            // maximum the zoom-in button keeps whatever state it had.
            if (zoom < max && fragment.zoomInButton != null) {
                fragment.zoomInButton.setEnabled(true);
            }
            if (min < zoom && fragment.zoomOutButton != null) {
                fragment.zoomOutButton.setEnabled(true);
            }
        }
    }
}
