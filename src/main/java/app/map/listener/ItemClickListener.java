package app.map.listener;

import com.baidu.mapapi.map.MapStatus;

/**
 * Callback that receives the map's MapStatus when a status change finishes.
 */
public interface ItemClickListener {
    void onMapStatusChangeFinish(MapStatus mapStatus);
}
