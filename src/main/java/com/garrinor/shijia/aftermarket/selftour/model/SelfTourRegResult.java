package com.garrinor.shijia.aftermarket.selftour.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名表：活动、单价、人数与成人名单
 */
public class SelfTourRegResult {
    private int actId;
    private double adultCost;//成人单价
    private double childCost;//儿童单价
    private int adultNum;
    private int childNum;
    private final List<RegPersonResult> persons = new ArrayList<>();

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public double getAdultCost() {
        return adultCost;
    }

    public void setAdultCost(double adultCost) {
        this.adultCost = adultCost;
    }

    public double getChildCost() {
        return childCost;
    }

    public void setChildCost(double childCost) {
        this.childCost = childCost;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    /**
     * The list itself is kept; callers add and remove adults on it.
     */
    public List<RegPersonResult> getPersons() {
        return persons;
    }

    /**
     * 总价格：成人单价 × 成人数 + 儿童单价 × 儿童数
     */
    public double getOrderCost() {
        return adultCost * adultNum + childCost * childNum;
    }

    /**
     * 总成本：报名时与总价格相同
     */
    public double getAlmostCost() {
        return getOrderCost();
    }
}
