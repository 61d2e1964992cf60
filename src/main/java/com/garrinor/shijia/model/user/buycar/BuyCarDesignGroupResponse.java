/*
 * Holds a model's design choices as a tree of year titles, then named groups, then CarDesign
 * entries, together with a purchase count and a flag for whether a test drive is required. Every
 * lookup walks this tree in the order the lists hold, so keys and first matches follow that order.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.user.CarDesign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuyCarDesignGroupResponse implements ResponseBody {
    ArrayList<YearDesigns> carDesigns = new ArrayList<>();
    boolean needTryDriven;
    int totalBuys;

    public ArrayList<YearDesigns> getCarDesigns() {
        return carDesigns;
    }

    /**
     * Returns the groups of the first year whose title equals year; a null year or no match gives
     * null.
     */
    public LinkedHashMap<String, ArrayList<CarDesign>> getAGroupByYear(String year) {
        for (YearDesigns yearDesigns : carDesigns) {
            if (year != null && year.equals(yearDesigns.title))
                return yearDesigns.getByGroup();
        }
        return null;
    }

    /**
     * The result is parallel to carDesigns, so index i names the year at carDesigns.get(i).
     */
    public String[] getYearKeys() {
        String[] years = new String[carDesigns.size()];
        for (int i = 0, size = years.length; i < size; i++) {
            years[i] = carDesigns.get(i).title;
        }
        return years;
    }

    public int getGroupSize() {
        return carDesigns.size();
    }

    /**
     * Scans years, then groups, then designs, and returns the first selected design, or null when
     * none is selected.
     */
    public CarDesign getSelectedCarDesign() {
        for (YearDesigns yearDesigns : carDesigns) {
            for (Designs designs : yearDesigns.items) {
                for (CarDesign carDesign: designs.items) {
                    if (carDesign.isSelected()) return carDesign;
                }
            }
        }
        return null;
    }

    public static class YearDesigns implements Serializable {
        String title;
        ArrayList<Designs> items = new ArrayList<>();

        /**
         * Keys keep group order; if two groups share a title, the later list replaces the value
         * while the key keeps its first position.
         */
        public LinkedHashMap<String, ArrayList<CarDesign>> getByGroup() {
            LinkedHashMap<String, ArrayList<CarDesign>> data = new LinkedHashMap<>();
            for (Designs designs : items) {
                data.put(designs.title, designs.items);
            }
            return data;
        }
    }

    public class Designs implements Serializable {
        String title;
        ArrayList<CarDesign> items = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public ArrayList<CarDesign> getDesigns() {
            return items;
        }
    }

    /**
     * Buying is allowed exactly when no test drive is required.
     */
    public boolean canBuy() {
        return !needTryDriven;
    }

    public int getTotalBuys() {
        return totalBuys;
    }
}
