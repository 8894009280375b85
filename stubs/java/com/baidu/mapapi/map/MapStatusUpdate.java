/* Stand-in for MapStatusUpdate of the Baidu map SDK: a change of centre and/or zoom (see MapStatus). */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }
}
