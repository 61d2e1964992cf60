/*
 * Holds a rule configuration reply: a version string and a list of province entries, each with its
 * own city rules. getShortProvince collects the province keys in list order. getCityRuleBean walks
 * the provinces and then their rules to pick the single rule that fits a city code.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import com.garrinor.shijia.model.base.BaseBean;
import com.garrinor.shijia.model.base.ResponseBody;

import java.util.ArrayList;

public class CarRuleResponse implements ResponseBody {

	private String configInfo;

	/**
	 * Starts as an empty list, so the lookups loop zero times before any items are set.
	 */
	private ArrayList<ProvinceRuleBean> items = new ArrayList<ProvinceRuleBean>() ;
	private String version ="0";
	public String getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(String configInfo) {
		this.configInfo = configInfo;
	}

	public ArrayList<ProvinceRuleBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<ProvinceRuleBean> items) {
		this.items = items;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}



	/**
	 * Returns a new list with one key per province, in the same order as items; empty items give
	 * an empty list.
	 */
	public ArrayList<String> getShortProvince(){
		ArrayList<String> mShortProvinces = new ArrayList<String>() ;
		for(int i = 0; i < items.size(); i ++){
			mShortProvinces.add(items.get(i).getKey()) ;
		}
		return mShortProvinces;
	}

	/**
	 * Returns the first rule whose prefix equals the upper-cased city code or is empty, searching
	 * provinces whose key equals province_key in list order; returns null when nothing matches.
	 * Both arguments must be non-null, since toUpperCase and equals are called on them.
	 */
	public CityRuleBean getCityRuleBean(String province_key , String citycode){
		CityRuleBean mCityRuleBean = null;
		// Upper-casing lets a lowercase code such as "b" match a prefix "B".
		String City_key = citycode.toUpperCase();
		for(int i=0 ; i < items.size() ; i++){
			if(province_key.equals(items.get(i).getKey())){
				ArrayList<CityRuleBean> rules = items.get(i).getRules() ;
				// A matching province with no rules ends the whole search with null, even if a
				// later province has the same key.
				if(rules == null ){
					return mCityRuleBean ;
				}
				for(int j = 0 ; j < rules.size() ; j ++){
					String city = rules.get(j).getPrefix();
					// an empty prefix is a rule for every city of the province
					if(City_key.equals(city) || city.length() == 0){
						mCityRuleBean = rules.get(j) ;
						return mCityRuleBean ;
					}
				}
			}
		}
		return mCityRuleBean ;
	}




	/**
	 * The key is what getShortProvince collects and what getCityRuleBean compares against
	 * province_key.
	 */
	public class ProvinceRuleBean extends BaseBean{
		private String key;
		private String provinceId;
		private ArrayList<CityRuleBean> rules;
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public ArrayList<CityRuleBean> getRules() {
			return rules;
		}

		public void setRules(ArrayList<CityRuleBean> rules) {
			this.rules = rules;
		}


	}

	/**
	 * Prefix is the only field getCityRuleBean matches on; the length fields are kept as strings.
	 */
	public class CityRuleBean extends BaseBean{
		private String provinceId;
		private String cityId;
		private String cityName;
		private String cityFullName;
		private String prefix;
		private String carFrameNumberLen;
		private String engineNumberLen;
		public String getProvinceId() {
			return provinceId;
		}
		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}
		public String getCityId() {
			return cityId;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getCityFullName() {
			return cityFullName;
		}
		public void setCityFullName(String cityFullName) {
			this.cityFullName = cityFullName;
		}
		public String getPrefix() {
			return prefix;
		}
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}
		public String getCarFrameNumberLen() {
			return carFrameNumberLen;
		}
		public void setCarFrameNumberLen(String carFrameNumberLen) {
			this.carFrameNumberLen = carFrameNumberLen;
		}
		public String getEngineNumberLen() {
			return engineNumberLen;
		}
		public void setEngineNumberLen(String engineNumberLen) {
			this.engineNumberLen = engineNumberLen;
		}
		@Override
		public String toString() {
			return "CityRuleBean{" +
					"provinceId='" + provinceId + '\'' +
					", cityId='" + cityId + '\'' +
					", cityName='" + cityName + '\'' +
					", cityFullName='" + cityFullName + '\'' +
					", prefix='" + prefix + '\'' +
					", carFrameNumberLen='" + carFrameNumberLen + '\'' +
					", engineNumberLen='" + engineNumberLen + '\'' +
					'}';
		}
	}
}
