/*
 * Holds one haggle design's data: price and attendance text, coupon, test-drive flags, the design
 * itself, option lists for colours, buy ways and purchase times, price levels and named design
 * groups. The constructor fills only the price levels, end date and attendance from a BuyCarOrder.
 * The getters return fields as stored, except that getPriceLevels sorts its list first and
 * getCoupon turns the number into text.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.BaseRestResponse;
import com.garrinor.shijia.model.user.CarDesign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class HaggleDesignResponse implements BaseRestResponse {
    String total;
    String attend;
    String privileges;
    int coupon;
    boolean needTryDriver;
    boolean tryDriver;
    CarDesign design;
    String[] colors;
    String[] buyWays;
    String[] purchasesTimes;
    String haggleCityName;

    String endDate;
    int attendance;
    BuyCarOrder order;
    HaggleDesignResponse haggle;


    ArrayList<PriceLevel> priceLevels = new ArrayList<>();
    ArrayList<Designs> designs = new ArrayList<>();


    /**
     * Replaces the empty default list with whatever list the order returns; a null order throws
     * NullPointerException.
     */
    public HaggleDesignResponse(BuyCarOrder order) {
        this.priceLevels = order.getPriceLevels();
        this.endDate = order.getEndDate();
        this.attendance = order.getAttendance();
    }

    public String getTotal() {
        return total;
    }

    public String getAttend() {
        return attend;
    }

    public String getPrivileges() {
        return privileges;
    }

    /**
     * Returns the int coupon as text, so 0 becomes "0" and 15 becomes "15".
     */
    public String getCoupon() {
        return "" + coupon;
    }

    public boolean isNeedTryDriver() {
        return needTryDriver;
    }

    public boolean isTryDriver() {
        return tryDriver;
    }

    /**
     * Buying is allowed when a test drive was done or none is required; needTryDriver true with
     * tryDriver false is the only case that returns false.
     */
    public boolean canBuy() {
        return tryDriver || !needTryDriver;
    }

    public CarDesign getDesign() {
        return design;
    }

    public String[] getColors() {
        return colors;
    }

    public String[] getPurchasesTimes() {
        return purchasesTimes;
    }

    public String[] getBuyWays() {
        return buyWays;
    }

    public String getHaggleCityName() {
        return haggleCityName;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Sorts the stored list in place on every call by PriceLevel's natural ordering, so the
     * returned list and the field share that order.
     */
    public ArrayList<PriceLevel> getPriceLevels() {
        Collections.sort(priceLevels);
        return priceLevels;
    }

    public int getAttendance() {
        return attendance;
    }

    public BuyCarOrder getOrder() {
        return order;
    }

    public ArrayList<Designs> getDesigns() {
        return designs;
    }

    public HaggleDesignResponse getHaggle() {
        return haggle;
    }

    /**
     * Named group of car designs; being a non-static inner class, each instance is tied to an
     * enclosing HaggleDesignResponse.
     */
    public class Designs implements Serializable {
        String name;
        ArrayList<CarDesign> items = new ArrayList<>();

        public String getName() {
            return name;
        }

        public ArrayList<CarDesign> getDesigns() {
            return items;
        }
    }
}
