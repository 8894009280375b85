/* Stand-in for GeoCoder of the Baidu map SDK (reverse geocoding): answers from the places it holds
 * (none until addPlace is called): the nearest place whose radius covers the point, else "unknown". */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GeoCoder {
    record Place(LatLng centre, double radius, String name) {}

    static final List<Place> places = new CopyOnWriteArrayList<>();

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public static void addPlace(LatLng centre, double radiusMetres, String name) {
        places.add(new Place(centre, radiusMetres, name));
    }

    public String reverseGeoCode(LatLng point) {
        String name = "unknown";
        double best = Double.MAX_VALUE;
        for (Place p : places) {
            double d = DistanceUtil.getDistance(point, p.centre);
            if (d <= p.radius && d < best) {
                best = d;
                name = p.name;
            }
        }
        return name;
    }
}
