// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not on Maven Central): something
// added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
