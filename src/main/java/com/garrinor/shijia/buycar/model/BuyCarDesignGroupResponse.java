/*
 * Holds the designs of one car model, grouped first into year tabs and then into named groups. It
 * also carries limited-buy info, a try-drive flag, a buy count and hot-sale data. getCarDesigns
 * builds the tab list, putting a HotSaleTab first when asked and hotSales is present, and
 * getYearKeys turns those tabs into titles. getAGroupByYear maps one tab's groups to their
 * designs, and getSelectedCarDesign searches all three levels. setModelId copies the id into
 * limitedBuy only if limitedBuy is already present.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.user.model.CarDesign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuyCarDesignGroupResponse implements ResponseBody, CacheWriteResponse {

    private LimitedBuy limitedBuy;
    ArrayList<BuyCarDesignGroupResponse.YearDesigns> carDesigns = new ArrayList<YearDesigns>();
    String modelId;
    boolean needTryDriven;
    int totalBuys;
    Object hotSales;

    public void setModelId(final String modelId) {
        this.modelId = modelId;
        if (limitedBuy != null)
            limitedBuy.modelId = modelId;
    }

    public LimitedBuy getLimitedBuy() {
        return limitedBuy;
    }

    /**
     * @return a copy of the carDesigns, with the hot sale tab first if requested
     */
    public ArrayList<YearDesigns> getCarDesigns(boolean addHotSale) {
        // Copying keeps the added tab out of carDesigns, so getGroupSize and getAGroupByYear never
        // see it. For example, two year tabs with hot sales present give three tabs, with the hot
        // sale tab first.
        ArrayList<YearDesigns> items = new ArrayList<YearDesigns>(carDesigns);
        if (addHotSale && hotSales != null)
            items.add(0, new HotSaleTab());
        return items;
    }

    /**
     * 获得车款,按类
     */
    public LinkedHashMap<String, ArrayList<CarDesign>> getAGroupByYear(String key) {
        for (YearDesigns yearDesigns : carDesigns) {
            // Returns the groups of the first tab whose title equals key. A null or unmatched key
            // gives null, and the HotSaleTab is never searched.
            if (key != null && key.equals(yearDesigns.title)) {
                return yearDesigns.getByGroup();
            }
        }
        return null;
    }

    public String[] getYearKeys(boolean withHotSale) {
        ArrayList<String> list = new ArrayList<String>();
        for (YearDesigns year : getCarDesigns(withHotSale)) {
            list.add(year.getTitle());
        }

        return list.toArray(new String[list.size()]);
    }

    public int getGroupSize() {
        return carDesigns.size();
    }

    /**
     * Returns the first selected design in year, group and list order, or null when none is
     * selected.
     */
    public CarDesign getSelectedCarDesign() {
        for (YearDesigns year : carDesigns) {
            for (Designs designs : year.items) {
                for (CarDesign carDesign : designs.items) {
                    if (carDesign.isSelected()) {
                        return carDesign;
                    }
                }
            }
        }
        return null;
    }

    public boolean canBuy() {
        return !needTryDriven;
    }

    public int getTotalBuys() {
        return totalBuys;
    }

    public boolean isHotSales() {
        return hotSales != null;
    }

    /**
     * Its items list is empty, so getByGroup on it returns an empty map; only its fixed title
     * differs.
     */
    public class HotSaleTab extends YearDesigns {

        @Override
        public String getTitle() {
            return "促销车款";
        }
    }

    public static class LimitedBuy implements Serializable {
        private String imageUrl;
        private String actionUrl;
        String modelId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }

    public static class YearDesigns implements Serializable {

        String title;
        ArrayList<Designs> items = new ArrayList<Designs>();

        /**
         * The LinkedHashMap keeps groups in list order. A repeated group title replaces the
         * earlier entry's designs.
         */
        public LinkedHashMap<String, ArrayList<CarDesign>> getByGroup() {
            LinkedHashMap<String, ArrayList<CarDesign>> byGroup = new LinkedHashMap<String, ArrayList<CarDesign>>();
            for (Designs designs : items) {
                byGroup.put(designs.title, designs.items);
            }
            return byGroup;
        }

        public String getTitle() {
            return title;
        }
    }

    public class Designs implements Serializable {
        String title;
        ArrayList<CarDesign> items = new ArrayList<CarDesign>();

        public String getTitle() {
            return title;
        }

        public ArrayList<CarDesign> getDesigns() {
            return items;
        }
    }
}
