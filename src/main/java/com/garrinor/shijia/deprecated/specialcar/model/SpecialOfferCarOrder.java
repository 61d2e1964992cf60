/*
 * Holds one grab-car activity as the server returns it: car details and prices, schedule times,
 * the activity status and the current user's status in it. Most getters return their fields
 * unchanged. The id and the queue index pass through CommonUtil.getIntString, and the booking and
 * payment-expiry longs become a new Date on each call. The open time can also be formatted as
 * month and day. The State_ constants list the usrStatus values that the info screen switches on.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialOfferCarOrder implements ResponseBody {
    String carDes;
    String carOldPrice;
    String carNewPrice;
    String acIndex;
    String carNum;
    String id;
    long openTime;
    String bigImgUrl;
    String acArea;
    String[] payTypes;
    int acStatus;
    int usrStatus;
    String queueIndex;
    String carModelImgUrl;
    String vouchersUrl;
    long openBookTime;
    long payExpirationTime;
    boolean current;
    String payMoney;

    public String getActivityId() {
        return CommonUtil.getIntString(id);
    }

    public String getCarDes() {
        return carDes;
    }

    public String getCarOldPrice() {
        return carOldPrice;
    }

    public String getCarNewPrice() {
        return carNewPrice;
    }

    public String getAcIndex() {
        return acIndex;
    }

    public String getCarNum() {
        return carNum;
    }

    public long getOpenTime() {
        return openTime;
    }

    /**
     * Treats the field as milliseconds since the epoch, so an unset value of 0 gives the epoch
     * instant rather than null.
     */
    public Date getOpenBookTime() {
        return new Date(openBookTime);
    }

    public Date getPayExpirationTime() {
        return new Date(payExpirationTime);
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public int getAcStatus() {
        return acStatus;
    }

    public int getUsrStatus() {
        return usrStatus;
    }

    public String getAcArea() {
        return acArea;
    }

    public String getQueueIndex() {
        return CommonUtil.getIntString(queueIndex);
    }

    public String getCarModelImgUrl() {
        return carModelImgUrl;
    }

    public String[] getPayTypes() {
        return payTypes;
    }

    public String getVouchersUrl() {
        return vouchersUrl;
    }

    public boolean isCurrent() {
        return current;
    }

    /**
     * The pattern gives a two-digit month and day with 月 and 日 suffixes, for example 03月15日.
     */
    static private SimpleDateFormat mouthDayFormat = new SimpleDateFormat("MM月dd日");

    public String getPayMoney() {
        return payMoney;
    }

    /**
     * Formats openTime as month and day; if that throws, it falls back to TimeUtils.getTimeFormat
     * with style argument 3.
     */
    public String getOpenTimeFormat() {
        Date openTime = new Date(getOpenTime());
        String s = null;
        try {
            s = mouthDayFormat.format(openTime);
        } catch (Exception e) {
            s = TimeUtils.getTimeFormat(openTime, 3);
        }
        return s;
    }

    /**
     * These are the usrStatus values; in the info activity only 0, 3, 4 and 6 lead to another
     * screen.
     */
    public static final int State_NotOrder = 0;//还没报名
    public static final int State_Ordered = 1;//已报名
    public static final int State_InQueue = 2;//已报名，正在排队
    public static final int State_WaitPay = 3;//等待支付，还没开始排队
    public static final int State_WaitPayTimeOut = 4;//抢到订单，未支付，支付超时
    public static final int State_CancelPay = 5;//抢到订单，放弃支付
    public static final int State_PaySuc = 6;//抢到订单，支付成功
}
