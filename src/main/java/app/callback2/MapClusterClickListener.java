/*
 * Responds to a tap on a clustered map marker by filling the fragment's shared info-window view
 * with that marker's data and showing it at the marker's position. The call button is tagged with
 * the item and is shown only for other users who are online. The window is offset by the height of
 * the marker's bitmap. Missing fragment state or marker data ends the click early with nothing
 * shown.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

/**
 * 标注 click 事件
 */
public final class MapClusterClickListener implements ClusterManager.OnClusterItemClickListener {
    public final AutoBuildGroupMapBaiDuFragment fragment;

    public MapClusterClickListener(AutoBuildGroupMapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {

        // Without the activity, the item or the map, nothing is shown and false is returned.
        if (fragment.activity == null
                || clusterItem == null
                || fragment.baiduMap == null) {
            return false;
        }

        // The cast assumes every item in the cluster manager is a MarkerItemBaiDu; any other type
        // throws ClassCastException.
        MarkerItemBaiDu item = (MarkerItemBaiDu) clusterItem;
        LatLng position = item.getLatLng();
        if (position == null || fragment.infoWindowView == null) {

            return false;
        }

        if (null != fragment.infoCallImage ) {

            // The button carries the clicked item as its tag, so the item can be read back from
            // the view itself.
            fragment.infoCallImage.setTag(item);
        }
        if (fragment.infoText!=null){
            fragment.infoText.setText(item.getTitleInfoStr());
        }

        if (null != fragment.infoCallImage) {

            // An online other user shows the button; an offline user or one's own marker hides it.
            if (!item.isUserOnline()) {
                fragment.infoCallImage.setVisibility(View.GONE);
            } else {

                if (item.isMe()) {
                    fragment.infoCallImage.setVisibility(View.GONE);
                } else {
                    fragment.infoCallImage.setVisibility(View.VISIBLE);
                }
            }

        }



        // Stays 0 when the marker has no descriptor or bitmap, giving no offset; a 60 px bitmap
        // gives a yOffset of -60.
        int bitmapHeight = 0;
        BitmapDescriptor bitmapDescriptor = item.getBitmapDescriptor();
        if (bitmapDescriptor != null) {

            Bitmap bitmap = bitmapDescriptor.getBitmap();
            if (bitmap != null) {
                bitmapHeight = bitmap.getHeight();
            }
        }

        // 创建 InfoWindow
        fragment.infoWindow = new InfoWindow(fragment.infoWindowView, position, -bitmapHeight);

        // 显示 InfoWindow
        fragment.baiduMap.showInfoWindow(fragment.infoWindow);
        // Every path returns false, including the one that shows a window.
        return false;
    }
}
