/*
 * Main-thread side of MapBaiDuFragment marker loading. In mode 0, markers arriving as what=2 are
 * gathered into the fragment's all, online and offline maps, and what=3 rebuilds the cluster
 * manager from the map chosen by loadMode. Other modes handle only what=5, re-clustering whatever
 * is already loaded. Each final step releases the fragment's loading dialog, which what=0 and 1
 * also do on their own.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

import app.util.CommonUtils;

/**
 * 叠加标记
 */
public final class MapClusterHandler implements Handler.Callback {

    public final int mode;
    public final MapBaiDuFragment fragment;

    public MapClusterHandler(MapBaiDuFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (mode) {
            case 0 -> {
                final MapBaiDuFragment f = fragment;
                // what 0 and 1 only close the loading dialog; any code other than 0 to 3 is
                // ignored in this mode.
                switch (msg.what) {
                    case 0 -> f.releaseLoadingDialog();
                    case 1 -> f.releaseLoadingDialog();
                    case 2 -> {
                        // msg.obj must be a MarkerItemBaiDu, or the cast throws.
                        final MarkerItemBaiDu markerItemBaiDu = (MarkerItemBaiDu) msg.obj;
                        // Maps are keyed by user ID, so a repeated marker for a user replaces the
                        // earlier one. The map matching the current online flag is written, and
                        // an entry already in the other map is removed.
                        f.allItems.put(markerItemBaiDu.getUserId(), markerItemBaiDu);
                        if (markerItemBaiDu.isUserOnline()) {
                            f.onlineItems.put(markerItemBaiDu.getUserId(), markerItemBaiDu);
                            f.offlineItems.remove(markerItemBaiDu.getUserId());
                        } else {
                            f.offlineItems.put(markerItemBaiDu.getUserId(), markerItemBaiDu);
                            f.onlineItems.remove(markerItemBaiDu.getUserId());
                        }

                        // 当前身份信息标志
                        if (markerItemBaiDu.getUserId().equals(f.selfId)) {
                            // If several markers carry selfId, the last one received wins; a later
                            // what=3 moves the map to it.
                            f.selectedItem = markerItemBaiDu;
                        }
                    }
                    case 3 -> {
                        // loadMode 1 shows online users, 2 offline users, anything else all users.
                        // A missing cluster manager, or an empty map when showing all users,
                        // leaves the previous clusters on screen.
                        switch (f.loadMode) {
                            case 1 -> {
                                final int size = f.onlineItems.size();
                                if (f.clusterManager != null) {
                                    // Clearing first keeps clusters from piling up across repeated
                                    // what=3 messages.
                                    f.clusterManager.clearItems();
                                    f.clusterManager.addItems(f.onlineItems.values());
                                    f.clusterManager.cluster();
                                }
                            }
                            case 2 -> {
                                final int size = f.offlineItems.size();
                                if (f.clusterManager != null) {
                                    f.clusterManager.clearItems();
                                    f.clusterManager.addItems(f.offlineItems.values());
                                    f.clusterManager.cluster();
                                }
                            }
                            default -> {
                                final int size = f.allItems.size();
                                if (f.clusterManager != null && size > 0) {
                                    f.clusterManager.clearItems();
                                    f.clusterManager.addItems(f.allItems.values());
                                    f.clusterManager.cluster();
                                }
                            }
                        }

                        // The camera moves to the own marker only while pendingUpdate is false; a
                        // null selectedItem skips the move.
                        if (f.selectedItem != null && !f.pendingUpdate) {
                            f.animateToLatLng(f.selectedItem.getLatLng(), null);
                        }
                        f.releaseLoadingDialog();
                    }
                }
            }
            default -> {
                final MapBaiDuFragment f = fragment;
                // Only what=5 is handled here; cluster() re-runs over the items the cluster
                // manager already holds, without reading the maps again.
                if (msg.what == 5) {
                    CommonUtils.logWarning("ham_MapBaiDuFtV3", "所有用户的 地理位置信息 查询完毕");
                    if (f.clusterManager != null) {
                        f.clusterManager.cluster();
                    }
                    f.releaseLoadingDialog();
                }
            }
        }
        // Every message counts as handled.
        return true;
    }
}
