// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (not on Maven Central): a place on
// the map's base layer; the stand-in map has none.
package com.baidu.mapapi.map;

public final class MapPoi {
}
