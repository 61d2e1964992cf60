/*
 * Cacheable index layout response with banners, layout tags, the located city name, the current
 * city and lists of open and coming cities. getCacheInstance tries three sources in order,
 * stopping at the first non-null result: the response cache keyed by an IndexRequest for the
 * chosen city, a data.json file in an app-private directory, and a layout.cache asset shipped with
 * the app. Both file readers catch any failure, print it and return null, so a missing or
 * unparsable file just passes on to the next source.
 */
package com.garrinor.shijia.model.user;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.gson.GsonUtil;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class IndexResponse implements CacheWriteResponse {
	/**
	 * Name of the private directory that getOldVersionCacheInstance reads data.json from.
	 */
	public static final String OldVersionCacheDirName = "IndexCache";
	
	private ArrayList<IndexBanner> banners = new ArrayList<>();
		
	private ArrayList<IndexLayoutTag> layouts = new ArrayList<>();

	
	String locationCity;
	IndexCity currentCity;
	private ArrayList<IndexCity> cities = new ArrayList<>();
	private ArrayList<IndexCity> comingCities = new ArrayList<>();
	public ArrayList<IndexBanner> getBanners() {
		return banners;
	}


	public ArrayList<IndexLayoutTag> getLayouts() {
		return layouts;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public ArrayList<IndexCity> getCities() {
		return cities;
	}

	public ArrayList<IndexCity> getComingCities() {
		return comingCities;
	}

	public IndexCity getCurrentCity() {
		return currentCity;
	}

	@Nullable
	public static IndexResponse getCacheInstance(Context context) {

		// The flag and location are dropped from IndexRequest's cache key, so this matches
		// responses stored for the same city whatever values they were sent with. Still null if
		// all three sources fail.
		IndexResponse result = ResponseTask.getCachedResponse(context, new IndexRequest(MyApp.getChooseCity(), false), IndexResponse.class);
		if (result == null) {
			result = getOldVersionCacheInstance(context);
		}
		if (result == null) {
			result = getAppCacheInstance(context);
		}
		return result;	
	}
	
	public static IndexResponse getOldVersionCacheInstance(Context context) {
		IndexResponse result = null;
		try {
			
			File cache = context.getDir(OldVersionCacheDirName, Context.MODE_PRIVATE);
			File dataFile = new File(cache, "data.json");
			// A missing or zero-length file gives null without attempting to parse.
			if (dataFile.exists() && dataFile.length() > 0) {
				FileReader fileReader = new FileReader(dataFile);
				try {
					result  = GsonUtil.gson.fromJson(fileReader, IndexResponse.class);
				} finally {
					// Closed in finally so the reader is released even when parsing throws.
					fileReader.close();
				}
			}
			
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}
	public static IndexResponse getAppCacheInstance(Context context) {
		IndexResponse result = null;
		try {
			AssetManager am = context.getAssets();
			// A missing asset throws here and is caught below, giving null.
			InputStream inputStream = am.open("layout.cache");
			InputStreamReader fileReader = new InputStreamReader(inputStream);
			try {
				result  = GsonUtil.gson.fromJson(fileReader, IndexResponse.class);
			} finally {
				fileReader.close();
			}
			
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}

}
