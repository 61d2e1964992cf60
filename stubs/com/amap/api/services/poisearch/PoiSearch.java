// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (the API the app uses
// is not on Maven Central in a form that fits; the real one asks AMap's servers). It searches the
// places a test or the start command gives setPlaces: those whose title or address holds the
// keyword and, with a bound, that lie within its radius. Categories and pages are not applied.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static List<PoiItem> places = new ArrayList<PoiItem>();

	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	/**
	 * The places every search looks in from now on.
	 */
	public static synchronized void setPlaces(List<PoiItem> places) {
		PoiSearch.places = new ArrayList<PoiItem>(places);
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public PoiResult searchPOI() {
		List<PoiItem> all;
		synchronized (PoiSearch.class) {
			all = places;
		}
		String keyword = query == null || query.keyword == null ? "" : query.keyword;
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem poi : all) {
			boolean named = keyword.length() == 0 || (poi.getTitle() != null && poi.getTitle().contains(keyword))
					|| (poi.getSnippet() != null && poi.getSnippet().contains(keyword));
			if (named && (bound == null || bound.holds(poi.getLatLonPoint()))) {
				found.add(poi);
			}
		}
		return new PoiResult(found);
	}

	/**
	 * Answers the listener on the main thread.
	 */
	public void searchPOIAsyn() {
		final PoiResult result = searchPOI();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}

	public static class Query {
		final String keyword;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
		}

		public void setPageNum(int pageNum) {
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
		}

		boolean holds(LatLonPoint point) {
			float[] distance = new float[1];
			Location.distanceBetween(center.getLatitude(), center.getLongitude(), point.getLatitude(),
					point.getLongitude(), distance);
			return distance[0] <= radiusInMeters;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
