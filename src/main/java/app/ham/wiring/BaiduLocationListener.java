/*
 * Receives Baidu location fixes and routes them by callbackType. Type 0 treats owner as the
 * location service: it checks the fix type and accuracy, throttles by the upload interval,
 * converts the coordinates to WGS84 where needed, reports through the current IDSApiProxy and
 * publishes a GpsUp to the listener pool. Type 1, and any other value, feed a map fragment: they
 * store the latest LatLng and, while its follow flag is set, animate to it once and clear the
 * flag. The static DataUtils.timestamp and GpsUpdateListenersHolder.isFirstLocation carry
 * reporting state across fixes and listener instances.
 */
package app.ham.wiring;

import android.content.ComponentCallbacks;

import app.ham.dao.HamUtils;
import app.data2.GpsUpdateListenersHolder;
import app.login.PrefixedText;
import app.util.CommonUtils;
import app.util2.DataUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renronor.idtma.biz.core.proxy.IDSApiProxy;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.zenlelio.ham.bean.GpsUp;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.fragment.MapBaiDuFragment;
import com.zenlelio.ham.service.LocationBaiDuService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

/** 百度定位监听器, 按 callbackType 把定位结果交给定位服务或地图碎片 */
public final class BaiduLocationListener extends BDAbstractLocationListener{
/**
 * 0 needs a LocationBaiDuService owner, 1 an AutoBuildGroupMapBaiDuFragment, and any other value a
 * MapBaiDuFragment; a mismatched owner makes the cast in onReceiveLocation throw
 * ClassCastException.
 */
public final int callbackType;
/**
 * Typed as ComponentCallbacks so one field can hold either the service or a fragment; it is cast
 * to the concrete class per callbackType.
 */
public final ComponentCallbacks owner;

public BaiduLocationListener(ComponentCallbacks owner,int callbackType) {
        this.callbackType=callbackType;
        this.owner =owner;
}

@Override
public void onReceiveLocation(BDLocation bdLocation) {
        if (this.callbackType == 0){
                LocationBaiDuService service = (LocationBaiDuService) this.owner;
                // The holder's prefix is overwritten on each report, so the service sees the label
                // of the latest reported fix.
                PrefixedText uploadInfo = service.dataHolder;
                // A null fix in this branch is ignored without logging.
                if (bdLocation != null) {
                        int locType = bdLocation.getLocType();
                        double latitude = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();
                        String coorType = bdLocation.getCoorType();
                        String addrStr = bdLocation.getAddrStr();
                        CommonUtils.logDebug("ham_gpsUpload",
                                "\u767e\u5ea6 \u5b9a\u4f4d,\u7ed3\u679c\u7801=" + locType + ",\u5750\u6807\u7c7b\u578b="
                                + coorType + ",\u7ecf\u5ea6Longitude=" + longitude + ",\u7eac\u5ea6Latitude=" + latitude);
                        CommonUtils.logDebug("ham_gpsUpload", "\u767e\u5ea6 \u5b9a\u4f4d,\u9644\u8fd1\u5730\u5740=" + addrStr);
                        // Fix accuracy radius, compared below against the user's accuracy
                        // preference.
                        float radius = bdLocation.getRadius();
                        CommonUtils.logDebug("ham_gpsUpload", "\u767e\u5ea6 \u5b9a\u4f4d,\u5b9a\u4f4d\u7cbe\u786e\u5ea6=" + radius);
                        // 161 网络定位, 66 离线定位, 61 GPS 定位
                        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE
                                && (locType == 161 || locType == 66 || locType == 61)) {
                                // Defaults to 40 when the preference is unset.
                                int accuracy = CommonUtils.getIntPref(40, "location_accuracy_value");
                                CommonUtils.logDebug("ham_gpsUpload",
                                        "\u767e\u5ea6 \u5b9a\u4f4d,\u5f53\u524d\u7528\u6237\u8bbe\u7f6e\u7684 \u5b9a\u4f4d \u4e0a\u62a5\u7cbe\u5ea6(\u7c73)="
                                        + accuracy);
                                float maxRadius = accuracy;
                                // A negative preference is clamped to 0, so with accuracy -5 any
                                // radius above 0 is rejected.
                                if (maxRadius < 0.0F) {
                                        maxRadius = 0.0F;
                                }
                                // Accuracy 0 turns the filter off. Otherwise, with accuracy 40, a
                                // radius of 55 is rejected and nothing further happens, while 35
                                // goes on to the interval check.
                                if (accuracy != 0 && radius > maxRadius) {
                                        CommonUtils.logDebug("ham_gpsUpload",
                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u5b9a\u4f4d\u7cbe\u786e\u5ea6 >" + maxRadius
                                                + ",\u4e0d\u4e0a\u62a5(\u8bef\u5dee\u592a\u5927,\u5b9a\u4f4d\u4e0d\u51c6\u786e).");
                                } else {
                                        // One Date serves the elapsed check, the reported fields,
                                        // the stored time and timestamp, so they all
                                        // agree.
                                        Date date = new Date();
                                        // The calendar is built from the same date, so the
                                        // reported fields match the stored time.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        // Preference is in seconds and defaults to 30, giving
                                        // 30000 ms; multiplying by 1000L makes the product a long.
                                        long interval = CommonUtils.getIntPref(30, "gps_up_interval") * 1000L;
                                        CommonUtils.logDebug("ham_gpsUpload",
                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u4e0a\u62a5\u95f4\u9694=" + interval + "\u6beb\u79d2");
                                        long now = date.getTime();
                                        // Example: with a last report at 100000 and now at 125000,
                                        // elapsed is 25000, which is below 30000, so nothing is
                                        // reported. timestamp is left unchanged, so the next fix
                                        // is measured from 100000 again.
                                        long elapsed = now - DataUtils.timestamp;
                                        CommonUtils.logDebug("ham_gpsUpload",
                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u4e0a\u4e00\u6b21\u4e0a\u62a5\u7684\u65f6\u95f4(\u6beb\u79d2\u6570)\u662f"
                                                + DataUtils.timestamp + ",\u73b0\u5728\u7684\u65f6\u95f4(\u6beb\u79d2\u6570)\u662f" + now
                                                + ",\u8ba1\u7b97\u65f6\u95f4\u76f8\u5dee==" + elapsed + "\u6beb\u79d2");
                                        // The very first fix is never reported and does not set
                                        // timestamp, so the next fix is compared against
                                        // the old value.
                                        if (GpsUpdateListenersHolder.isFirstLocation) {
                                                GpsUpdateListenersHolder.isFirstLocation = false;
                                                CommonUtils.logDebug("ham_gpsUpload",
                                                        "\u767e\u5ea6 \u5b9a\u4f4d,\u7b2c\u4e00\u6b21\u83b7\u5f97\u5b9a\u4f4d\u6570\u636e,\u4e0d\u4e0a\u62a5.");
                                        } else if (elapsed >= interval) {
                                                // Only where value 1 converts; 0 only logs, and any
                                                // other value also leaves the coordinates unchanged.
                                                if (bdLocation.getLocationWhere() == 1) {
                                                        CommonUtils.logDebug("ham_gpsUpload",
                                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u5750\u6807\u7c7b\u578b " + coorType
                                                                + " \u8f6c\u6362\u524d ,\u7ecf\u5ea6Longitude=" + longitude
                                                                + ",\u7eac\u5ea6Latitude=" + latitude);
                                                        // 正向转换一次后取对称点, 近似反算出 wgs84 坐标
                                                        LatLng source = new LatLng(latitude, longitude);
                                                        CoordinateConverter converter = new CoordinateConverter();
                                                        converter.from(CoordinateConverter.CoordType.GPS);
                                                        converter.coord(source);
                                                        LatLng converted = converter.convert();
                                                        // Example: a latitude of 30.0 whose forward
                                                        // conversion gives 30.003 yields 60.0 - 30.003 =
                                                        // 29.997, stepping back by the same offset the
                                                        // forward conversion added.
                                                        double wgsLat = latitude * 2.0 - converted.latitude;
                                                        double wgsLng = longitude * 2.0 - converted.longitude;
                                                        BigDecimal latDecimal = new BigDecimal(wgsLat);
                                                        RoundingMode mode = RoundingMode.HALF_UP;
                                                        // Both values are rounded to six decimals with
                                                        // HALF_UP, so for example 29.9969996 becomes
                                                        // 29.997000.
                                                        BigDecimal latScaled = latDecimal.setScale(6, mode);
                                                        BigDecimal lngScaled = new BigDecimal(wgsLng).setScale(6, mode);
                                                        LatLng wgs84 = new LatLng(latScaled.doubleValue(), lngScaled.doubleValue());
                                                        // These overwrite the local coordinates, so both the
                                                        // proxy report and the GpsUp below use the converted
                                                        // values.
                                                        latitude = wgs84.latitude;
                                                        longitude = wgs84.longitude;
                                                        CommonUtils.logDebug("ham_gpsUpload",
                                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u8f6c\u6362\u6210wgs84 \u540e ,\u7ecf\u5ea6Longitude="
                                                                + longitude + ",\u7eac\u5ea6Latitude=" + latitude);
                                                } else if (bdLocation.getLocationWhere() == 0) {
                                                        CommonUtils.logDebug("ham_gpsUpload",
                                                                "\u767e\u5ea6 \u5b9a\u4f4d,\u5b9a\u4f4d\u70b9\u7684\u5750\u6807\u7cfb\u5df2\u7ecf\u662f wgs84 \u4e86,\u65e0\u9700\u8f6c\u6362  ");
                                                }
                                                float speed = bdLocation.getSpeed();
                                                float direction = bdLocation.getDirection();
                                                // Updated only when a report is actually sent, using
                                                // the same date the interval was measured with.
                                                DataUtils.timestamp = date.getTime();
                                                int year = calendar.get(Calendar.YEAR);
                                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                                // Calendar.MONTH counts from 0, so January is sent
                                                // as 1.
                                                int month = calendar.get(Calendar.MONTH) + 1;
                                                int minute = calendar.get(Calendar.MINUTE);
                                                int second = calendar.get(Calendar.SECOND);
                                                IDSApiProxy curProxy = IDSApiProxyMgr.getCurProxy();
                                                // A float keeps about seven significant digits, so a
                                                // longitude above 100 loses some of its six decimals
                                                // here; the GpsUp below still gets the double
                                                // values.
                                                float lngWgs84 = (float) longitude;
                                                float latWgs84 = (float) latitude;
                                                // Arguments go in the order day, hour, month after
                                                // the year, and must stay aligned with GpsReport's
                                                // parameters.
                                                curProxy.GpsReport(lngWgs84, latWgs84, speed, direction, year, day, hour, month, minute, second);
                                                uploadInfo.prefix = "\u6765\u81ea \u767e\u5ea6 ,\u4e0a\u62a5\u5b9a\u4f4d\u6570\u636e:";
                                                CommonUtils.logDebug("ham_gpsUpload",
                                                        uploadInfo.prefix + " (\u7ecf\u5ea6)lngWgs84 : " + lngWgs84 + ",(\u7eac\u5ea6)latWgs84 : " + latWgs84
                                                        + ",speed : " + speed + ",direction : " + direction + ",year : " + year
                                                        + ",month: " + month + ",day : " + day + ",hour : " + hour + ",minute : "
                                                        + minute + ",second : " + second);
                                                // An unset account preference gives an empty string,
                                                // which is still sent.
                                                String account = CommonUtils.getStringPref("account", "");
                                                GpsUp up = new GpsUp();
                                                up.setMyNum(account);
                                                up.setLat(latitude);
                                                up.setLng(longitude);
                                                up.setFromTypeStr("\u767e\u5ea6");
                                                up.setCoorTypeStr("wgs84");
                                                // 24-hour time from the same date as the report.
                                                up.setTimeStr(CommonUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
                                                GpsUpdateListenersHolder.pool.onGpsUpdated(up);
                                        }
                                }
                        }
                }
                // Returns so the service branch never reaches the map-fragment handling below.
                return;
        }
        if (this.callbackType == 1){
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                // Double.MIN_VALUE in either coordinate is treated as no usable fix, and the
                // fragment is left untouched.
                if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        AutoBuildGroupMapBaiDuFragment fragment = (AutoBuildGroupMapBaiDuFragment) owner;
                        // Always stored, so the fragment keeps the newest position even when it is
                        // not following.
                        fragment.currentLocation = latLng;
                        // Follow mode is one-shot: the first valid fix clears the flag, sets
                        // isUpdatingMarkers and animates there; later fixes only update
                        // currentLocation.
                        if (fragment.isLocationFollowing) {
                                fragment.isLocationFollowing = false;
                                fragment.isUpdatingMarkers = true;
                                fragment.animateToLocation(latLng, null);
                        }
                }
                return;
        }

        // Any callbackType other than 0 and 1 lands here and needs a MapBaiDuFragment owner.
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                LatLng latLng = new LatLng(latitude, longitude);
                MapBaiDuFragment fragment = (MapBaiDuFragment) owner;
                fragment.myLatLng = latLng;
                // One-shot as well: followUser is cleared and pendingUpdate set before animating,
                // so only this fix moves the map.
                if (fragment.followUser) {
                        fragment.followUser = false;
                        fragment.pendingUpdate = true;
                        fragment.animateToLatLng(latLng, null);
                }
        }

}

}
