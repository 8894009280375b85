/*
 * Reacts to a tap on a Google map cluster. While the camera is below half of the map's maximum
 * zoom, it only asks the fragment to zoom in. Otherwise it copies the cluster's items into the
 * fragment's list adapter and opens the overlay popup at screen center with the window dimmed.
 * Every path returns false.
 */
package app.callback2;

import android.view.Gravity;
import android.widget.PopupWindow;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.zenlelio.ham.bean.MarkerItemGoogle;
import com.zenlelio.ham.fragment.MapGoogleFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class GoogleClusterClickListener implements ClusterManager.OnClusterClickListener {
    public final MapGoogleFragment fragment;

    public GoogleClusterClickListener(MapGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        if (cluster == null) return false;
        GoogleMap googleMap = fragment.googleMap;
        float zoom = googleMap == null ? 0f : googleMap.getCameraPosition().zoom;
        float google_max = googleMap == null ? 0f : googleMap.getMaxZoomLevel();
        // A zero zoom or maximum, as with a null map, skips this check. For example, with a
        // maximum of 21, any zoom below 10.5 zooms in instead of listing users.
        if (zoom != 0 && google_max != 0 && zoom < google_max / 2) {
            fragment.zoomIn();
            return false;
        }
        if (fragment.adapter == null) {
            return false;
        }
        Collection<MarkerItemGoogle> clusterItems = cluster.getItems();
        if (clusterItems == null || clusterItems.isEmpty()) {
            return false;
        }
        ArrayList<MarkerItemGoogle> users = new ArrayList<>();
        for (MarkerItemGoogle item : clusterItems) {
            users.add(item);
        }
        // 更新信息
        if (!users.isEmpty()) {
            // The adapter's own list is cleared and refilled in place, so the adapter keeps the
            // same list object, with a notify after each step.
            ArrayList<MarkerItemGoogle> items = fragment.adapter.items;
            items.clear();
            fragment.adapter.notifyDataSetChanged();
            items.addAll(users);
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.overlayPopupHelper != null) {
            PopupWindow popupWindow = fragment.overlayPopupHelper.popupWindow;
            // Showing the popup only when it is not already open keeps repeated taps from showing
            // it twice; the 0.5 alpha is applied only together with a fresh show.
            if (popupWindow != null && (!popupWindow.isShowing())) {
                fragment.overlayPopupHelper.popupWindow.showAtLocation(fragment.overlayPopupHelper.contentView, Gravity.CENTER, 0, 0);
                fragment.overlayPopupHelper.setWindowAlpha(0.5f);
            }
        }
        // Returning false leaves the click unconsumed for the cluster manager.
        return false;
    }
}
