package cluster;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zenlelio.ham.bean.MarkerItemGoogle;

/**
 * Draws each member marker of the Google map with the icon, title, snippet and z-index its item
 * carries (built by GoogleMarkerTask); clusters keep the library's count bubbles.
 */
public final class MarkerClusterRenderer extends DefaultClusterRenderer<MarkerItemGoogle> {

    public MarkerClusterRenderer(Context context, LayoutInflater inflater, GoogleMap map,
                                 ClusterManager<MarkerItemGoogle> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerItemGoogle item, MarkerOptions markerOptions) {
        BitmapDescriptor icon = item.getBitmapDescriptor();
        if (icon != null) {
            markerOptions.icon(icon);
        }
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
        if (item.getZIndex() != null) {
            markerOptions.zIndex(item.getZIndex());
        }
    }
}
