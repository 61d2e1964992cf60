// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not on Maven Central): a
// change of the map's camera; the stand-in map shows no camera.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	MapStatusUpdate() {
	}
}
