/*
 * Runs Handler messages for the Google map fragment, and the constructor's mode chooses which
 * message set applies. In mode 0, message 2 files one user marker into the fragment's maps, and
 * message 3 loads the chosen subset into the cluster manager and starts the location query.
 * Messages 0 and 1 only close the loading dialog. Any other mode reacts only to message 5, which
 * reclusters and closes the dialog. All state lives on the fragment, so the message 2 calls must
 * come before the message 3 that reads those maps.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.zenlelio.ham.bean.MarkerItemGoogle;
import com.zenlelio.ham.fragment.MapGoogleFragment;

import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MapGoogleFragment 的 Handler 消息处理；
 */
public final class GoogleMapClusterHandler implements Handler.Callback {
    /**
     * 0 selects the marker-loading messages; any other value selects the location-query completion
     * message.
     */
    public final int mode;
    public final MapGoogleFragment fragment;

    public GoogleMapClusterHandler(MapGoogleFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (mode) {
            case 0:
                switch (msg.what) {
                    // Codes 0 and 1 only close the loading dialog and leave every marker map as it
                    // is.
                    case 0:
                        fragment.releaseLoadingDialog();
                        break;
                    case 1:
                        fragment.releaseLoadingDialog();
                        break;
                    case 2:
                        // msg.obj must be a MarkerItemGoogle with a non-null user id, or the cast
                        // or the equals call below throws.
                        MarkerItemGoogle marker = (MarkerItemGoogle) msg.obj;
                        // userMarkers is keyed by user id, so a repeat for the same user replaces
                        // the old entry. The marker also sits in exactly one of otherMarkers
                        // (online) or cachedMarkers (offline). The remove keeps a user whose state
                        // changed out of the other map.
                        fragment.userMarkers.put(marker.getUserId(), marker);
                        if (marker.isUserOnline()) {
                            fragment.otherMarkers.put(marker.getUserId(), marker);
                            fragment.cachedMarkers.remove(marker.getUserId());
                        } else {
                            fragment.cachedMarkers.put(marker.getUserId(), marker);
                            fragment.otherMarkers.remove(marker.getUserId());
                        }
                        // The marker whose id equals the fragment's own number becomes
                        // selectedItem, which message 3 uses to center the camera.
                        if (marker.getUserId().equals(fragment.myNumber)) {
                            fragment.selectedItem = marker;
                        }
                        break;
                    case 3:
                        HashMap<String, MarkerItemGoogle> otherMarkers = fragment.otherMarkers;
                        HashMap<String, MarkerItemGoogle> offlineMarkers = fragment.cachedMarkers;
                        Map<String, MarkerItemGoogle> userMarkers = fragment.userMarkers;
                        int loadMode = fragment.loadMode;
                        // loadMode 2 shows only offline users, 1 only online users, and any other
                        // value shows all. When the map of all users is empty, the cluster manager
                        // keeps its previous items.
                        if (loadMode == 2) { // 显示 仅离线
                            int size = offlineMarkers.size();
                            if (fragment.clusterManager != null) {
                                // Clearing before adding replaces the previous items rather than
                                // adding to them. Unlike the all-users branch, an empty offline
                                // map here still clears the manager.
                                fragment.clusterManager.clearItems();
                                fragment.clusterManager.addItems(offlineMarkers.values());
                                fragment.clusterManager.cluster();
                            }
                        } else if (loadMode == 1) { // 显示 仅在线
                            int size = otherMarkers.size();
                            if (fragment.clusterManager != null) {
                                fragment.clusterManager.clearItems();
                                // As in the offline branch, an empty online map leaves the manager
                                // with no items after clearing.
                                fragment.clusterManager.addItems(otherMarkers.values());
                                fragment.clusterManager.cluster();
                            }
                        } else {
                            int size = userMarkers.size();
                            if (fragment.clusterManager != null && size > 0) {
                                fragment.clusterManager.clearItems();
                                fragment.clusterManager.addItems(userMarkers.values());
                                fragment.clusterManager.cluster();
                            }
                        }

                        // The camera moves only while the fragment's loaded flag is false; this
                        // handler never changes that flag.
                        if (fragment.selectedItem != null && !fragment.loaded) {
                            // 移动到 "自身坐标"
                            final LatLng latLng = fragment.selectedItem.getPosition();
                            if (fragment.googleMap != null && latLng != null) {
                                try {
                                    // Any exception from the animation is caught so that the
                                    // location query or dialog close below still runs.
                                    fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                                } catch (Exception e) {

                                }
                            }
                        }
                        // With any users present, the dialog stays open for the location query;
                        // with none, it is closed here.
                        if (userMarkers.size() > 0) {
                            fragment.queryLocationInfo(userMarkers);
                        } else {
                            fragment.releaseLoadingDialog();
                        }
                        break;
                }
                break;
            default:
                // Only message 5 is acted on in this mode; other codes do nothing but still return
                // true.
                if (msg.what == 5) {
                    CommonUtils.logWarning("ham_MapGoogleFt", "所有用户的 地理位置信息 查询完毕");
                    // 所有用户的 地理位置信息 查询完毕
                    if (fragment.clusterManager != null) {
                        fragment.clusterManager.cluster();
                    }
                    fragment.releaseLoadingDialog();
                }
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
