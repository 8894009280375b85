package task;

import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.zenlelio.ham.bean.MarkerItemBaiDu;

import java.util.Map;

/**
 * Looks up the address of each member's position with the shared GeoCoder, stores it on the
 * member's marker item, then posts what 4 to resultHandler once all are done.
 */
public final class GeoQueryTask implements Runnable {
    public GeoCoder geoCoder;
    public Map<String, MarkerItemBaiDu> members;
    public Handler resultHandler;

    @Override
    public void run() {
        if (geoCoder != null && members != null) {
            for (MarkerItemBaiDu item : members.values()) {
                LatLng latLng = item.getLatLng();
                if (latLng != null) {
                    item.setAddressStr(geoCoder.reverseGeoCode(latLng));
                }
            }
        }
        if (resultHandler != null) {
            resultHandler.sendEmptyMessage(4);
        }
    }
}
