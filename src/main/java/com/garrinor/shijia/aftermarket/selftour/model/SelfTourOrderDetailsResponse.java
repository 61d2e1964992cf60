/*
 * Carries one order's details: identifiers, activity name, time and place, cost, organisation,
 * status code and text, ActInfoResult entries, persons and PayType options. Most String getters
 * and all three list getters replace a null field with "" or a new ArrayList and store it back, so
 * callers get non-null values. getActStatus and getOrderCreateTime return the field as it is.
 * isPaySucState sorts status codes into paid or not paid, and getStateRelatedColor returns the
 * same green colour whatever the status.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import android.content.res.ColorStateList;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.PayType;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfTourOrderDetailsResponse implements CacheWriteResponse {
    /**
     * serialVersionUID versions this class for Java serialization; changing it makes earlier
     * serialized copies unreadable.
     */
    private static final long serialVersionUID = -4791174923130289689L;
    private int orderId;//订单号
    private String orderNo;//订单编号
    private String actName;//活动名称
    private String actTime;//活动时间
    private String orderCost;//订单费用
    /**
     * Raw int status compared against the ActStatus order constants, with statusName as its text.
     */
    private int status;
    private String statusName;//订单状态
    private String destArea;//活动目的地
    private String orgName;//机构名称
    private String actStartEndTime;//活动时限
    private List<ActInfoResult> infos;//上传资料摘要
    private List<PersonResult> persons;//参与人员
    private List<PayType> payTypes;//付款方式
    /**
     * actStatus is a String, unlike the int status, and its getter has no null fallback.
     */
    private String actStatus;
    private String orderCreateTime;

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * True only for ORDER_PAYED (1) and ORDER_PAY_FOR_ORG (2); ORDER_WAIT_PAY (0) and every other
     * code give false, for example status 3 gives false.
     */
    public boolean isPaySucState() {
        boolean paySucState;
        switch (status) {
            case ActStatus.ORDER_PAYED:
            case ActStatus.ORDER_PAY_FOR_ORG:
                paySucState = true;
                break;
            default:
                paySucState = false;
                break;
        }
        return paySucState;
    }

    /**
     * Looks up R.color.text_color_green through MyAppUtils.getRes() on each call, so the result
     * never depends on status.
     */
    public ColorStateList getStateRelatedColor(){
        return MyAppUtils.getRes().getColorStateList(R.color.text_color_green);
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * A null orderNo is replaced with "" and written back, so later calls see "" too;
     * setOrderNo(null) restores null until the next get.
     */
    public String getOrderNo() {
        if (orderNo == null) {
            orderNo = "";
        }
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getActName() {
        if (actName == null) {
            actName = "";
        }
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActTime() {
        if (actTime == null) {
            actTime = "";
        }
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getOrderCost() {
        if (orderCost == null) {
            orderCost = "";
        }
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

    public String getStatusName() {
        if (statusName == null) {
            statusName = "";
        }
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDestArea() {
        if (destArea == null) {
            destArea = "";
        }
        return destArea;
    }

    public void setDestArea(String destArea) {
        this.destArea = destArea;
    }

    public String getOrgName() {
        if (orgName == null) {
            orgName = "";
        }
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStartEndTime() {
        if (actStartEndTime == null) {
            actStartEndTime = "";
        }
        return actStartEndTime;
    }

    public void setActStartEndTime(String actStartEndTime) {
        this.actStartEndTime = actStartEndTime;
    }

    /**
     * Returns the stored list itself, first creating and storing an empty ArrayList when it was
     * null, so items a caller adds stay in this response.
     */
    public List<ActInfoResult> getInfos() {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        return infos;
    }

    public void setInfos(List<ActInfoResult> infos) {
        this.infos = infos;
    }

    public List<PersonResult> getPersons() {
        if (persons == null) {
            persons = new ArrayList<>();
        }
        return persons;
    }

    public void setPersons(List<PersonResult> persons) {
        this.persons = persons;
    }

    public List<PayType> getPayTypes() {
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        return payTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }
}
