package listener;

import com.baidu.mapapi.map.MapStatus;

import app.map.listener.ItemClickListener;

/**
 * Map status listener for callers that take no action when a change finishes; subclasses override
 * only what they need.
 */
public abstract class MapStatusChangeAdapter implements ItemClickListener {
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }
}
