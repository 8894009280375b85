/*
 * Reacts to a tap on a Baidu map marker cluster by asking the auto-build group map fragment to
 * zoom in.
 */
package app.callback2;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

public final class AutoBuildClusterClickListener implements ClusterManager.OnClusterClickListener<MarkerItemBaiDu> {
    public final AutoBuildGroupMapBaiDuFragment fragment;

    public AutoBuildClusterClickListener(AutoBuildGroupMapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterClick(Cluster<MarkerItemBaiDu> cluster) {
        fragment.zoomIn();
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
