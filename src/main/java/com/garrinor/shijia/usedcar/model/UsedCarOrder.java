/*
 * Serializable order record carrying an id, a numeric status, a name, an image URL, a read flag
 * and an optional nested offer. The offer getters check for a missing offer first, so callers get
 * null or empty strings when no offer is present. isCancelState groups the two statuses that mean
 * the order ended without a deal.
 */
package com.garrinor.shijia.usedcar.model;

import android.support.annotation.Nullable;

import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class UsedCarOrder extends NoTypedOrder.BaseOrder implements Serializable{

    public static final int State_WaitPrice = 0; //待报价
    public static final int State_GetPrice = 1; //实时底价
    public static final int State_AgreePrice = 2;//已同意底价
    public static final int State_WaitSign = 3; //待签约
    public static final int State_Signed = 4;//已签约
    public static final int State_CarReceived = 5; //车辆已交付
    public static final int State_Complete = 6; //交易完成
    public static final int State_WaitTimeOut = 7; //超时未确认取消
    public static final int State_Cancel = 8; //取消订单


    String id;
    /**
     * Compared against the State_ constants above; isCancelState reads it.
     */
    int orderStatus; //0待询价 1待确认报价  2成交价格 3待签约 4 已签约 5交付成功 6完成交易 7超时未确认 8取消订单
    String designFullName;
    boolean read;
    String imgUrl;


    /**
     * Returns true only for status 7 (timed out unconfirmed) or 8 (cancelled); for example, status
     * 6 (complete) gives false.
     */
    public boolean isCancelState(){
        boolean b;
        switch (orderStatus){
            case UsedCarOrder.State_WaitTimeOut:
            case UsedCarOrder.State_Cancel://取消订单
                b = true;
                break;
            default:
                b = false;
        }
        return b;
    }

    @Override
    public String getOrderId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getDesignFullName() {
        return designFullName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Null when the order has no offer; each offer getter below checks this before reading a
     * field.
     */
    Offer offer;

    @Nullable
    public Date getExpirationTime(){
        // Returns null when there is no offer; otherwise it returns whatever TimeUtils makes of
        // the expiration string.
        return offer==null?null: TimeUtils.parseTime(offer.expirationTime);
    }

    public String getQuotedPrice()  {
        // Both a missing offer and a null price become an empty string, so callers can display the
        // result directly.
        return offer == null?"":offer.quotedPrice==null?"":offer.quotedPrice;
    }

    public String getSubsidy() {
        return offer == null?"":offer.subsidy ==null? "" : offer.subsidy;
    }


    static class Offer implements Serializable{
        String expirationTime;//预报价的有效日期
        String quotedPrice; //车商车辆报价
        String subsidy;//预报价的补贴费用

    }
}
