/*
 * Routes three kinds of events from the auto-build group map screen back into its fragment: a tap
 * on a row's half-duplex call icon, the result of a runtime permission request, and the end of a
 * map pan or zoom. Each handler reads the fragment's public fields directly (memberList,
 * localUserId, tempGroupId, baiduMap and the two zoom buttons). Those fields must already be set
 * when events arrive.
 */
package app.callback2;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.map.listener.ItemClickListener;
import app.map.listener.ViewIndexListener;
import app.res.ViewIds;
import app.util.CallHelper;
import app.util.HamUtils2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

import java.util.Map;

public final class AutoBuildMapCallback implements ItemClickListener, ViewIndexListener, ActivityResultCallback {
    public final AutoBuildGroupMapBaiDuFragment fragment;
    public AutoBuildMapCallback(AutoBuildGroupMapBaiDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewIndex(View view, int position) {
        AutoBuildGroupMapBaiDuFragment f = fragment;
        int id = view.getId();
        // Only the half-duplex call icon is handled, and taps on any other view in the row are
        // ignored. position indexes memberList directly, so it must be a valid index into that
        // list.
        if (id == ViewIds.item_location_iv_half_call) {
            if (!f.memberList.isEmpty()) {
                MarkerItemBaiDu entity = f.memberList.get(position);
                if (entity != null) {
                    HamUtils2.startHalfDuplexCall(f.activity, f.localUserId, entity.getUserId(), entity.getUserName());
                }
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is expected to map permission names to grant flags, as a multiple-permissions
        // request returns. A result that is not a Map fails at this cast.
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;
        // 未申请录音权限或已授予时才进入群组
        boolean granted = !permissions.containsKey(Manifest.permission.RECORD_AUDIO) || Boolean.TRUE.equals(permissions.get(Manifest.permission.RECORD_AUDIO));

        // Example: a result of {RECORD_AUDIO=false} blocks the call, while a result without
        // RECORD_AUDIO at all lets it through. An empty or null tempGroupId also stops it.
        if (granted) {
            if (!TextUtils.isEmpty(fragment.tempGroupId)) {
                CallHelper.startGroupCall(fragment.tempGroupId);
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus != null) {
            float zoom = mapStatus.zoom;
            AutoBuildGroupMapBaiDuFragment f = fragment;
            BaiduMap baiduMap = f.baiduMap;
            if (baiduMap != null) {
                // This method only ever re-enables the buttons and never disables them at the
                // limits. With zoom 19 and a max of 21, zoom-in is enabled. At exactly 21, zoom-in
                // keeps whatever state it already had.
                final float MAX_ZOOM = baiduMap.getMaxZoomLevel();
                final float MIN_ZOOM = baiduMap.getMinZoomLevel();
                if (zoom < MAX_ZOOM && f.zoomInButton != null) {
                    f.zoomInButton.setEnabled(true);
                }
                if (MIN_ZOOM < zoom && f.zoomOutButton != null) {
                    f.zoomOutButton.setEnabled(true);
                }
            }
        }
    }
}
