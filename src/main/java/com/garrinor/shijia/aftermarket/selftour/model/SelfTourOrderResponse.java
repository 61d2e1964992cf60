/*
 * Holds the parsed list of the user's self-drive tour orders, with Gson filling fields by their
 * @SerializedName keys. Callers reach the list through getDatas, which delegates to getOrders so
 * list code never sees null. Each Order is one row. Its text getters replace a missing value in
 * one of three ways: storing "", returning "0", or returning a fresh empty list. Some getters
 * still return null.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import android.content.res.ColorStateList;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.common.model.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**自驾游订单*/
public class SelfTourOrderResponse implements ListResponseBody<SelfTourOrderResponse.Order> {
	private static final long serialVersionUID = -4791174923130289689L;
	/**
	 * The JSON key may be absent, so this field stays null until getOrders first runs.
	 */
	@SerializedName("orders")
	private List<Order> orders;

	/**
	 * On the first call with no list, creates an empty list and stores it, so later calls return
	 * the same instance and items added to it are kept.
	 */
	public List<Order> getOrders() {
		if(orders == null)
			orders = new ArrayList<>();
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}


	/**
	 * Routes the list-body contract through getOrders, so it shares the same lazily created list.
	 */
	@Override
	public List<Order> getDatas() {
		return getOrders();
	}

	/**
	 * One order entry of the "orders" array. It is a non-static inner class, so each instance
	 * belongs to an enclosing response.
	 */
	public class Order implements Serializable {
		private static final long serialVersionUID = 4344263297024515943L;
		@SerializedName("orderId")
		private int orderId;
		@SerializedName("orderNo")
		private String orderNo;
		@SerializedName("actName")
		private String actName;
		@SerializedName("actStatus")
		private String actStatus;
		@SerializedName("orderPersons")
		private String orderPersons;
		@SerializedName("actTime")
		private String actTime;
		@SerializedName("orderCost")
		private String orderCost;
		@SerializedName("status")
		private int status;
		@SerializedName("statusName")
		private String statusName;
		@SerializedName("payTypes")
		private List<PayType> payTypes;

		@SerializedName("adultNum")
		private int adultNum;
		@SerializedName("childNum")
		private int childNum;
		@SerializedName("adultCost")
		private String adultCost;
		@SerializedName("childCost")
		private String childCost;
		/**
		 * The key is spelled exactly as the JSON sends it. The getter returns null when it is
		 * missing.
		 */
		@SerializedName("almostCose")
		private String almostCose;
		@SerializedName("createTime")
		private String createTime;

		/**
		 * Stores "" in place of null, so a missing create time reads as an empty string from then
		 * on.
		 */
		public String getCreateTime() {
			if(createTime == null)
				createTime = "";
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}


		public int getOrderId() {
			return orderId;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public String getStatusName() {
			if(statusName == null)
				statusName = "";
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		/**
		 * Unlike getActName, this returns null when the key is missing.
		 */
		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getActName() {
			if(actName == null)
				actName = "";
			return actName;
		}

		public void setActName(String actName) {
			this.actName = actName;
		}

		public String getActStatus() {
			return actStatus;
		}

		public void setActStatus(String actStatus) {
			this.actStatus = actStatus;
		}

		public String getOrderPersons() {
			if(orderPersons == null)
				orderPersons = "";
			return orderPersons;
		}

		public void setOrderPersons(String orderPersons) {
			this.orderPersons = orderPersons;
		}

		public String getActTime() {
			return actTime;
		}

		public void setActTime(String actTime) {
			this.actTime = actTime;
		}

		public String getOrderCost() {
			if(orderCost == null)
				orderCost = "";
			return orderCost;
		}

		public void setOrderCost(String orderCost) {
			this.orderCost = orderCost;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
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
		 * Falls back to "0" without storing it, so the field itself stays null. For example, an
		 * order with no adultCost key displays "0".
		 */
		public String getAdultCost() {
			return adultCost != null ? adultCost : "0";
		}

		public void setAdultCost(String adultCost) {
			this.adultCost = adultCost;
		}

		public String getChildCost() {
			return childCost != null ? childCost : "0";
		}

		public void setChildCost(String childCost) {
			this.childCost = childCost;
		}

		public String getAlmostCose() {
			return almostCose;
		}

		public void setAlmostCose(String almostCose) {
			this.almostCose = almostCose;
		}

		/**
		 * When the field is null, this returns a new empty list on every call and never stores it,
		 * so items added to that list are lost.
		 */
		public List<PayType> getPayTypes() {
			return payTypes != null ? payTypes : new ArrayList<PayType>();
		}

		public void setPayTypes(List<PayType> payTypes) {
			this.payTypes = payTypes;
		}
		/**
		 * Returns the same orange color whatever the status is. It reads resources through
		 * MyAppUtils.getRes(), so application resources must be available.
		 */
		public ColorStateList getStateRelatedColor() {
			return MyAppUtils.getRes().getColorStateList(R.color.text_color_orange);
		}
	}
}
