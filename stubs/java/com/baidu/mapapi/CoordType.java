/* Stand-in for CoordType of the Baidu map SDK: the coordinate systems the map can work in. */
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
