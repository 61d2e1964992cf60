/*
 * Lets the user pick a place for a drive order. Typing schedules a debounced keyword search in the
 * chosen or current city, and its results fill the list; empty input instead shows the stored pick
 * history followed by nearby places. Picking an item checks its distance from the comparison
 * location passed in and may ask for confirmation. It then saves the item to a four-entry history
 * in SharedPreferences and returns it as a PoiSearchItem extra with RESULT_OK. Nearby places are
 * kept in a static list, which initAroundPois can fill ahead of time and the first empty-input
 * search fills otherwise.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.utils.LocManager;
import com.garrinor.shijia.utils.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePosActivity extends AppActivity {
    public static final String Extra_IsInputEnd = "IsInputEnd";
    public static final String Extra_CompareLoc = "CompareLoc";
    private static final String Key_Histories = "Histories";
    private static final String Prefer_Name = "PoiHistories";
    PoiSearch poiSearch;
    EditText input ;
    boolean isInputEnd;
    ObjectXListView listView;
    Handler handler = new Handler();
    /**
     * Posted from the text watcher once typing pauses. It re-enables loading and reloads the list
     * so its items come from a fresh search.
     */
    private Runnable searchRun = new Runnable() {
        @Override
        public void run() {
            listView.setPullLoadEnable(true);
            listView.reload();
        }
    };
    /**
     * Static cache of nearby POIs, shared by every instance of this screen and kept across
     * openings. It is filled by initAroundPois or by the first empty-input search, and nothing
     * here clears it.
     */
    private static ArrayList<PoiItem> aroundPoiItems;

    /**
     * Passes whether the end point is being entered and the comparison location as a "lat,lng"
     * string, which choose splits to measure distance.
     */
    public static void startActivity(Activity activity, int request, boolean isInputEnd, String compareLoc){
        activity.startActivityForResult(new Intent(activity, ChoosePosActivity.class)
                .putExtra(Extra_IsInputEnd, isInputEnd)
                .putExtra(Extra_CompareLoc, compareLoc), request);
    }

    /**
     * Serializable copy of the PoiItem fields the app needs, so it can go back to the caller as an
     * intent extra and be stored as JSON.
     */
    public static class PoiSearchItem implements Serializable {
        String adName;
        String cityName;
        String titleName;
        String address;
        double lat;
        double lng;
        private PoiSearchItem(PoiItem poiItem) {
            adName = poiItem.getAdName();
            cityName = poiItem.getCityName();
            titleName = poiItem.getTitle();
            address = poiItem.getSnippet();
            lat = poiItem.getLatLonPoint().getLatitude();
            lng = poiItem.getLatLonPoint().getLongitude();
        }
        public String getAdName() {
            return adName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Joins latitude and longitude, in that order, with a comma, e.g. 31.2 and 121.5 give
         * "31.2,121.5".
         */
        public String getLatLng() {
            return lat + "," + lng;
        }
    }

    /**
     * Marks entries that came from the stored history so bindView can give them the history icon.
     * Instances here are produced by Gson from JSON, not through this constructor.
     */
    private class HistoryPoi extends PoiSearchItem {

        private HistoryPoi(PoiItem poiItem) {
            super(poiItem);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Created with no query, because startSearchPois sets the query, and where needed the
        // bound, before each search.
        poiSearch = new PoiSearch(ChoosePosActivity.this, null);
        setContentView(new TopBarContain(this).setLeftCancel().setTitle("输入地址").setContentView(R.layout.order_choose_pos));
        input = (EditText)findViewById(android.R.id.edit);
        isInputEnd = getIntent().getBooleanExtra(Extra_IsInputEnd, false);
        // When choosing the start point the hint is cleared; for the end point the field gets the
        // end-location icon instead.
        if(!isInputEnd)
            input.setHint(null);
        else
            input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_ic_location_end_enable,0,0,0);

        listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<PoiSearchItem>() {

            @Override
            public List<PoiSearchItem> instanceNewList() throws Exception {
                return startSearchPois();
            }

            @Override
            public View bindView(PoiSearchItem o, int position, View contentView) {
                if (contentView == null)
                    contentView = View.inflate(ChoosePosActivity.this, R.layout.common_title_summary_item, null);
                if (o instanceof HistoryPoi) {
                    ((ImageView) contentView.findViewById(android.R.id.icon)).setImageResource(R.drawable.poi_ic_history);
                } else
                    ((ImageView) contentView.findViewById(android.R.id.icon)).setImageResource(R.drawable.poi_ic_loc);
                ((TextView) contentView.findViewById(android.R.id.title)).setText(o.titleName);
                ((TextView) contentView.findViewById(android.R.id.summary)).setText(o.address);
                return contentView;
            }

            @Override
            public void onItemClick(PoiSearchItem poiItem, View view, int i, long l) {
                super.onItemClick(poiItem, view, i, l);
                choose(poiItem);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            String lastSearch ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString().trim();
                // Compared after trimming, so adding or removing surrounding spaces does not
                // search again; the first edit always searches because lastSearch starts null.
                // startSearchPois reads the trimmed text as well.
                if(!search.equals(lastSearch)) {
                    lastSearch = search;
                    // Empties the list at once so stale results are not shown while the delayed
                    // search waits.
                    listView.clear();
                    // debounce: search only after typing pauses
                    handler.removeCallbacks(searchRun);
                    handler.postDelayed(searchRun, 500);
                }
            }
        });
    }

    /**
     * The distance check sits in a catch-all, so a missing or malformed comparison extra skips the
     * check and the item is accepted directly.
     */
    private void choose(PoiSearchItem poiItem) {
        try{
            String[] latlng = getIntent().getStringExtra(ChoosePosActivity.Extra_CompareLoc).split(",");
            // The comparison string is "lat,lng", so index 1 is longitude and index 0 is latitude;
            // both points are passed longitude first. Above 20000 a dialog opens. Its negative
            // button still accepts the place, and its positive button only closes the dialog.
            double dist = MyUtil.LantitudeLongitudeDist(Double.parseDouble(latlng[1]),
                    Double.parseDouble(latlng[0]),poiItem.lng,poiItem.lat);
            if(dist > 20000) {
                new AlertDialog.Builder(this).setTitle(R.string.Commons_Prompt)
                        .setMessage("试驾距离超过25公里接单概率较低，建议调整试驾路线")
                        .setNegativeButton("继续预约", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish(poiItem);
                            }
                        }).setPositiveButton("调正地点", null).show();
                return;
            }
        }catch (Exception e){}
        finish(poiItem);
    }

    /**
     * Records the pick in the history, returns it under the PoiSearchItem class name, then closes
     * through the plain finish().
     */
    private void finish(PoiSearchItem poiItem) {
        savePoiToHistory(poiItem);
        setResult(Activity.RESULT_OK, new Intent().putExtra(PoiSearchItem.class.getName(), poiItem));
        finish();
    }

    private Gson gson = new Gson();
    private void savePoiToHistory(PoiSearchItem poiItem) {
        ArrayList<HistoryPoi> histories = getHistoryPois();
        // Loops over a copy so matching entries can be removed from histories during the loop. A
        // match needs both address and title equal; an entry with a null address throws and is
        // kept.
        for (HistoryPoi historyPoi : new ArrayList<HistoryPoi>(histories)) {
            try {
                if (historyPoi.getAddress().equals(poiItem.address)
                        && historyPoi.titleName.equals(poiItem.titleName))
                    histories.remove(historyPoi);
            } catch (Exception igr) {
            }
        }
        // Round-trips the pick through JSON to turn it into a HistoryPoi, puts it first and trims
        // the list to four. E.g. from [A,B,C,D], picking C gives [C,A,B,D], and picking a new E
        // gives [E,A,B,C].
        histories.add(0, gson.fromJson(gson.toJson(poiItem), HistoryPoi.class));
        while (histories.size() > 4)
            histories.remove(histories.size() - 1);
        // histories is the same cached list that getHistoryPois returns, so memory and preferences
        // stay in step. commit writes synchronously.
        String json = gson.toJson(histories);
        getPreferences().edit().putString(Key_Histories, json).commit();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(Prefer_Name, MODE_PRIVATE);
    }

    private ArrayList<HistoryPoi> histories;
    private ArrayList<HistoryPoi> getHistoryPois() {
        // Loaded once per instance. A missing key parses as an empty array, and a parse failure or
        // null result falls back to an empty list.
        try {
            if (histories == null)
                histories = gson.fromJson(getPreferences().getString(Key_Histories, "[]"),
                        new TypeToken<ArrayList<HistoryPoi>>() {
                        }.getType());
        } catch (Exception ig) {
        }
        if(histories == null)
            histories = new ArrayList<>();
        return histories;

    }
    /**
     * Pipe-separated category filter used for searches without a keyword; startSearchPois repeats
     * the same text inline.
     */
    private final static String emptyType = "汽车|餐饮|购物|生活|体育休闲|医疗保健|住宿|风景名胜|政府机构及社会团体|科教文化|金融保险|地名地址信息|道路附属设施|公司企业|停车场|地铁站|轻轨站|火车站|飞机场|港口码头";
    /**
     * Does nothing once the cache is set. Otherwise it starts an asynchronous empty-keyword
     * category search in the chosen city, bounded to radius 1000 around the last location when
     * there is one. The result list is stored when a non-null result arrives.
     */
    public static void initAroundPois(Context context){
        if (aroundPoiItems == null) {
            final PoiSearch.Query query = new PoiSearch.Query("", emptyType,
                    MyApp.getChooseOrCurrentCity().getName());
            query.setPageNum(0);
            final PoiSearch poiSearch =  new PoiSearch(context, query);
            if(LocManager.location !=null)
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocManager.location.getLatitude(),
                    LocManager.location.getLongitude()), 1000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    if (poiResult != null)
                        aroundPoiItems = poiResult.getPois();
                }

                @Override
                public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }
    /**
     * With empty input it bounds the search around the current location, lists the histories first
     * and uses the category filter. If the nearby cache exists, its city-filtered items are
     * appended and no search runs. Non-empty input clears the bound and searches the keyword
     * across the city with no category filter.
     */
    private ArrayList<PoiSearchItem> startSearchPois() {
        String type = "";
        ArrayList<PoiSearchItem> arrayList = new ArrayList<PoiSearchItem>();
        String word = input.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            if(LocManager.location !=null)
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocManager.location.getLatitude(),
                        LocManager.location.getLongitude()), 1000));
            arrayList.addAll(getHistoryPois());
            type = "汽车|餐饮|购物|生活|体育休闲|医疗保健|住宿|风景名胜|政府机构及社会团体|科教文化|金融保险|地名地址信息|道路附属设施|公司企业|停车场|地铁站|轻轨站|火车站|飞机场|港口码头";
            if(aroundPoiItems != null) {
                arrayList.addAll(filterByChooseCity(aroundPoiItems));
                return arrayList;
            }
        } else
            poiSearch.setBound(null);
        final PoiSearch.Query query = new PoiSearch.Query(word, type,
                MyApp.getChooseOrCurrentCity().getName());
        query.setPageNum(0);
        poiSearch.setQuery(query);
        try{
            // searchPOI blocks until results arrive. On any failure the trace is printed and the
            // list is returned with only what was added before, e.g. just the histories.
            ArrayList<PoiItem> poiItems = poiSearch.searchPOI().getPois();
            // The first empty-input search fills the nearby cache, so later empty inputs skip the
            // search.
            if(TextUtils.isEmpty(word) && aroundPoiItems == null)
                aroundPoiItems = poiItems;
            arrayList.addAll(filterByChooseCity(poiItems));
        }catch (Exception igr){igr.printStackTrace();}
        return arrayList;
    }
    /**
     * Keeps items whose city name contains, or is contained in, the chosen city name, so
     * "Shanghai" and "Shanghai City" match either way. Items without a city name are dropped.
     */
    private static List<PoiSearchItem> filterByChooseCity(List<PoiItem> in) {
        List<PoiSearchItem> arrayList = new ArrayList<PoiSearchItem>();

        String currentCity = MyApp.getChooseOrCurrentCity().getName();
        for (PoiItem poiItem : in) {
            String intemCityName = poiItem.getCityName();
            if (TextUtils.isEmpty(intemCityName))
                continue;
            if (currentCity.contains(intemCityName) || intemCityName.contains(currentCity))
                arrayList.add( new PoiSearchItem(poiItem));
        }
        return arrayList;
    }
}
