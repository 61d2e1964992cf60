/*
 * Holds one used-car viewing order and the dealer's offer, with no setters, so the fields are
 * filled from outside. orderStatus takes the State_ codes 0 to 8 listed beside it. The offer
 * getters hide a missing offer or field: the date getter returns null and the price getters return
 * an empty string. Offer is a nested Serializable so that an order can be serialized along with
 * it.
 */
package com.garrinor.shijia.model.user.usedcar;

import android.support.annotation.Nullable;

import com.garrinor.shijia.model.common.NoTypedOrder;
import com.garrinor.shijia.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

// 我的看车订单
public class UsedCarOrder extends NoTypedOrder.BaseOrder implements Serializable {

    /**
     * These values match the codes described at orderStatus; only 7 and 8 count as cancelled.
     */
    public static final int State_WaitPrice = 0;
    public static final int State_GetPrice = 1;
    public static final int State_AgreePrice = 2;
    public static final int State_WaitSign = 3;
    public static final int State_Signed = 4;
    public static final int State_CarReceived = 5;
    public static final int State_Complete = 6;
    public static final int State_WaitTimeOut = 7;
    public static final int State_Cancel = 8;

    /**
     * 车商报价信息实体对象
     */
    static class Offer implements Serializable {

        /**
         * Kept as text; getExpirationTime parses it with TimeUtils.parseTime.
         */
        String expirationTime;
        String quotedPrice;
        String subsidy;
    }

    String id;
    int orderStatus; // 状态; 0 等待报价; 1 等待确认报价,有效; 2 已确认报价，等待提车, 3 等待签合同;4.车辆已签,待收车;5 车辆待拍照/待解押 待过户 6完成  7 报价失效  8  取消订单
    String designFullName;
    Offer offer; // 报价信息: 有效时间, 报价, 补贴
    boolean read;
    String imgUrl;

    /**
     * True only for State_WaitTimeOut (7) and State_Cancel (8); every other code, including
     * unknown ones, gives false.
     */
    public boolean isCancelState() {
        boolean result = false;
        switch (orderStatus) {
            case State_WaitTimeOut:
            case State_Cancel:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public String getId() {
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

    @Nullable
    public Date getExpirationTime() {
        // Null when no offer is present; otherwise whatever TimeUtils.parseTime returns for the
        // raw text.
        return offer == null ? null : TimeUtils.parseTime(offer.expirationTime);
    }

    public String getQuotedPrice() {
        // Never null: a missing offer or a missing price both give "", and getSubsidy below works
        // the same way.
        return offer == null ? "" : (offer.quotedPrice == null ? "" : offer.quotedPrice);
    }

    public String getSubsidy() {
        return offer == null ? "" : (offer.subsidy == null ? "" : offer.subsidy);
    }
}
