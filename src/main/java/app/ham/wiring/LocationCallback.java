/*
 * Turns Android location callbacks into throttled position reports or a one-time map marker, with
 * the behaviour picked by kind: 0 serves a LocationGpsService, 1 a LocationNetworkService, and any
 * other value a MapGoogleFragment. For kinds 0 and 1 a fix must pass four checks in order: a
 * coordinate sentinel check, an accuracy limit from preferences, a one-shot skip while
 * HamUtils.permitted is set, and a minimum interval since DataUtils.timestamp. Only then is it
 * sent through IDSApiProxy.GpsReport and published as a GpsUp to GpsUpdateListenersHolder.pool.
 * Both kinds read and write the same static timestamp and flag, so GPS and network fixes share one
 * throttle and one first-fix skip. The provider and status callbacks only log, under a tag chosen
 * by kind.
 */
package app.ham.wiring;

import android.content.ComponentCallbacks;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renronor.idtma.biz.core.proxy.IDSApiProxy;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.GpsUp;
import com.zenlelio.ham.fragment.MapGoogleFragment;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;

import app.ham.dao.HamUtils;
import app.login.PrefixedText;
import app.data2.GpsUpdateListenersHolder;
import app.res.StringResourceIds;
import app.util.ContactUtils;
import app.util.CommonUtils;
import app.util2.DataUtils;

import java.util.Calendar;
import java.util.Date;

public final class LocationCallback implements LocationListener {
    /**
     * Selects the branch in every callback and also fixes which class onLocationChanged casts
     * owner to, so kind and owner must be passed as a matching pair or the first location fix
     * throws ClassCastException.
     */
    public final int kind;
    public final ComponentCallbacks owner;

    public LocationCallback(ComponentCallbacks component, int i) {
        this.kind = i;
        this.owner = component;
    }

    @Override
    public final void onLocationChanged(Location location) {
        switch (this.kind) {
            case 0:
                if (location != null) {
                    LocationGpsService locationGpsService = (LocationGpsService) this.owner;
                    PrefixedText prefixedText = locationGpsService.dataHolder;
                    // getClass() on a null reference throws NullPointerException, so this stops
                    // the callback before any logging if the service's dataHolder is missing.
                    prefixedText.getClass();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,结果,经度Longitude=" + longitude + ",纬度Latitude=" + latitude);
                    // Double.MIN_VALUE is the smallest positive double, not a negative bound; a
                    // fix with either coordinate exactly equal to it is dropped with no further
                    // checks and the callback just returns.
                    if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                        float accuracy = location.getAccuracy();
                        CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,精度=" + accuracy);
                        // The limit is read on every fix, so a changed preference applies to the
                        // next update without re-registering the listener.
                        int i = CommonUtils.getIntPref(40, "location_accuracy_value");
                        CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,当前用户设置的 定位 上报精度(米)=" + i);
                        // The comparison is strict: with a limit of 40 m, a fix reporting 40.0 m
                        // is accepted and one reporting 40.5 m is skipped.
                        if (accuracy > i) {
                            CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,精度大于 " + i + " 米,不上报");
                        } else {
                            Date date = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // Multiplying by 1000L widens to long before the product is formed;
                            // with a preference of 30 the interval is 30000 ms.
                            long j = CommonUtils.getIntPref(30, "gps_up_interval") * 1000L;
                            CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,上报间隔=" + j + "毫秒");
                            // Elapsed time since the last report from either provider, because
                            // DataUtils.timestamp is shared static state.
                            long time = date.getTime() - DataUtils.timestamp;
                            CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,上一次上报的时间(毫秒数)是" + DataUtils.timestamp + ",现在的时间(毫秒数)是" + date.getTime() + ",计算时间相差==" + time + "毫秒");
                            // While the flag is set, one fix is consumed only to clear it: nothing
                            // is sent and the timestamp stays unchanged, so the next fix is judged
                            // against the previous report time.
                            if (HamUtils.permitted) {
                                HamUtils.permitted = false;
                                CommonUtils.logDebug("ham_gpsUpload", "GPS 定位,第一次获得定位数据,不上报.");
                            } else if (time >= j) {
                                float speed = location.getSpeed();
                                float bearing = location.getBearing();
                                // The timestamp is advanced before the GpsReport call, so a report
                                // that fails still counts for throttling.
                                DataUtils.timestamp = date.getTime();
                                // Calendar field numbers: 1 is YEAR, 5 DAY_OF_MONTH, 11
                                // HOUR_OF_DAY, 2 the zero-based MONTH (hence + 1), 12 MINUTE and
                                // 13 SECOND. GpsReport receives them in the order year, day, hour,
                                // month, minute, second.
                                int i2 = calendar.get(1);
                                int i3 = calendar.get(5);
                                int i4 = calendar.get(11);
                                int i5 = calendar.get(2) + 1;
                                int i6 = calendar.get(12);
                                int i7 = calendar.get(13);
                                IDSApiProxy curProxy = IDSApiProxyMgr.getCurProxy();
                                // Coordinates are narrowed to float for GpsReport, which keeps
                                // about seven significant digits, so 116.397128 becomes roughly
                                // 116.39713; the GpsUp below keeps the full double values.
                                float f = (float) longitude;
                                float f2 = (float) latitude;
                                curProxy.GpsReport(f, f2, speed, bearing, i2, i3, i4, i5, i6, i7);
                                // The prefix is stored on the service's shared holder as well as
                                // used in the log line that follows.
                                prefixedText.prefix = "来自 GPS ,上报定位数据:";
                                CommonUtils.logDebug("ham_gpsUpload", prefixedText.prefix + " 经度lng : " + f + ",纬度lat : " + f2 + ",speed : " + speed + ",direction : " + bearing + ",year : " + i2 + ",month: " + i5 + ",day : " + i3 + ",hour : " + i4 + ",minute : " + i6 + ",second : " + i7);
                                String stringPref = CommonUtils.getStringPref("account", "");
                                GpsUp gpsUp = new GpsUp();
                                gpsUp.setMyNum(stringPref);
                                gpsUp.setLat(latitude);
                                gpsUp.setLng(longitude);
                                gpsUp.setFromTypeStr("GPS");
                                gpsUp.setCoorTypeStr("wgs84");
                                gpsUp.setTimeStr(CommonUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
                                // The notification carries the account number, the source label,
                                // the fixed coordinate system name wgs84 and a second-resolution
                                // time string built from the same Date as the report.
                                GpsUpdateListenersHolder.pool.onGpsUpdated(gpsUp);
                            }
                        }
                    }
                    locationGpsService.getClass();
                    return;
                }
                return;
            // Same pipeline as kind 0, run against LocationNetworkService and its prefixedText.
            // Only the log text and the source label differ; the accuracy limit, interval,
            // first-fix flag and timestamp are shared with the GPS path.
            case 1:
                if (location != null) {
                    LocationNetworkService locationNetworkService = (LocationNetworkService) this.owner;
                    PrefixedText prefixedText2 = locationNetworkService.prefixedText;
                    prefixedText2.getClass();
                    double latitude2 = location.getLatitude();
                    double longitude2 = location.getLongitude();
                    CommonUtils.logDebug("ham_gpsUpload", "网络 定位,结果,经度Longitude=" + longitude2 + ",纬度Latitude=" + latitude2);
                    if (latitude2 != Double.MIN_VALUE && longitude2 != Double.MIN_VALUE) {
                        float accuracy2 = location.getAccuracy();
                        CommonUtils.logDebug("ham_gpsUpload", "网络 定位,精度=" + accuracy2);
                        int i8 = CommonUtils.getIntPref(40, "location_accuracy_value");
                        CommonUtils.logDebug("ham_gpsUpload", "网络 定位,当前用户设置的 定位 上报精度(米)=" + i8);
                        if (accuracy2 > i8) {
                            CommonUtils.logDebug("ham_gpsUpload", "网络 定位,精度大于 用户设置的精度,不上报");
                        } else {
                            Date date2 = new Date();
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTime(date2);
                            long j2 = CommonUtils.getIntPref(30, "gps_up_interval") * 1000L;
                            CommonUtils.logDebug("ham_gpsUpload", "网络 定位,上报间隔=" + j2 + "毫秒");
                            long time2 = date2.getTime() - DataUtils.timestamp;
                            CommonUtils.logDebug("ham_gpsUpload", "网络 定位,上一次上报的时间(毫秒数)是" + DataUtils.timestamp + ",现在的时间(毫秒数)是" + date2.getTime() + ",计算时间相差==" + time2 + "毫秒");
                            if (HamUtils.permitted) {
                                HamUtils.permitted = false;
                                CommonUtils.logDebug("ham_gpsUpload", "网络 定位,第一次获得定位数据,不上报.");
                            } else if (time2 >= j2) {
                                float speed2 = location.getSpeed();
                                float bearing2 = location.getBearing();
                                DataUtils.timestamp = date2.getTime();
                                int i9 = calendar2.get(1);
                                int i10 = calendar2.get(5);
                                int i11 = calendar2.get(11);
                                int i12 = calendar2.get(2) + 1;
                                int i13 = calendar2.get(12);
                                int i14 = calendar2.get(13);
                                IDSApiProxy curProxy2 = IDSApiProxyMgr.getCurProxy();
                                float f3 = (float) longitude2;
                                float f4 = (float) latitude2;
                                curProxy2.GpsReport(f3, f4, speed2, bearing2, i9, i10, i11, i12, i13, i14);
                                prefixedText2.prefix = "来自 网络 ,上报定位数据:";
                                CommonUtils.logDebug("ham_gpsUpload", prefixedText2.prefix + " 经度lng : " + f3 + ",纬度lat : " + f4 + ",speed : " + speed2 + ",direction : " + bearing2 + ",year : " + i9 + ",month: " + i12 + ",day : " + i10 + ",hour : " + i11 + ",minute : " + i13 + ",second : " + i14);
                                String stringPref2 = CommonUtils.getStringPref("account", "");
                                GpsUp gpsUp2 = new GpsUp();
                                gpsUp2.setMyNum(stringPref2);
                                gpsUp2.setLat(latitude2);
                                gpsUp2.setLng(longitude2);
                                gpsUp2.setFromTypeStr("网络");
                                gpsUp2.setCoorTypeStr("wgs84");
                                gpsUp2.setTimeStr(CommonUtils.formatDate(date2, "yyyy-MM-dd HH:mm:ss"));
                                GpsUpdateListenersHolder.pool.onGpsUpdated(gpsUp2);
                            }
                        }
                    }
                    locationNetworkService.getClass();
                    return;
                }
                return;
            default:
                // Map branch: keeps lastPosition current on every fix, but acts on the map only
                // for the first fix, guarded by loaded.
                MapGoogleFragment mapGoogleFragment = (MapGoogleFragment) this.owner;
                mapGoogleFragment.getClass();
                CommonUtils.logInfo("ham_MapGoogleFt", "GPS 定位结果回调 ");
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mapGoogleFragment.lastPosition = latLng;
                if (!mapGoogleFragment.loaded) {
                    // loaded is set before the map is checked, so if googleMap is still null at
                    // the first fix, later fixes do not place the marker either.
                    mapGoogleFragment.loaded = true;
                    if (mapGoogleFragment.googleMap != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        String myName = ContactUtils.getMyName();
                        // Without an attached activity the marker title is the plain contact name;
                        // otherwise the str_me string resource is appended to it.
                        if (mapGoogleFragment.activity != null) {
                            StringBuilder r3 = androidx.appcompat.app.LogText.startBuilder(myName);
                            r3.append(mapGoogleFragment.activity.getString(StringResourceIds.str_me));
                            myName = r3.toString();
                        }
                        markerOptions.title(myName);
                        mapGoogleFragment.googleMap.addMarker(markerOptions);
                        // The camera jumps without animation to the fix at zoom level 12.
                        mapGoogleFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
        // Provider on/off events are only logged, under the tag of the owner's kind, and no state
        // changes.
        switch (this.kind) {
            case 0:
                LogHelper.logMessage("onProviderDisabled provider= ", str, "ham_gps_gps");
                return;
            case 1:
                LogHelper.logMessage("onProviderDisabled provider= ", str, "ham_gps_net");
                return;
            default:
                LogHelper.logMessage("onProviderDisabled, ", str, "ham_MapGoogleFt");
                return;
        }
    }

    @Override
    public final void onProviderEnabled(String str) {
        switch (this.kind) {
            case 0:
                LogHelper.logMessage("onProviderEnabled provider= ", str, "ham_gps_gps");
                return;
            case 1:
                LogHelper.logMessage("onProviderEnabled provider= ", str, "ham_gps_net");
                return;
            default:
                LogHelper.logMessage("onProviderEnabled, ", str, "ham_MapGoogleFt");
                return;
        }
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
        // Status codes follow LocationProvider: 0 is OUT_OF_SERVICE, 1 TEMPORARILY_UNAVAILABLE and
        // 2 AVAILABLE, and any other value is ignored. Each kind logs the same messages under its
        // own tag.
        switch (this.kind) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            LogHelper.logMessage("onStatusChanged    状态为可见状态 provider= ", str, "ham_gps_gps");
                            return;
                        }
                        return;
                    }
                    LogHelper.logMessage("onStatusChanged    状态为服务不可用 provider= ", str, "ham_gps_gps");
                    return;
                }
                LogHelper.logMessage("onStatusChanged    状态为服务区外状态 provider= ", str, "ham_gps_gps");
                return;
            case 1:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            LogHelper.logMessage("onStatusChanged    状态为可见状态 provider= ", str, "ham_gps_net");
                            return;
                        }
                        return;
                    }
                    LogHelper.logMessage("onStatusChanged    状态为服务不可用 provider= ", str, "ham_gps_net");
                    return;
                }
                LogHelper.logMessage("onStatusChanged    状态为服务区外状态 provider= ", str, "ham_gps_net");
                return;
            default:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            LogHelper.logMessage("onStatusChanged    状态为可见状态 provider= ", str, "ham_MapGoogleFt");
                            return;
                        }
                        return;
                    }
                    LogHelper.logMessage("onStatusChanged    状态为服务不可用 provider= ", str, "ham_MapGoogleFt");
                    return;
                }
                LogHelper.logMessage("onStatusChanged    状态为服务区外状态 provider= ", str, "ham_MapGoogleFt");
                return;
        }
    }
}
