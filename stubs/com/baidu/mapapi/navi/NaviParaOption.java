// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.NaviParaOption (not on Maven Central): the
// start and end of a route handed to the Baidu Maps app.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endName(String name) {
		return this;
	}
}
