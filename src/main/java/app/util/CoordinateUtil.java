/*
 * Static helpers that convert a latitude/longitude pair into Baidu's coordinate system with the
 * map SDK's CoordinateConverter; they differ only in the declared source type.
 */
package app.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public abstract class CoordinateUtil {

    /**
     * A new converter is built on each call with GPS as the source type, so calls share no state.
     */
    public static LatLng gpsToBaidu(double srcLatitude, double srcLongitude) {
        //GPS 转 百度坐标系
        LatLng sourceLatLng = new LatLng(srcLatitude, srcLongitude);
        CoordinateConverter converter = new CoordinateConverter();
        // CoordType.GPS 转 bd09ll 百度坐标系
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng 待转换坐标
        converter.coord(sourceLatLng);
        LatLng latLng = converter.convert();
        return latLng;
    }

    //正常的经纬度转百度经纬度
    public static LatLng commonToBaidu(double srcLatitude, double srcLongitude) {
        // Same steps as gpsToBaidu, but with COMMON as the source type.
        LatLng sourceLatLng = new LatLng(srcLatitude, srcLongitude);
        CoordinateConverter converter = new CoordinateConverter();
        //正常的经纬度转百度经纬度
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng latLng = converter.convert();
        return latLng;
    }

}
