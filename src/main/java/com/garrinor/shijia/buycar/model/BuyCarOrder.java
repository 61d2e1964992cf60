/*
 * Holds one car-purchase order as read from the service and turns its raw fields into display
 * values for screens. The integer orderStatus, compared against the State_ constants, drives the
 * colour, icon, title text and the paid or cancelled checks. Price getters prefer the accepted
 * offer's price and otherwise fall back to the car's own price data. Cut-price, loan and hot-sale
 * helpers read nested objects and return null, empty or zero when those objects are absent, while
 * the car-info and extra-data getters expect their objects to exist. A nested user-info class
 * keeps the buyer's personal details in preferences as JSON between sessions.
 */
package com.garrinor.shijia.buycar.model;

import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.framework.base.model.CacheInMemoryFlag;
import com.garrinor.shijia.framework.base.model.CacheWillExpiredFlag;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.views.AppTextView;
import com.garrinor.shijia.usedcar.model.UsedCarOrder;
import com.garrinor.shijia.user.model.BuyCarTimeTricks;
import com.garrinor.shijia.user.model.CarInfo;
import com.garrinor.shijia.user.model.CarPrice;
import com.garrinor.shijia.user.model.CutPrice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * data related with order
 *
 */
public class BuyCarOrder extends NoTypedOrder.BaseOrder implements Serializable, CacheWriteResponse, CacheInMemoryFlag, CacheWillExpiredFlag {

    String orderNo;
    /**
     * Expected to hold one of the State_ constants from 1 to 11; any other value falls to the
     * default branches below, giving a dark colour, no icon and null status text.
     */
    int orderStatus;

    String updateTime;
    String createTime;
    String expirationTime;

    /**
     * Read only by getConfigInfo and getPopupUrl, which use it without a null check, so it must be
     * present before they are called.
     */
    ExtraDatas extraDatas;
    /**
     * Must be non-null before the design, model-name or image getters run, since they call into it
     * directly.
     */
    CarInfo carInfo;
    /**
     * Most price getters guard against null here, but getCarPriceIn10Thousands reads it directly
     * whenever there is no offer price.
     */
    CarPrice carPrice;

    String payAmount;
    /**
     * When null or empty, getPaidAmount reports payAmount instead.
     */
    String paidAmount;
    boolean canGotoNextStep;
    boolean hasScore;
    boolean limitedBuy;
    /**
     * Its presence alone marks the order as a hot sale; isHotSale checks nothing else.
     */
    HotSale hotSale;
    String orderId;
    boolean isRead;
    /**
     * Accepted quote; its carPrice takes priority over the carPrice field when both exist.
     */
    BuyCarOrderOffer offer;
    ArrayList<PayOrderListResponse.PayType> payTypes;
    /**
     * Source of all share and bargain data; a non-null instance with a null info URL still makes
     * canShare false.
     */
    CutPrice cutPrice;
    UsedCarOrder oldCarOrder;
    String shareInfo;
    String contractTime;
    String pickUpTime;
    /**
     * Optional; every loan getter returns null when it is absent.
     */
    Loan loan;
    List<String> phoneList;

    public BuyCarUserInfo getBuyCarUserInfo() {
        return buyCarUserInfo;
    }

    public void setBuyCarUserInfo(BuyCarUserInfo buyCarUserInfo) {
        this.buyCarUserInfo = buyCarUserInfo;
    }

    public BuyCarTimeTricks getTimeTricks() {
        return timeTricks;
    }

    public void setTimeTricks(BuyCarTimeTricks timeTricks) {
        this.timeTricks = timeTricks;
    }

    BuyCarTimeTricks timeTricks;

    /*
        上传个人信息
     */
    BuyCarUserInfo buyCarUserInfo;

    /**
     * Only orderId is set; every other field keeps its default of null, 0 or false until filled
     * in, so the null-guarded getters return their fallbacks.
     */
    public BuyCarOrder(String orderId) {
        this.orderId = orderId;
    }

    public long getHotSaleFollowCount() {
        // Returns 0 when there is no hot-sale data, so callers need not check isHotSale first.
        return hotSale != null ? hotSale.getFollowCount() : 0;
    }

    public boolean isHotSale() {
        return hotSale != null;
    }

    public boolean isLimitedBuy() {
        return limitedBuy;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * 上传的个人信息
     */
    public static class BuyCarUserInfo implements Serializable {
        /**
         * Stays 0 unless the four-argument constructor or setType changes it; that constructor
         * sets 1.
         */
        int type = 0;

        String name;
        String phone;
        String email;
        String idNo;

        public BuyCarUserInfo(String name, String phone, String email, String idNo) {
            // Marks the record as filled, unlike the no-argument constructor, which leaves 0.
            this.type = 1;
            this.name = name;
            this.phone = phone;
            this.email = email;
            this.idNo = idNo;
        }

        public BuyCarUserInfo() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getIdNo() {
            return idNo;
        }

        // 将个人信息缓存
        public void cache() {
            // Serialises this object as JSON under the preference key "BuyCarUserInfoCache",
            // replacing any earlier copy; getCache reads the same key.
            PreferenceUtils.putAsJson("BuyCarUserInfoCache", this);
        }

        // 获取缓存
        public static BuyCarUserInfo getCache() {
            // Never returns null: with nothing stored, a blank instance with type 0 and null
            // fields is returned instead.
            BuyCarUserInfo cache = PreferenceUtils.getAsJson("BuyCarUserInfoCache", BuyCarUserInfo.class);
            if(cache == null) {
                cache = new BuyCarUserInfo();
            }

            return cache;
        }

    }

    /**
     * 贷款配置信息
     */
    static class Loan implements Serializable {
        /**
         * These values reach callers only through the loan getters on the outer order.
         */
        String actionUrl;
        String loanStatusName;
        String toLoanUrl;
        String toLoanUrlName;

    }

    static class ExtraDatas implements Serializable {
        String configInfo;
        String popupUrl;
    }

    @Nullable
    public BuyCarOrderOffer getOffer() {
        return offer;
    }

    /**
     * Status codes compared against orderStatus; they run from 1 to 11 with no gaps.
     */
    public static final int State_WaitGetPrice = 1;         // 等待报价
    public static final int State_WaitPayBuyCarDeposit = 2; // 等待支付购车订金
    public static final int State_WaitEvidenceCreated = 3;      // 等待提交购车凭证
    public static final int State_EvidenceCreated = 4;          // 提交购车凭证
    public static final int State_Complete = 5;                 // 订单完成
    public static final int State_Refunding = 6;                // 正在退款
    public static final int State_Refunded = 7;                 // 完成退款
    public static final int State_Cancel = 8;                   // 订单取消
    public static final int State_WaitPayTimeOut = 9;           // 超时未支付
    public static final int State_WaitBuyCarTimeOut = 10;       // 超时未提交购车凭证
    public static final int State_WaitPickCar = 11;             // 待提车

    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getModelName() {
        // The model, design and display-name getters all return the same carInfo display name.
        return carInfo.getDisplayName();
    }

    public String getDesignId() {
        return carInfo.getDesignId();
    }

    public String getDesignName() {
        return carInfo.getDisplayName();
    }

    public String getDesignShowName() {
        return carInfo.getDisplayName();
    }

    public String getImgUrl() {
        return carInfo.getImgUrl();
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public Date getExpirationTime() {
        // Parsed again from the stored text through TimeUtils.parseTime on every call.
        return TimeUtils.parseTime(expirationTime);
    }

    public String getCancelReason() {
        // Always empty; no field holds a cancel reason.
        return "";
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPaidAmount() {
        // Example: paidAmount "" with payAmount "5000" gives "5000"; paidAmount "3000" gives
        // "3000".
        return TextUtils.isEmpty(paidAmount) ? payAmount : paidAmount;
    }

    public String getCarPriceIn10Thousands() {
        // The offer price wins when present: its Float is unboxed, passed to
        // CommonUtil.moneyIn10Thousands, and the result is joined to "" to make a String.
        if( offer != null && offer.getCarPrice() != null ) {
            return "" + CommonUtil.moneyIn10Thousands(offer.getCarPrice().floatValue());
        }

        // Without an offer price this path falls back to carPrice's getXiaomaPrice, so carPrice
        // must be non-null here.
        return String.valueOf(CommonUtil.moneyIn10Thousands(carPrice.getXiaomaPrice()));
    }

    public String getRealPrice() {
        // Gives an empty string when there is no price data, whereas the guide-price getters below
        // give null.
        return carPrice != null ? carPrice.getRealPrice() : "";
    }

    public String getCarPrice() {
        return carPrice != null ? CommonUtil.getIntString(carPrice.getXiaomaPrice()) : "";
    }

    public String getGuidedPriceIn10Thousands() {
        return carPrice != null ? String.valueOf(CommonUtil.moneyIn10Thousands(carPrice.getGuidePrice())) : null;
    }

    public String getGuidedPrice() {
        return carPrice != null ? carPrice.getGuidePrice() : null;
    }

    public String getVouchersUrl() {
        // Always empty.
        return "";
    }

    public boolean isRead() {
        return isRead;
    }

    public ArrayList<PayOrderListResponse.PayType> getPayTypes() {
        return payTypes;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public String getConfigInfo() {
        return extraDatas.configInfo;
    }

    public String getPopupUrl() {
        return extraDatas.popupUrl;
    }

    public boolean canShare() {
        // True only when cutPrice exists and has a non-null info URL; getShareUrl returns that
        // same URL.
        return cutPrice != null && cutPrice.getCutPriceInfoUrl() != null;
    }

    public UsedCarOrder getOldCarOrder() {
        return oldCarOrder;
    }

    /**
     * 砍价URL
     */
    public String getShareUrl() {
        return cutPrice != null ? cutPrice.getCutPriceInfoUrl() : null;
    }

    /**
     * 砍价活动分享图片
     */
    public String getShareImageUrl() {
        return cutPrice != null ? cutPrice.getShareImageUrl() : null;
    }

    /**
     * 砍价金额
     */
    public String getShareMoney() {
        return cutPrice != null ? cutPrice.getCutPriceMoney() : null;
    }

    /**
     * 砍价结束时间
     */
    public Date getCutPriceEndTime() {

        // Returns null in three cases: no cutPrice, a non-empty cutPrice info URL, or no end time.
        // A parsed date comes back only when the info URL is null or empty and an end time is set.
        return cutPrice == null || !TextUtils.isEmpty(cutPrice.getCutPriceInfoUrl()) || cutPrice.getCutPriceEndTime() == null
                ? null
                : TimeUtils.parseTime(cutPrice.getCutPriceEndTime());
    }

    public String getContractTime() {
        return contractTime;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public ColorStateList getStateRelatedColor() {
        ColorStateList color;
        // Colour groups: green for 5 and 1; orange for 2, 6, 3 and 11; red for 7, 10, 9 and 8;
        // dark for 4 and any unknown value. The colour is fetched from resources through
        // MyAppUtils.getRes() on every call.
        switch (orderStatus) {
            case State_Complete:
            case State_WaitGetPrice:
                color = MyAppUtils.getRes().getColorStateList(R.color.text_color_green);
                break;
            case State_WaitPayBuyCarDeposit:
            case State_Refunding:
            case State_WaitEvidenceCreated:
            case State_WaitPickCar:
                color = MyAppUtils.getRes().getColorStateList(R.color.text_color_orange);
                break;
            case State_Refunded:
            case State_WaitBuyCarTimeOut:
            case State_WaitPayTimeOut:
            case State_Cancel:
                color = MyAppUtils.getRes().getColorStateList(R.color.text_color_red);
                break;
            case State_EvidenceCreated:
            default:
                color = MyAppUtils.getRes().getColorStateList(R.color.text_color_dark);
                break;
        }

        return color;
    }

    public boolean isPaySucState() {
        // True for codes 3, 4, 5 and 11; the refund codes 6 and 7 and every other code give false.
        switch (orderStatus) {
            case State_WaitEvidenceCreated:
            case State_EvidenceCreated:
            case State_Complete:
            case State_WaitPickCar:
                return true;
        }
        return false;
    }

    public boolean isCancelState() {
        // True for codes 8, 9 and 10; the refund codes are not counted as cancelled.
        switch (orderStatus) {
            case State_Cancel:
            case State_WaitPayTimeOut:
            case State_WaitBuyCarTimeOut:
                return true;
        }
        return false;
    }

    public AppTextView.Icon getStateIcon() {
        AppTextView.Icon stateIcon = null;
        // Returns null for unknown codes. Timeout codes reuse the icon of the step they timed out
        // on: 9 shares the deposit icon with 2, and 10 shares the evidence icon with 4. Codes 6
        // and 7 share one refund icon.
        switch (orderStatus) {
            case BuyCarOrder.State_WaitGetPrice:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Bao;
                break;
            case BuyCarOrder.State_WaitPayBuyCarDeposit:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Fu;
                break;
            case BuyCarOrder.State_WaitEvidenceCreated:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Ding;
                break;
            case BuyCarOrder.State_EvidenceCreated:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Ping;
                break;
            case BuyCarOrder.State_Complete:
                stateIcon = AppTextView.Icon.Icon_OrderState_OK;
                break;
            case BuyCarOrder.State_Refunding:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Tui;
                break;
            case BuyCarOrder.State_Refunded:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Tui;
                break;
            case BuyCarOrder.State_Cancel:
                stateIcon = AppTextView.Icon.Icon_OrderState_Fail;
                break;
            case BuyCarOrder.State_WaitPayTimeOut:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Fu;
                break;
            case BuyCarOrder.State_WaitBuyCarTimeOut:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Ping;
                break;
            case BuyCarOrder.State_WaitPickCar:
                stateIcon = AppTextView.Icon.Icon_OrderState_PY_Ti;
                break;
            default:
                break;
        }
        return stateIcon;
    }

    public String getStateFormatInList() {
        String stateStr = null;
        // Only the two refund codes produce text; every other code, known or not, gives null.
        switch (orderStatus) {
            case State_WaitGetPrice:
                break;
            case State_WaitPayBuyCarDeposit:
                break;
            case State_WaitEvidenceCreated:
                break;
            case State_EvidenceCreated:
                break;
            case State_Complete:
                break;
            case State_WaitBuyCarTimeOut:
                break;
            case State_WaitPayTimeOut:
                break;
            case State_WaitPickCar:
                break;
            case State_Refunding:
                stateStr = "退款中";
                break;
            case State_Refunded:
                stateStr = "退款成功";
                break;
            case State_Cancel:
                break;
            default:
                break;
        }

        return stateStr;
    }

    public String getStateFormatInDetailTitle() {
        // Starts from the list text so an unknown code falls through to it, which makes the result
        // null for any unknown code. Codes 8, 9 and 10 share one title.
        String stateStr = getStateFormatInList();
        switch (orderStatus) {
            case State_WaitGetPrice:
                stateStr = "等待报价";
                break;
            case State_WaitPayBuyCarDeposit:
                stateStr = "报价单";
                break;
            case State_WaitEvidenceCreated:
                stateStr = "等待购车凭证";
                break;
            case State_EvidenceCreated:
                stateStr = "购车凭证";
                break;
            case State_WaitPickCar:
                stateStr = "待提车";
                break;
            case State_Complete:
                stateStr = "成功购车";
                break;
            // ----------- 以下状态皆为“订单失效”
            case State_Cancel:
            case State_WaitBuyCarTimeOut:
            case State_WaitPayTimeOut:
                stateStr = "订单失效";
                break;
            case State_Refunding:
                stateStr = "退款中";
                break;
            case State_Refunded:
                stateStr = "退款成功";
                break;
            default:
                break;
        }

        return stateStr;
    }

    @Override
    public int getValidTime() {
        // Fixed validity value of 20 returned through the overridden hook; the cache subclass
        // returns the same value.
        return 20;
    }

    public String getCreateTime() {
        return createTime;
    }


    // 贷款相关属性
    public String getToLoanImgUrlName() {
        // Each loan getter returns null when the order carries no loan data.
        return loan !=null ? loan.toLoanUrlName : null;
    }
    public String getToLoanImgUrl() {
        return loan !=null ? loan.toLoanUrl : null;
    }

    public String getLoanStatusName() {
        return loan !=null ? loan.loanStatusName : null;
    }

    public String getLoanActionUrl() {
        return loan !=null ? loan.actionUrl : null;
    }

    public boolean equals(BuyCarOrder newOne) {
        // Orders match by orderId alone; a null argument or a null id on this order gives false,
        // so two orders without ids never match.
        if (newOne != null && orderId != null) {
            return orderId.equals(newOne.orderId);
        }

        return false;
    }
}
