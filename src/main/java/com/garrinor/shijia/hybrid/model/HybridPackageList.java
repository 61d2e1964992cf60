/*
 * Keeps the known hybrid packages, newest merges first, and saves them as JSON in the hybrid
 * package directory. Every merge overload passes through mergeReal, and the cache file is
 * rewritten only when something changed. getCachedList loads the saved file, merges in the list
 * bundled in assets and always returns a non-null list.
 */
package com.garrinor.shijia.hybrid.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HybridPackageList implements ListResponseBody<HybridPackage>, CacheWriteResponse {
	/**
	 * Name of the JSON cache file inside the hybrid package directory.
	 */
	private static final String CacheKey = "hybrid_package_list_cache";
	ArrayList<HybridPackage> items = new ArrayList<HybridPackage>();

	public ArrayList<HybridPackage> getItems() {
		return items;
	}

	@Override
	public List<HybridPackage> getDatas() {
		return this.items;
	}



	public void merge(Context context, HybridPackage mergeIn) {
		boolean modified = mergeReal(mergeIn, true);
		if (modified) {
			saveToCache(context);
		}
	}

	public void merge(Context context, HybridPackage... mergeIn) {
		merge(context, Arrays.asList(mergeIn));
	}

	public void merge(Context context, List<HybridPackage> mergeIn) {
		merge(context, mergeIn, true);
	}

	/**
	 * Passing false for cacheResCompareVersion lets each incoming entry replace same-name entries
	 * whatever their version. The file is written once, after all items are merged.
	 */
	public void merge(Context context, List<HybridPackage> mergeIn, boolean cacheResCompareVersion) {
		boolean modified = false;
		for (HybridPackage item : mergeIn) {
			if (mergeReal(item, cacheResCompareVersion)) {
				modified = true;
			}
		}
		if (modified) {
			saveToCache(context);
		}
	}

	/**
	 * Example: with comparison on, existing "shop" 1.3 against incoming 1.2 returns false and
	 * leaves the list as it is. Against 1.3 or a higher version, the old entry is removed and the
	 * incoming one is added, so an equal version also replaces and reports a change. If either
	 * version is not dotted integers, the error is printed, that old entry stays and the incoming
	 * one is still added. A null package or empty name logs a warning and returns false.
	 */
	private boolean mergeReal(HybridPackage mergeIn, boolean cacheResCompareVersion) {
		boolean modified = false;
		if (mergeIn != null && TextUtils.isEmpty(mergeIn.getPackageName()) == false) {
			for (int i = 0; i < items.size(); i++) {
				HybridPackage inner = items.get(i);
				if (TextUtils.equals(inner.getPackageName(), mergeIn.getPackageName())) {
					try {
						HybridVersionComparable innerVersion = new HybridVersionComparable(inner.getVersion());
						HybridVersionComparable mergeInVersion = new HybridVersionComparable(mergeIn.getVersion());
						if (cacheResCompareVersion && innerVersion.compareTo(mergeInVersion) > 0) {
							return modified;
						} else {
							// Stepping i back re-checks the element that shifted into this slot.
							items.remove(i);
							i--;
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// New or replacing entries go to the front.
			items.add(0, mergeIn);
			modified = true;
		} else {
			Log.w(HybridPackageList.class.getName(), "merge package fail: empty mergeIn");
		}
		return modified;
	}

	/**
	 * Saves the whole list as JSON; failures are only printed, and the list in memory keeps the
	 * change.
	 */
	private void saveToCache(Context context) {
		try {
			File saveFile = new File(HybridPackageManager.getHybridPackageDir(context), CacheKey);
			FileWriter fw = new FileWriter(saveFile);
			try {
				fw.write(GsonUtil.gson.toJson(this));
			} finally {
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The copy on disk is loaded first, and the asset list is then merged in with version
	 * comparison. An asset entry replaces a cached one only when its version is not lower, and
	 * that merge writes the cache file when it changes something.
	 */
	@NonNull
	public static HybridPackageList getCachedList(Context context) {
		HybridPackageList ret = null;

		try {
			File saveFile = new File(HybridPackageManager.getHybridPackageDir(context), CacheKey);
			if (saveFile.exists()) {
				FileReader fr = new FileReader(saveFile);
				try {
					ret = GsonUtil.gson.fromJson(fr, HybridPackageList.class);
				} finally {
					fr.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HybridPackageList appCacheList = HybridPackageList.getAppCachedList(context);

		if (ret == null) {
			ret = appCacheList;
		} else if (appCacheList != null) {
			ret.merge(context, appCacheList.getItems());
		}

		if (ret == null) {
			ret = new HybridPackageList();
		}

		return ret;
	}

	/**
	 * Reads hybrid/package.cache from assets; returns null when it is missing or unparsable.
	 */
	public static HybridPackageList getAppCachedList(Context context) {
		HybridPackageList ret = null;
		try {
			InputStreamReader isr = new InputStreamReader(context.getAssets().open("hybrid/package.cache"));
			try {
				ret = GsonUtil.gson.fromJson(isr, HybridPackageList.class);
			} finally {
				isr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
