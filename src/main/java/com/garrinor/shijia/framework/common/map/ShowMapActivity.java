/*
 * Shows one or more addresses as markers on a Baidu map and lets the user start Baidu Map
 * navigation from the device's current position to a chosen marker. Callers build the Intent with
 * startMe or createIntent, which pack a LocationAddressArrayBean carrying a source value. onCreate
 * reads that source and picks a path: one marker parsed from a coordinate string, several markers
 * fitted to their bounds, no overlay, or a geocode lookup that appends a bean and then draws it.
 * mMarker, position and mInfoWindow are kept in step by the marker-click handler and showWindow,
 * and tapping the info window opens a sheet whose navigation button uses the latest fix stored by
 * the location listener. The MapView lifecycle is forwarded from the activity callbacks, and
 * onDestroy releases the location client, geocoder, map layer and marker icon.
 */
package com.garrinor.shijia.framework.common.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressArrayBean;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressBean;
import com.garrinor.shijia.framework.common.utils.DialogHelper;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.util.ArrayList;

public class ShowMapActivity extends AppActivity implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Stays 0 unless the intent's bean supplies another value; 0 and 1 make marker taps rebuild
     * the window for the tapped marker, 2 draws nothing in onCreate, and 3 starts a geocode
     * lookup.
     */
    private int source = 0;//3:违章处理
    private LocationAddressArrayBean mLocationAddressArrayBean;
    private LinearLayout ll_back;
    private View viewContainer;
    private TextView tv_organization_name;
    private TextView tv_organization_address;
    private LocationClient mLocClient;
    /**
     * Created with the activity so the same listener can be registered by whichever overlay path
     * builds a LocationClient.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Latest fix from the listener; it stays null until the first callback, and
     * onStartNaviBaiduMapClick refuses to navigate while it is null.
     */
    private BDLocation mBDLocation;
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Indexed in the same order as the bean list, so mMarker[i] is the marker drawn for bean i and
     * can be compared by reference on tap.
     */
    private Marker[] mMarker;
    private BitmapDescriptor markerIcon;
    private InfoWindow mInfoWindow;
    /**
     * Index of the marker whose window was last chosen; navigation uses mMarker[position] as its
     * destination.
     */
    private int position = 0;

    /**
     * Delegates with current = 0.
     */
    public static void startMe(Context activity, ArrayList<LocationAddressBean> item) {
        startMe(activity, 0, item);
    }

    public static void startMe(Context activity, int current, ArrayList<LocationAddressBean> item) {
        // The list is wrapped in a bean so it travels as one Serializable extra, read back in
        // onCreate with getSerializableExtra("data").
        LocationAddressArrayBean data = new LocationAddressArrayBean(item);
        activity.startActivity(new Intent(activity, ShowMapActivity.class).putExtra("current", current).putExtra("data", data));
    }

    /**
     * Builds the same intent as startMe but returns it, so the caller decides how to start it.
     */
    public static Intent createIntent(Context activity, int current, ArrayList<LocationAddressBean> item) {
        LocationAddressArrayBean data = new LocationAddressArrayBean(item);
        return new Intent(activity, ShowMapActivity.class).putExtra("current", current).putExtra("data", data);
    }

    /**
     * 违章处理定位
     *
     * @param activity
     * @param title    标题栏显示的文本
     * @param name     定位的LatLng命名
     * @param city     定位的城市
     * @param address  定位的地址
     * @return
     */
    public static Intent createIntent(Context activity, String title, String name, String city, String address) {
        // No locations are passed in; the geocode callback in findAndShowLocation appends the
        // found address to this bean's list later.
        LocationAddressArrayBean data = new LocationAddressArrayBean();
        // Source 3 sends onCreate into the geocode branch, which reads the city, address and name
        // extras added below.
        data.setSource(3);
        return new Intent(activity, ShowMapActivity.class).putExtra("data", data).putExtra("title", title).putExtra("city", city).putExtra("name", name).putExtra("address", address);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is set up only when the CPU string reads ARM; on any other value a toast names
        // the CPU and the activity finishes with mMapView still null.
        if ("ARM".equalsIgnoreCase(MyAppUtils.cpuInfo())) {
            // Loaded first because every overlay path below draws markers with this icon.
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.baidu_location);
            setContentView(R.layout.activity_baidu_map_custom);
            mMapView = (MapView) findViewById(R.id.mapView_custom);
            mMapView.showZoomControls(false);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker lmarker) {
                    // For sources 0 and 1 the tapped marker is found by reference in mMarker,
                    // position is updated and its window rebuilt; for other sources the existing
                    // window is shown again.
                    if (source == 0 || source == 1) {
                        mBaiduMap.hideInfoWindow();
                        for (int i = 0; i < mMarker.length; i++) {
                            if (mMarker[i] == lmarker) {
                                position = i;
                                showWindow(i);
                            }
                        }

                    } else {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                    // Returning true marks the tap as handled.
                    return true;
                }
            });
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调函数
                 *
                 * @param point 点击的地理坐标
                 */
                public void onMapClick(LatLng point) {
                    // A tap on empty map area closes any open info window.
                    mBaiduMap.hideInfoWindow();
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 *
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false leaves POI taps unhandled here.
                    return false;
                }
            });
            // Created before the source branches because source 3 starts a geocode request at
            // once.
            mSearch = GeoCoder.newInstance();
            ll_back = (LinearLayout) findViewById(R.id.ll_back);
            ll_back.setOnClickListener(this);
            // If the extra is missing, source keeps its default of 0.
            mLocationAddressArrayBean = (LocationAddressArrayBean) getIntent().getSerializableExtra("data");
            if (mLocationAddressArrayBean != null)
                source = mLocationAddressArrayBean.getSource();
            // Source 1 inflates the window view here because initLocationOverlay only fills its
            // text views and does not inflate one.
            if (source == 1) {
                position = 0;
                viewContainer = getLayoutInflater().inflate(R.layout.item_baidu_map_custom_location, null);
                tv_organization_name = (TextView) viewContainer.findViewById(R.id.tv_organization_name);
                tv_organization_address = (TextView) viewContainer.findViewById(R.id.tv_organization_address);
                initLocationOverlay();
            } else if (source == 2) {
                // 不显示任何覆盖物
            } else if (source == 3) {//违章处理
                // Markers for this source appear only after the asynchronous geocode result
                // arrives.
                findAndShowLocation(getIntent().getStringExtra("city"), getIntent().getStringExtra("address"), getIntent().getStringExtra("name"));

            } else {
                // Every other source, including the default 0, draws all beans as markers.
                initMultiLocationOverLay();
            }
        } else {
            Toast.makeText(this, "抱歉，地图暂不支持您的机型：" + MyAppUtils.cpuInfo(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findAndShowLocation(final String city, String address, final String name) {
        // Inflates the window view only if no earlier step has set one.
        if (viewContainer == null) {
            viewContainer = getLayoutInflater().inflate(R.layout.item_baidu_map_custom_car_violation_location, null);
            tv_organization_name = (TextView) viewContainer.findViewById(R.id.tv_organization_name);

        }
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null result or any error code falls through to the toast below.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    try {
                        // Removes overlays already on the map before the new marker is drawn; a
                        // NullPointerException from clear is printed and the flow continues.
                        mBaiduMap.clear();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    LocationAddressBean mLocationAddressBean = new LocationAddressBean();
                    mLocationAddressBean.setName(name);
                    mLocationAddressBean.setAddress(result.getAddress());
                    mLocationAddressBean.setBaiduLatitude(result.getLocation().latitude);
                    mLocationAddressBean.setBaiduLongitude(result.getLocation().longitude);
                    // Each successful result adds one bean, so the list grows by one per geocode
                    // and the drawing methods read it from index 0.
                    mLocationAddressArrayBean.getLocationAddressBeans().add(mLocationAddressBean);
                    // Skips drawing if the callback arrives after the activity was destroyed.
                    if (!isDestroyed()) {
                        if (source == 2) {
                            initLocationOverlay();
                        } else if (source == 3) {
                            initMultiLocationOverLay();
                        }
                    }

                } else {
                    Toast.makeText(mActivity, "抱歉，百度地图暂未搜索到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });
        // The city is set as the search scope and also prefixed to the address; for city "A" and
        // address "B" the query address is "AB".
        mSearch.geocode(new GeoCodeOption().city(city).address(city + address));

    }

    private void initMultiLocationOverLay() {
        // One marker is added per bean, in list order, so marker index and bean index match.
        int count = mLocationAddressArrayBean.getLocationAddressBeans().size();
        mMarker = new Marker[count];
        for (int i = 0; i < count; i++) {
            LocationAddressBean mLocationAddressBean = mLocationAddressArrayBean.getLocationAddressBeans().get(i);
            OverlayOptions overlayOptions_marker = new MarkerOptions().position(mLocationAddressBean.getLatLng_baidu()).icon(markerIcon);
            mMarker[i] = (Marker) mBaiduMap.addOverlay(overlayOptions_marker);
        }
        // The builder collects every marker position; its bounds are applied at the end so the
        // camera shows all markers.
        LatLngBounds.Builder localBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < count; i++) {
            localBuilder.include(mMarker[i].getPosition());
        }
        // Opens the window for the first marker; position itself is not changed here.
        showWindow(0);
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms; each one reaches MyLocationListenner, which refreshes
        // the location layer and mBDLocation.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Applied after the location client starts, moving the camera to the bounds of all
        // markers.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(localBuilder.build()));

    }

    private void showWindow(int position) {
        // A fresh view is inflated on each call because the window is a bitmap made from the view,
        // so its text must be set before BitmapDescriptorFactory.fromView runs.
        viewContainer = getLayoutInflater().inflate(R.layout.item_baidu_map_custom_location, null);
        tv_organization_name = (TextView) viewContainer.findViewById(R.id.tv_organization_name);
        tv_organization_address = (TextView) viewContainer.findViewById(R.id.tv_organization_address);
        tv_organization_name.setText(mLocationAddressArrayBean.getLocationAddressBeans().get(position).getName());
        tv_organization_address.setText(mLocationAddressArrayBean.getLocationAddressBeans().get(position).getAddress());
        //为了显示在图片的上方。
        LatLng ll = mMarker[position].getPosition();
        // 初始化弹出窗口
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(viewContainer), ll, (int) mActivity.getResources().getDimension(R.dimen.baidu_map_y_offset), mOnInfoWindowClickListener);
        // Replaces whichever window was shown before, so only one window is visible at a time.
        mBaiduMap.showInfoWindow(mInfoWindow);
    }


    private void initLocationOverlay() {
        // The first bean's coordinate string is "lat,lng"; "31.2,121.5" gives latitude 31.2 and
        // longitude 121.5, and both are written back into the bean before the marker is built.
        if (mLocationAddressArrayBean.getSource() == 1) {
            // A fixed zoom level is set first; the later animation only re-centres on the marker.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.3f);
            mBaiduMap.setMapStatus(msu);
            //获取门店地址，经度维度
            LocationAddressBean mLocationAddressBean = mLocationAddressArrayBean.getLocationAddressBeans().get(0);
            String baiduCoordinate = mLocationAddressBean.getBaiduCoordinate();
            // Splits at the first comma; a string without a comma makes indexOf return -1 and
            // substring throw, and a non-numeric part makes parseDouble throw.
            double lat = Double.parseDouble(baiduCoordinate.substring(0, baiduCoordinate.indexOf(',')));
            mLocationAddressBean.setBaiduLatitude(lat);
            double lng = Double.parseDouble(baiduCoordinate.substring(baiduCoordinate.indexOf(',') + 1, baiduCoordinate.length()));
            mLocationAddressBean.setBaiduLongitude(lng);
            //得到门店地址
            LatLng llA = new LatLng(mLocationAddressBean.getBaiduLatitude(), mLocationAddressBean.getBaiduLongitude());
            // The marker sits at z-index 9 and cannot be dragged.
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(markerIcon).zIndex(9).draggable(false);
            // A single-element array lets the tap handler and navigation use index 0 as they do
            // for several markers.
            mMarker = new Marker[1];
            mMarker[0] = (Marker) mBaiduMap.addOverlay(ooA);
            tv_organization_name.setText(mLocationAddressBean.getName());
            tv_organization_address.setText(mLocationAddressBean.getAddress());
            //为了显示在图片的上方。
            LatLng ll = mMarker[0].getPosition();
            // 初始化弹出窗口
            //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(viewContainer), ll, (int) mActivity.getResources().getDimension(R.dimen.baidu_map_y_offset), mOnInfoWindowClickListener);
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Centres the map on the marker after its window is shown.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // 定位初始化
            mLocClient = new LocationClient(this);
            // From here on the same location set-up as initMultiLocationOverLay: GPS on, bd09ll
            // coordinates and a fix every 1000 ms.
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } else if (mLocationAddressArrayBean.getSource() == 2 || mLocationAddressArrayBean.getSource() == 3) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.3f);
            mBaiduMap.setMapStatus(msu);
            //获取地址，经度维度
            LocationAddressBean mLocationAddressBean = mLocationAddressArrayBean.getLocationAddressBeans().get(0);
            //得到地址
            LatLng llA = new LatLng(mLocationAddressBean.getBaiduLatitude(), mLocationAddressBean.getBaiduLongitude());
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(markerIcon).zIndex(9).draggable(false);
            mMarker = new Marker[1];
            mMarker[0] = (Marker) mBaiduMap.addOverlay(ooA);
            // Only the name is set; this branch never touches the address view.
            tv_organization_name.setText(mLocationAddressBean.getName());

            //为了显示在图片的上方。
            LatLng ll = mMarker[0].getPosition();
            // 初始化弹出窗口
            //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(viewContainer), ll, (int) mActivity.getResources().getDimension(R.dimen.baidu_map_y_offset), mOnInfoWindowClickListener);
            mBaiduMap.showInfoWindow(mInfoWindow);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }


    /**
     * 定位监听，收到新位置时更新地图上的定位图层
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Drops null fixes and fixes that arrive when the map was never set up on this device.
            if (location == null || mMapView == null) {
                return;
            }
            // Kept as the start point for navigation.
            mBDLocation = location;
            // The accuracy circle uses the fix's radius, while the heading is a constant rather
            // than one read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Moves the my-location dot on the map.
            mBaiduMap.setMyLocationData(locData);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // The MapView is paused before the activity's own onPause runs.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        // The MapView is resumed before the activity's own onResume runs.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // Each resource is checked for null because the CPU check may skip set-up, and location
        // and geocoding exist only on some paths.
        if (mSearch != null)
            mSearch.destroy();
        // 不支持的机型上地图未初始化
        if (mBaiduMap != null)
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        if (mMapView != null)
            mMapView.onDestroy();
        // The icon is recycled only after the MapView is destroyed, so no marker still on the map
        // is drawing with it.
        super.onDestroy();
        if (markerIcon != null)
            markerIcon.recycle();
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view registered with this listener.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * 点击信息窗口
     */
    private InfoWindow.OnInfoWindowClickListener mOnInfoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
        public void onInfoWindowClick() {
            // Prints the current source to standard output on every window tap.
            System.out.println("MapDebug source: " + source);
            // Source 2 taps do nothing; the other listed sources open the navigation sheet.
            if (source == 1 || source == 0 || source == 3) {
                onLocationClick();
            }
        }
    };

    /**
     * 点击地图，跳出地图选择弹框
     */
    private void onLocationClick() {
        // Inflates the sheet that offers Baidu navigation or cancel.
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_select_navi_map, null);
        // The dialog is kept final so both button handlers can dismiss it.
        final Dialog dlg = DialogHelper.showDataSheetDialog(mActivity, layout);
        Button btn_start_navi_baidu_map = (Button) layout.findViewById(R.id.btn_start_navi_baidu_map);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        // Navigation starts first, then the sheet closes.
        btn_start_navi_baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNaviBaiduMapClick();
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The content view is set again on the returned dialog before it is shown.
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 调出手机上安装的百度地图
     */
    private void onStartNaviBaiduMapClick() {
        // Until the first fix arrives there is no start point, so the user is told to wait.
        if (mBDLocation == null) {
            Toast.makeText(mActivity, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng pt1 = new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude());
        // The destination is the marker at position, which is the last tapped marker or 0.
        LatLng pt2 = new LatLng(mMarker[position].getPosition().latitude, mMarker[position].getPosition().longitude);
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption();
        para.startPoint(pt1);
        para.startName("从这里开始");
        para.endPoint(pt2);
        para.endName("到这里结束");
        try {
            // Throws when the Baidu Map app is missing or too old, and the catch then offers to
            // open its download page.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getLatestBaiduMapApp(mActivity);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    @Nullable
    public String getActivityId() {
        // Falls back to a fixed route id when the base class returns null or an empty string.
        String id = super.getActivityId();
        if (TextUtils.isEmpty(id)) {
            id = "xmsj://show/map";
        }
        return id;
    }

    /**
     * 跳转百度地图下载页
     *
     * @param paramContext
     */
    private void getLatestBaiduMapApp(Context paramContext) {
        // A null context is ignored; otherwise a VIEW intent opens the download page.
        if (paramContext != null) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            Uri localUri = Uri.parse("http://mo.baidu.com/map/");
            localIntent.setData(localUri);
            paramContext.startActivity(localIntent);
        }
    }
}
