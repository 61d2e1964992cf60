/*
 * Models one car-purchase order: its status code, car and price details, buyer info, offer, share,
 * loan and extra data. orderStatus holds one of the State_ codes 1 to 11, and the state methods
 * map that code to a color, an icon, labels and the paid or cancelled checks, with unknown codes
 * falling to defaults. Optional nested blocks are read through null-guarded getters. Buyer details
 * can come from a BuyCarUserInfo cached in the default SharedPreferences, and the cache interfaces
 * together with getValidTime of 20 flag the order for caching.
 */
package com.garrinor.shijia.model.user.buycar;

import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.model.base.CacheInMemoryFlag;
import com.garrinor.shijia.model.base.CacheWillExpiredFlag;
import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.common.NoTypedOrder;
import com.garrinor.shijia.model.user.usedcar.UsedCarOrder;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.gson.GsonUtil;
import com.garrinor.shijia.views.AppTextView.Icon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class BuyCarOrder
	extends NoTypedOrder.BaseOrder
	implements Serializable, CacheWriteResponse, CacheInMemoryFlag, CacheWillExpiredFlag {
	public final static int State_WaitGetPrice = 1;
	public final static int State_WaitPayBuyCarDeposit = 2;
	public final static int State_WaitEvidenceCreated = 3;
	public final static int State_EvidenceCreated = 4;
	public final static int State_Complete = 5;
	public final static int State_Refunding = 6;
	public final static int State_Refunded = 7;
	public final static int State_Cancel = 8;
	public final static int State_WaitPayTimeOut = 9;
	public final static int State_WaitBuyCarTimeOut = 10;
	public final static int State_WaitPickCar = 11;

	String id;
	/**
	 * Holds one of the State_ codes, and setOrderStatus can change it locally.
	 */
	int orderStatus;
	String orderNo;
	String modelName;
	String designId;
	String designName;
	String designShowName;
	String atm;
	String displacement;
	String imgUrl;
	String createTime;
	String updateTime;
	String exteriorColor;
	String purchasesTime;
	String buyWay;
	String licenseCityName;
	String pickCityName;
	String expirationTime;
	String payAmount;
	String paidAmount; //已支付金额
	float carPrice; // 车报价
	String guidedPrice;
	String idNo;
	String userName;
	String email;
	String phone;
	String vouchersUrl;
	boolean read;
	/**
	 * When it is present with a price, that price takes the place of carPrice in
	 * getCarPriceIn10Thousands.
	 */
	BuyCarOrderOffer offer;
	String haggleId;
	String pickUpTime;
	String cancelReason;
	Share share;

	/**
	 * Starts as an empty list, unlike payTypes, which stays null unless it is set.
	 */
	ArrayList<PriceLevel> priceLevels = new ArrayList<>();

	int attendance;
	String endDate;
	ArrayList<PayOrderListResponse.PayType> payTypes;
	UsedCarOrder oldCarOrder;
	String shareInfo;
	String cutPriceEndTime;
	String contractTime;
	ExtraDatas extraDatas;
	Loan loan;

	/**
	 * Only the id is set here; every other field keeps its Java default until it is filled
	 * elsewhere.
	 */
	public BuyCarOrder(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getModelName() {
		return modelName;
	}

	public String getDesignId() {
		return designId;
	}

	public String getDesignName() {
		return designName;
	}

	public String getDesignShowName() {
		return designShowName;
	}

	public String getAtm() {
		return atm;
	}

	public String getDisplacement() {
		return displacement;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getExteriorColor() {
		return exteriorColor;
	}

	public String getPurchasesTime() {
		return purchasesTime;
	}

	public String getBuyWay() {
		return buyWay;
	}

	public String getLicenseCityName() {
		return licenseCityName;
	}

	public String getPickCityName() {
		return pickCityName;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Parses the stored text with TimeUtils.parseTime on each call.
	 */
	public Date getExpirationTime() {
		return TimeUtils.parseTime(expirationTime);
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public String getPayAmount() {
		return payAmount;
	}

	/**
	 * Falls back to payAmount when paidAmount is null or empty.
	 */
	public String getPaidAmount() {
		return TextUtils.isEmpty(paidAmount) ? payAmount : paidAmount;
	}

	/**
	 * Uses the offer's price when the offer and its price are both non-null, and otherwise the
	 * order's own carPrice; the number becomes text by string concatenation.
	 */
	public String getCarPriceIn10Thousands() {
		return (offer != null && offer.getCarPrice() != null)
				? (MyUtil.moneyIn10Thousands(offer.getCarPrice().floatValue()) + "")
				: MyUtil.moneyIn10Thousands(carPrice) + "";
	}
	public String getCarPrice() {
		return MyUtil.getIntString(carPrice);
	}

	public String getGuidedPriceIn10Thousands() {
		return String.valueOf(MyUtil.moneyIn10Thousands(guidedPrice));
	}
	public String getGuidedPrice() {
		return guidedPrice;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * True only when all four fields are empty; a single filled field makes it false.
	 */
	public boolean isUserInfoEmpty() {
		return TextUtils.isEmpty(userName)
			&& TextUtils.isEmpty(phone)
			&& TextUtils.isEmpty(idNo)
			&& TextUtils.isEmpty(email);
	}

	/**
	 * Overwrites all four fields, copying nulls as well; userInfo itself must not be null, because
	 * it is dereferenced.
	 */
	public void setUserInfo(BuyCarUserInfo userInfo) {
		setUserName(userInfo.name);
		setPhone(userInfo.phone);
		setEmail(userInfo.email);
		setIdNo(userInfo.idNo);
	}

	public String getVouchersUrl() {
		return vouchersUrl;
	}

	public boolean isRead() {
		return read;
	}

	@Nullable
	public BuyCarOrderOffer getOffer() {
		return offer;
	}

	public String getHaggleId() {
		return haggleId;
	}

	public int getAttendance() {
		return attendance;
	}

	public String getEndDate() {
		return endDate;
	}

	public ArrayList<PriceLevel> getPriceLevels() {
		return priceLevels;
	}

	public ArrayList<PayOrderListResponse.PayType> getPayTypes() {
		return payTypes;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setOrderStatus(int newStatus) {
		this.orderStatus = newStatus;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	/**
	 * Both extraDatas getters return null when that block is absent.
	 */
	public String getConfigInfo() {
		return extraDatas != null ? extraDatas.configInfo : null;
	}

	public String getPopupUrl() {
		return extraDatas != null ? extraDatas.popupUrl : null;
	}

	/**
	 * The presence of share gates the share getters and getCutPriceEndTime.
	 */
	public boolean canShare() {
		return share != null;
	}

	public UsedCarOrder getOldCarOrder() {
		return oldCarOrder;
	}

	public String getShareUrl() {
		return share == null ? null : share.shareUrl;
	}
	public String getShareImageUrl() {
		return share == null ? null : share.shareImageUrl;
	}

	public String getShareMoney() {
		return share == null ? null : share.shareMoney;
	}

	/**
	 * Returns null unless share data exists, even when cutPriceEndTime is set.
	 */
	public Date getCutPriceEndTime() {
		return !canShare() ? null : TimeUtils.parseTime(cutPriceEndTime);
	}

	public String getContractTime() {
		return contractTime;
	}

	public String getPickUpTime() {
		return pickUpTime;
	}

	/**
	 * Red is for cancelled, refunded and timed-out orders, green for orders that are complete or
	 * awaiting a price, and orange for in-progress states. EvidenceCreated and unknown codes get
	 * the dark color.
	 */
	public ColorStateList getStateRelatedColor() {
		switch (orderStatus) {
			case State_Cancel:
			case State_Refunded:
			case State_WaitPayTimeOut:
			case State_WaitBuyCarTimeOut: // 失效
				return MyApp.getRes().getColorStateList(R.color.text_color_red);
			case State_Complete:
			case State_WaitGetPrice: // 等待报价
				return MyApp.getRes().getColorStateList(R.color.text_color_green);
			case State_WaitPayBuyCarDeposit:
			case State_WaitEvidenceCreated: // 待买车凭证
			case State_Refunding:
			case State_WaitPickCar:
				return MyApp.getRes().getColorStateList(R.color.text_color_orange);
			default:
		}
		return MyApp.getRes().getColorStateList(R.color.text_color_dark);
	}
	/**
	 * True only for WaitEvidenceCreated, EvidenceCreated, Complete and WaitPickCar.
	 */
	public boolean isPaySucState() {
		switch (orderStatus) {
			case State_WaitEvidenceCreated: // 待买车凭证
			case State_EvidenceCreated: // 已出买车凭证
			case State_Complete: // 已成功买车
			case State_WaitPickCar:
				return true;
			default:
		}
		return false;
	}

	/**
	 * Refunded orders are not counted as cancelled here, even though they share the red color.
	 */
	public boolean isCancelState() {
		switch (orderStatus) {
			case State_Cancel: // 已取消
			case State_WaitPayTimeOut:
			case State_WaitBuyCarTimeOut: // 失效
				return true;
			default:
		}
		return false;
	}

	/**
	 * Every State_ code has an icon, and unknown codes give null. WaitPayTimeOut reuses the icon
	 * of WaitPayBuyCarDeposit, and WaitBuyCarTimeOut reuses the icon of EvidenceCreated.
	 */
	public Icon getStateIcon() {
		switch (orderStatus) {
			case State_Refunding:
				return Icon.Icon_OrderState_PY_Tui; // 退款中
			case State_Refunded:
				return Icon.Icon_OrderState_PY_Tui; // 退款成功
			case State_Cancel:
				return Icon.Icon_OrderState_Fail; // 已取消
			case State_Complete:
				return Icon.Icon_OrderState_OK; //完成
			case State_WaitGetPrice: // 等待报价
				return Icon.Icon_OrderState_PY_Bao;
			case State_WaitPayBuyCarDeposit:
				return Icon.Icon_OrderState_PY_Fu; // 待付款
			case State_WaitEvidenceCreated: // 待买车凭证
				return Icon.Icon_OrderState_PY_Ding;
			case State_EvidenceCreated: // 已出买车凭证
				return Icon.Icon_OrderState_PY_Ping;

			case State_WaitPayTimeOut:
				return Icon.Icon_OrderState_PY_Fu; // 待付款超时
			case State_WaitBuyCarTimeOut: // 失效
				return Icon.Icon_OrderState_PY_Ping;
			case State_WaitPickCar:
				return Icon.Icon_OrderState_PY_Ti;
		}
		return null;
	}

	/**
	 * Only the two refund states have a list label; every other code returns null.
	 */
	public String getStateFormatInList() {
		switch (orderStatus) {
			case BuyCarOrder.State_Refunding:
				return "退款中";
			case BuyCarOrder.State_Refunded:
				return "退款成功";
		}
		return null;
	}

	/**
	 * Refunding and unknown codes reach the final call, so Refunding shows its list label and
	 * unknown codes get null.
	 */
	public String getStateFormatInDetailTitle() {
		switch (orderStatus) {
			case BuyCarOrder.State_WaitGetPrice:
				return "等待报价"; // 等待报价
			case BuyCarOrder.State_WaitPayBuyCarDeposit:
				return "报价单"; // 待付款
			case BuyCarOrder.State_WaitEvidenceCreated: // 待买车凭证
				return "等待购车凭证";
			case BuyCarOrder.State_EvidenceCreated: // 已出买车凭证
				return "购车凭证";
			case BuyCarOrder.State_Complete: //完成
				return "成功购车";
			case State_Refunded: // 退款成功
				return getStateFormatInList();
			case BuyCarOrder.State_Cancel: // 已取消
			case BuyCarOrder.State_WaitPayTimeOut: // 待付款超时
			case BuyCarOrder.State_WaitBuyCarTimeOut: // 失效
				return "订单失效";
			case BuyCarOrder.State_WaitPickCar:
				return "待提车";
		}
		return getStateFormatInList();
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Share, ExtraDatas and Loan hold optional blocks that are read only through the order's
	 * null-guarded getters.
	 */
	static class Share implements Serializable {
		String shareUrl;
		String shareImageUrl;
		String shareMoney;
	}
	static class ExtraDatas implements Serializable{
		String configInfo;
		String popupUrl;
	}
	static class Loan implements Serializable {
		String loanStatusName;
		String actionUrl;
		String toLoanUrl;
		String toLoanUrlName;
	}
	/**
	 * Each loan getter returns null when no loan block exists.
	 */
	public String getToLoanImgUrlName() {
		return loan != null ? loan.toLoanUrlName : null;
	}
	public String getToLoanImgUrl() {
		return loan != null ? loan.toLoanUrl : null;
	}
	public String getLoanStatusName() {
		return loan != null ? loan.loanStatusName : null;
	}
	public String getLoanActionUrl() {
		return loan != null ? loan.actionUrl : null;
	}
	/**
	 * Matches by id only; a null argument or a null id on this order gives false. Because the
	 * parameter type is BuyCarOrder, this method is chosen only when the argument's static type is
	 * BuyCarOrder.
	 */
	public boolean equals(BuyCarOrder buyCarOrder) {
		return buyCarOrder != null
			&& id != null
			&& id.equals(buyCarOrder.id);
	}
	public static class BuyCarUserInfo implements Serializable {
		/**
		 * getCache uses this as its empty fallback, which leaves every field null.
		 */
		private BuyCarUserInfo() {}
		public BuyCarUserInfo(String userName, String phone, String email, String idNo) {
			this.name = userName;
			this.phone = phone;
			this.email = email;
			this.idNo = idNo;
		}
		String name;
		String phone;
		String email;
		String idNo;
		public String getName() {return name;}
		public String getPhone() {return phone;}
		public String getEmail() {return email;}
		public String getIdNo() {return idNo;}
		/**
		 * commit() writes synchronously, unlike the apply() used for the cached cities.
		 */
		public void cache() {
			MyApp.getDefaultSP().edit().putString("BuyCarUserInfoCache", GsonUtil.gson.toJson(this)).commit();
		}
		/**
		 * Never returns null: a missing or unparsable entry yields an empty instance.
		 */
		public static BuyCarUserInfo getCache() {
			String json = MyApp.getDefaultSP().getString("BuyCarUserInfoCache", null);
			if (json != null) {
				try{
					return GsonUtil.gson.fromJson(json, BuyCarUserInfo.class);
				}catch (Exception e){}
			}
			return new BuyCarUserInfo();
		}
	}
	@Override
	public int getValidTime() {
		return 20;
	}
}
