/*
 * Sets up one Baidu LocationClient and its options. initLocation creates the client only the first
 * time, after marking privacy agreement. It then applies the high-accuracy BD09ll options through
 * configureOption and registers the given listener. The client stays in a public field, so later
 * calls reuse it.
 */
package app.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class BaiduLocationUtil {

    public LocationClient locationClient;

    public BaiduLocationUtil() {
    }

    /**
     * Each call reapplies the options and registers the given listener. Any exception is logged
     * and swallowed, so callers get no failure signal and locationClient keeps whatever value it
     * had.
     */
    public final void initLocation(Context context, BDAbstractLocationListener listener) {
        try {
            if (locationClient == null) {
                CommonUtils.logInfo("ham_BaiDuLocationUtil", "initLocationClient(),初始化百度定位客户端LocationClient");
                //同意隐私协议
                LocationClient.setAgreePrivacy(true);
                locationClient = new LocationClient(context.getApplicationContext());

            }
            configureOption();
            if (locationClient != null) {
                //注册监听函数
                locationClient.registerLocationListener(listener);
            }
        } catch (Exception e) {
            CommonUtils.logError("ham_BaiDuLocationUtil", "initLocationClient(),初始化百度定位客户端失败");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initLocation has created the client; otherwise it builds a fresh option
     * set on each call and replaces the client's options.
     */
    public final void configureOption() {
        if (locationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        //默认高精度，设置定位模式，高精度，低功耗，仅设备(Gps)，这里选择高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //百度坐标
        option.setCoorType("BD09ll");
        CommonUtils.logInfo("ham_BaiDuLocationUtil", "坐标类型:" + option.getCoorType());
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置定位间隔30秒
        option.setScanSpan(30 * 1000);

        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        // 设置是否需要最新版本的地址信息
        option.setNeedNewVersionRgc(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，设置是否忽略结束定位进程
        option.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false。
        option.SetIgnoreCacheException(false);

        //WiFi缓存超时时间5分钟
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，设置是否允许模拟GPS定位
        option.setEnableSimulateGps(false);
        //设置是否需要最新版本的地址信息
        option.setNeedNewVersionRgc(true);

        //设置定位参数
        locationClient.setLocOption(option);
    }

}
