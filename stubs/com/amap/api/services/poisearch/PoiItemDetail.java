// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiItemDetail (the API the app
// uses is not on Maven Central in a form that fits); the stand-in search makes no detail look-ups.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
