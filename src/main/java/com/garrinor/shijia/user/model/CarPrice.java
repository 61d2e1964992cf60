/*
 * Price figures for a car: the reference price and the store's reference discount are kept as
 * text, while xiaomaPrice is a float.
 */
package com.garrinor.shijia.user.model;

import java.io.Serializable;

public class CarPrice implements Serializable{
    //[参考价]
    private String guidePrice;
    //[店卖参考折扣率]
    private String realPrice;
    //[小马折扣率]
    private float xiaomaPrice;


    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public float getXiaomaPrice() {
        // Reads 0.0 until a value is set or parsed into the field.
        return xiaomaPrice;
    }

    public void setXiaomaPrice(float xiaomaPrice) {
        this.xiaomaPrice = xiaomaPrice;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }
}
