/*
 * Holds the plate rule data returned by the rule request: a list of province entries, each
 * carrying its own list of city rules. getShortProvince lists the province keys in server order.
 * getCityRuleBean finds a province by exact key and then returns the first city rule whose prefix
 * equals the uppercased plate prefix or is empty. The object is a CacheResponse with a fixed
 * validity value, and the inner rule classes are non-static, so each instance belongs to an
 * enclosing CarRuleResponse.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.CacheResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取车辆信息规则
 */
public class CarRuleResponse implements CacheResponse {
    private String configInfo;
    //返回车辆信息规则
    private ArrayList<ProvinceRuleBean> items = new ArrayList<>();
    /**
     * Starts at "0" until a response or setter replaces it.
     */
    private String version = "0";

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

    //获取车辆信息规则返回车辆信息民称
    public ArrayList<String> getShortProvince() {
        // Makes a new list on each call, so changing it does not touch items; an empty items list
        // gives an empty result.
        ArrayList<String> mShortProvinces = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) { //返回车辆信息规则
            mShortProvinces.add(items.get(i).getKey()); //顺序放入规则的车辆信息民称
        }
        return mShortProvinces;
    }

    //根据车牌的市和号码顺序返回正确的车辆信息规则
    public CityRuleBean getCityRuleBean(String key, String prefix) {
        // The prefix must not be null, since toUpperCase is called on it. Uppercasing lets "a"
        // match a stored "A", but the stored prefixes are not uppercased, so a stored lowercase
        // prefix can never match.
        prefix = prefix.toUpperCase();
        CityRuleBean mCityRuleBean = null;
        //返回车辆信息规则
        for (int i = 0; i < items.size(); i++) { //遍历名称
            // The key must not be null. The comparison is exact and case-sensitive, and only the
            // first matching province can return a rule, because every path inside this branch
            // either returns or falls through the loop.
            if (key.equals(items.get(i).getKey())) { //判断车辆信息的省跟规则的省是否一至
                ArrayList<CityRuleBean> rules = items.get(i).getRules(); //一至返回规则
                // A matching province with no rules list gives null at once, without going on to
                // later provinces that have the same key.
                if (rules == null) return mCityRuleBean;
                for (int j = 0; j < rules.size(); j++) {
                    String mPrefix = rules.get(j).getPrefix();
                    // An empty stored prefix matches any input, so list order decides the result.
                    // For rules ["B", ""], the input "a" becomes "A", misses "B" and returns the
                    // "" rule; the input "b" returns the "B" rule. A null stored prefix that does
                    // not equal the input throws on length().
                    if (prefix.equals(mPrefix) || mPrefix.length() == 0) { //判断车辆信息的详情规则前缀
                        mCityRuleBean = rules.get(j);//返回规则对象
                        return mCityRuleBean;
                    }
                }
            }
        }
        return mCityRuleBean;
    }

    @Override
    public int getValidTime() {
        // Returns the same constant whatever version or items hold.
        return 86400;
    }

    //车辆信息规则民称的列表辆
    public class ProvinceRuleBean implements Serializable {
        /**
         * Compared with equals in getCityRuleBean and copied out by getShortProvince.
         */
        private String key;//车辆信息的民称
        private String provinceId;//车辆信息民称id
        /**
         * May be null; getCityRuleBean then returns null for this province.
         */
        private ArrayList<CityRuleBean> rules; //车辆信息规则数据类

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

    //车辆信息详情
    public class CityRuleBean implements Serializable {
        private String provinceId;//车辆信息民称id
        private String cityId;//详情id
        private String cityName;//详情名称
        private String cityFullName;//详情全名
        /**
         * Matched against the uppercased plate prefix; an empty value makes this rule the
         * catch-all for its province.
         */
        private String prefix;//详情前缀
        /**
         * The frame number length and the engine number length are kept as strings, so a caller
         * must parse them before any numeric use.
         */
        private String carFrameNumberLen;//车架号位数
        private String engineNumberLen; //发动机号位数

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
