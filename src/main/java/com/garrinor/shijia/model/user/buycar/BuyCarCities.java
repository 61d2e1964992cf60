/*
 * Models a named group of cities whose City entries are matched by id. A chosen license city and a
 * chosen pick city are each stored as JSON under their own key in the app's default
 * SharedPreferences, and the static getters read them back later.
 */
package com.garrinor.shijia.model.user.buycar;

import android.support.annotation.Nullable;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.common.NameItemsPair;
import com.garrinor.shijia.utils.gson.GsonUtil;

public class BuyCarCities extends NameItemsPair<BuyCarCities.City> {

	public static class City extends NameItemsPair {
		String id;

		public String getId() {
			return id;
		}
		@Override
		public boolean equals(Object o) {
			if (o instanceof City) {
				// Two cities are equal only when this id is non-null and matches; any non-City
				// object falls back to the parent's equality.
				return  id != null && id.equals(((City)o).id);
			}
			return super.equals(o);
		}

		public void cacheAsLicenseCity() {
			MyApp.getDefaultSP().edit().putString("buyCarRequest_LicenseCity", GsonUtil.gson.toJson(this)).apply();
		}
		@Nullable
		public static BuyCarCities.City getCachedLicenseCity() {
			return getCachedCity("buyCarRequest_LicenseCity");
		}
		public void cacheAsPickCity() {
			MyApp.getDefaultSP().edit().putString("buyCarRequest_PickCity", GsonUtil.gson.toJson(this)).apply();
		}
		@Nullable
		public static BuyCarCities.City getCachedPickCity() {
			return getCachedCity("buyCarRequest_PickCity");
		}
		@Nullable
		private static City getCachedCity(String key) {
			// A missing key or text that no longer parses as a City yields null, because the parse
			// exception is swallowed.
			String json = MyApp.getDefaultSP().getString(key, null);
			if (json != null) {
				try {
					return GsonUtil.gson.fromJson(json, BuyCarCities.City.class);
				} catch (Exception e) { }
			}
			return null;
		}
	}
}
