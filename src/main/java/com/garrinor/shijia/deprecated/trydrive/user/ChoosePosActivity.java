/*
 * Lets the user pick a place for a test drive by keyword search against the AMap POI service, and
 * returns the picked item to the caller as a serializable result. Typing is debounced by 500 ms
 * through the handler; the debounced reload asks the adapter for a new list, which comes from
 * startSearchPois and is filtered to the chosen city. When the field is empty, the list shows up
 * to four saved history entries followed by nearby places, which are cached in a static list
 * filled by initAroundPois or by the first empty search. A pick is checked against the reference
 * location, saved to SharedPreferences history, set as the result, and the screen finishes.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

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
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.R;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePosActivity extends AppActivity {

	/**
	 * Used only to debounce searches; it is created with the looper of the thread that constructs
	 * the activity.
	 */
	Handler handler = new Handler();
	PoiSearch poiSearch;
	EditText input;
	ObjectXListView listView;
	/**
	 * Read once in onCreate from the launch intent; it only changes the input's hint and left
	 * icon.
	 */
	boolean isInputEnd;
	/**
	 * Lazy cache of saved history, filled by getHistoryPois; savePoiToHistory edits this same list
	 * in place before writing it back.
	 */
	private ArrayList<HistoryPoi> histories;

	private Gson gson = new Gson();
	/**
	 * Expected as "lat,lng": choose() reads index 0 as latitude and index 1 as longitude, the same
	 * order getLatLng produces.
	 */
	public static final String Extra_CompareLoc = "CompareLoc";// 参照地点，新选地点与它的距离超过20公里时给出提示
	public static final String Extra_IsInputEnd = "IsInputEnd";

	/**
	 * Copies the displayed fields and coordinates out of a PoiItem so the pick can be put into a
	 * result Intent and stored as JSON.
	 */
	public static class PoiSearchItem implements Serializable {

		String adName;
		String cityName;
		String titleName;
		String address;
		double lat;
		double lng;

		private PoiSearchItem(PoiItem poiItem) {
			this.adName = poiItem.getAdName();
			this.cityName = poiItem.getCityName();
			this.titleName = poiItem.getTitle();
			this.address = poiItem.getSnippet();
			this.lat = poiItem.getLatLonPoint().getLatitude();
			this.lng = poiItem.getLatLonPoint().getLongitude();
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
		 * Example: lat 31.2 and lng 121.4 give "31.2,121.4".
		 */
		public String getLatLng() {
			return lat + "," + lng;
		}

	}

	/**
	 * The result comes back through onActivityResult with this request code, under the extra keyed
	 * by PoiSearchItem's class name.
	 */
	public static void startActivity(Activity activity, int request, boolean isInputEnd, String compareLoc) {
		activity.startActivityForResult(//
				new Intent(activity, ChoosePosActivity.class)//
						.putExtra(Extra_IsInputEnd, isInputEnd)//
						.putExtra(Extra_CompareLoc, compareLoc),//
				request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created without a query; startSearchPois sets a fresh query and bound before each
		// search.
		poiSearch = new PoiSearch(this, null);
		setContentView(new TopBarContain(this).setLeftCancel().setTitle("输入地址")//
				.setContentView(R.layout.order_choose_pos));
		input = (EditText) findViewById(android.R.id.edit);
		isInputEnd = getIntent().getBooleanExtra(Extra_IsInputEnd, false);
		if (!isInputEnd) {
			input.setHint(null);
		} else {
			input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_ic_location_end_enable, 0, 0, 0);
		}
		listView = (ObjectXListView) findViewById(android.R.id.list);
		listView.setPullRefreshEnable(false);
		// The list never pages on its own: instanceNewList returns the whole result in one step on
		// each reload.
		listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<PoiSearchItem>() {
			@Override
			public List<PoiSearchItem> instanceNewList() throws Exception {
				return startSearchPois();
			}

			@Override
			public View bindView(PoiSearchItem o, int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(ChoosePosActivity.this, R.layout.common_title_summary_item, null);
				}
				// Only entries loaded by getHistoryPois are HistoryPoi instances, so they get the
				// history icon.
				if (o instanceof HistoryPoi) {
					((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(R.drawable.poi_ic_history);
				} else {
					((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(R.drawable.poi_ic_loc);
				}
				((TextView) convertView.findViewById(android.R.id.title)).setText(o.titleName);
				((TextView) convertView.findViewById(android.R.id.summary)).setText(o.address);
				return convertView;
			}

			@Override
			public void onItemClick(PoiSearchItem poiItem, View view, int position, long id) {
				super.onItemClick(poiItem, view, position, id);
				choose(poiItem);
			}
		});
		input.addTextChangedListener(new TextWatcher() {

			String lastSearch;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(final Editable s) {
				String search = s.toString().trim();
				// Comparison uses trimmed text, so adding only spaces, e.g. "mall" to "mall ",
				// triggers no new search.
				if (!search.equals(lastSearch)) {
					lastSearch = search;
					listView.clear();
					// Removing before posting restarts the 500 ms timer on every edit, so only the
					// last text typed within that window is searched.
					handler.removeCallbacks(searchRun);
					handler.postDelayed(searchRun, 500);
				}
			}
		});
	}

	private void choose(final PoiSearchItem poiItem) {
		// 校验距离，超过 20 公里时提示用户
		try {
			// A missing extra makes split throw on null, and bad numbers or fewer than two parts
			// also throw; the catch then skips the check and the pick is returned directly.
			String[] latlng = getIntent().getStringExtra(Extra_CompareLoc).split(",");
			double lon1 = Double.parseDouble(latlng[1]);
			double lat1 = Double.parseDouble(latlng[0]);
			double lon2 = poiItem.lng;
			double lat2 = poiItem.lat;
			// Distance is compared with 1000 * 20 = 20000, the 20 km limit the reference constant
			// describes.
			if (CommonUtil.LantitudeLongitudeDist(lon1, lat1, lon2, lat2) > 1000 * 20) {
				new AlertDialog.Builder(this)//
						.setTitle(R.string.Commons_Prompt)
						.setMessage("试驾距离超过25公里接单概率较低，建议调整试驾路线")
						.setNegativeButton("继续预约", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish(poiItem);
							}
						})//
						.setPositiveButton("调正地点", null)//
						.show();
				// Returning here means a far pick is saved and returned only via the dialog's
				// continue button.
				return;
			}
		} catch (Exception e) {
		}

		finish(poiItem);
	}

	private void finish(PoiSearchItem poiItem) {
		// History is written before finishing, so the next launch already shows this pick first.
		savePoiToHistory(poiItem);
		setResult(RESULT_OK, new Intent().putExtra(PoiSearchItem.class.getName(), poiItem));
		finish();
	}

	private void savePoiToHistory(PoiSearchItem poiItem) {
		ArrayList<HistoryPoi> histories = getHistoryPois();

		// Iterating over a copy lets matches be removed from the real list; an entry with a null
		// address throws, is caught and kept.
		for (HistoryPoi historyPoi : new ArrayList<HistoryPoi>(histories)) {
			try {
				if (historyPoi.getAddress().equals(poiItem.address) && historyPoi.titleName.equals(poiItem.titleName)) {
					histories.remove(historyPoi);
				}
			} catch (Exception e) {
			}
		}

		// The JSON round trip copies the fields into a HistoryPoi, so bindView shows it with the
		// history icon.
		histories.add(0, gson.fromJson(gson.toJson(poiItem), HistoryPoi.class));

		// Keeps the four newest entries; with five, the oldest at the end is dropped.
		while (histories.size() > 4) {
			histories.remove(histories.size() - 1);
		}

		String json = gson.toJson(histories);
		// commit writes synchronously, before finish() runs.
		getPreferences().edit().putString(Key_Histories, json).commit();
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences("PoiHistories", Activity.MODE_PRIVATE);
	}

	private ArrayList<HistoryPoi> getHistoryPois() {
		try {
			if (histories == null) {
				// The "[]" default gives an empty list on first use; a parse failure leaves the
				// field null and the check below supplies an empty list.
				histories = gson.fromJson(getPreferences().getString(Key_Histories, "[]"), new TypeToken<ArrayList<HistoryPoi>>() {
				}.getType());
			}
		} catch (Exception e) {
		}
		if (histories == null) {
			histories = new ArrayList<HistoryPoi>();
		}
		return histories;
	}

	private class HistoryPoi extends PoiSearchItem {
		private HistoryPoi(PoiItem poiItem) {
			super(poiItem);
		}
	}

	/**
	 * Static, so it is shared by all instances; once set it is never cleared here.
	 */
	private static ArrayList<PoiItem> aroundPoiItems;

	private static final String Key_Histories = "Histories";

	/**
	 * Runs only while the cache is empty; the async callback stores the POIs within 1000 of the
	 * last known location, or city-wide if none is known.
	 */
	public static void initAroundPois(Context context) {
		if (aroundPoiItems == null) {
			PoiSearch.Query query = new PoiSearch.Query("", emptyType, UserCityUtil.getChooseOrCurrentCity().getName());
			query.setPageNum(0);
			PoiSearch poiSearch = new PoiSearch(context, query);
			if (LocManager.location != null) {
				poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocManager.location.getLatitude(), LocManager.location.getLongitude()), 1000));
			}
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				public void onPoiSearched(PoiResult poiResult, int rCode) {
					if (poiResult != null)
						aroundPoiItems = poiResult.getPois();
				}

				public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
				}
			});
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 输入为空时先列出历史记录，再列出周边地点
	 */
	private ArrayList<PoiSearchItem> startSearchPois() {
		ArrayList<PoiSearchItem> list = new ArrayList<PoiSearchItem>();
		String word = input.getText().toString().trim();
		String type = "";
		if (TextUtils.isEmpty(word)) {
			// Only empty searches are limited to 1000 around the device; keyword searches clear
			// the bound to cover the whole city.
			if (LocManager.location != null) {
				poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocManager.location.getLatitude(), LocManager.location.getLongitude()), 1000));
			}
			list.addAll(getHistoryPois());
			type = emptyType;
			// With a cached nearby list, no network call is made: history plus cached places are
			// returned.
			if (aroundPoiItems != null) {
				list.addAll(filterByChooseCity(aroundPoiItems));
				return list;
			}
		} else {
			poiSearch.setBound(null);
		}
		PoiSearch.Query query = new PoiSearch.Query(word, type, UserCityUtil.getChooseOrCurrentCity().getName());
		query.setPageNum(0);// 设置查第一页
		poiSearch.setQuery(query);// 设置查询条件
		try {
			ArrayList<PoiItem> poiItems = poiSearch.searchPOI().getPois();
			// The first empty search also fills the nearby cache if initAroundPois has not.
			if (TextUtils.isEmpty(word) && aroundPoiItems == null) {
				aroundPoiItems = poiItems;
			}
			list.addAll(filterByChooseCity(poiItems));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reloading calls instanceNewList and so startSearchPois with the text current at that moment.
	 */
	private Runnable searchRun = new Runnable() {
		@Override
		public void run() {
			listView.setPullLoadEnable(true);
			listView.reloadWithClear();
		}
	};

	/**
	 * Keeps a POI when either city name contains the other, e.g. "Shanghai" against "Shanghai
	 * City"; POIs without a city name are dropped.
	 */
	private static List<PoiSearchItem> filterByChooseCity(List<PoiItem> in) {
		ArrayList<PoiSearchItem> list = new ArrayList<PoiSearchItem>();
		String currentCity = UserCityUtil.getChooseOrCurrentCity().getName();
		for (PoiItem poiItem : in) {
			String poiCityName = poiItem.getCityName();
			if ((!TextUtils.isEmpty(poiCityName)) && (currentCity.contains(poiCityName) || poiCityName.contains(currentCity))) {
				list.add(new PoiSearchItem(poiItem));
			}
		}
		return list;
	}

	/**
	 * Pipe-separated category names, used as the search type when the keyword is empty.
	 */
	private static final String emptyType = "汽车|餐饮|购物|生活|体育休闲|医疗保健|住宿|风景名胜|政府机构及社会团体|科教文化|金融保险|地名地址信息|道路附属设施|公司企业|停车场|地铁站|轻轨站|火车站|飞机场|港口码头";
}
