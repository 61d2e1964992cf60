/*
 * Response to a refund application, giving the order's status code, the activity status name and a
 * name. isRefundState checks the code against the refund constants in ActStatus.
 */
package com.garrinor.shijia.model.selftour;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.model.base.ResponseBody;

public class SelfTourApplyRefundResponse implements ResponseBody {

	private static final long serialVersionUID = -4791174923130289689L;

	@SerializedName("status")
	private int status;
	
	@SerializedName("actStatusName")
	private String actStatusName;
	
	@SerializedName("name")
	private String name;
	
	/**
	 * True only for statuses 3, 4 and 5: refund under review, refund pending payment, and
	 * refunded. For example, status 1 (paid) or 0 (waiting for payment) gives false.
	 */
	public boolean isRefundState(){
		switch (status) {
		case ActStatus.ORDER_REQ_REFUNDING:
		case ActStatus.ORDER_REFUNDING:
		case ActStatus.ORDER_REFUNDED:
			return true;
		default:
			return false;
		}
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getActStatusName() {
		return actStatusName;
	}

	public void setActStatusName(String actStatusName) {
		this.actStatusName = actStatusName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
