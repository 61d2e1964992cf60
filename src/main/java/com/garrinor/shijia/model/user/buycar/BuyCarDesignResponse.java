/*
 * Describes a car design offer with its totals, choices such as colors, purchase times and buy
 * ways, price levels, end date, attendance, an order, grouped designs and a nested haggle of the
 * same type. Apart from its one constructor, fields are only read through getters. That
 * constructor fills just three fields from a BuyCarOrder, and every other field keeps its default.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.BaseRestResponse;
import com.garrinor.shijia.model.user.CarDesign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class BuyCarDesignResponse implements BaseRestResponse {

    String total;
    String attend;
    String privileges;
    String[] colors;
    int coupon;
    boolean tryDriver;
    String[] purchasesTimes;
    String[] buyWays;
    boolean needTryDriver;
    String haggleCityName;
    CarDesign design;
    String endDate;
    ArrayList<PriceLevel> priceLevels = new ArrayList<PriceLevel>();
    int attendance;
    BuyCarOrder order;
    ArrayList<Designs> designs = new ArrayList<Designs>();
    /**
     * Nested response of this same type; null when never set.
     */
    BuyCarDesignResponse haggle;

    /**
     * Inner class for a named group of designs; getDesigns returns the items list itself.
     */
    public class Designs implements Serializable {
        String name;
        ArrayList<CarDesign> items = new ArrayList<CarDesign>();

        public String getName() {
            return name;
        }

        public ArrayList<CarDesign> getDesigns() {
            return items;
        }
    }

    /**
     * Copies only price levels, end date and attendance; the order is not stored, so getOrder
     * returns null here, and a null order throws NullPointerException.
     */
    public BuyCarDesignResponse(BuyCarOrder order) {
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
     * Turns the int into text, so 50 gives "50" and an unset coupon gives "0".
     */
    public String getCoupon() {
        return ""+coupon;
    }

    public boolean isNeedTryDriver() {
        return needTryDriver;
    }

    public boolean isTryDriver() {
        return tryDriver;
    }
    
    /**
     * True when tryDriver is set or needTryDriver is not; needTryDriver true with tryDriver false
     * gives false.
     */
    public boolean canBuy(){
        return tryDriver||!needTryDriver;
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
     * Sorts the stored list in place by PriceLevel's natural order on every call and returns that
     * same list, so changes made by callers reach this object.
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


    public BuyCarDesignResponse getHaggle() {
        return haggle;
    }

}
