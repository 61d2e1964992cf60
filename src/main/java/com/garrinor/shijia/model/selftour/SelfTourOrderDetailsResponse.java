/*
 * Holds the full detail of one self-drive tour order, with Gson filling fields by their
 * @SerializedName keys. Most text getters store "" in place of null, and the list getters store a
 * new empty list, so repeated reads return the same object. isPaySucState turns the numeric status
 * into a paid/not-paid flag. getStateRelatedColor supplies a fixed display color.
 */
package com.garrinor.shijia.model.selftour;

import android.content.res.ColorStateList;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.common.PayType;

import java.util.ArrayList;
import java.util.List;

public class SelfTourOrderDetailsResponse implements CacheWriteResponse {
    private static final long serialVersionUID = -4791174923130289689L;
    @SerializedName("orderId")
    private int orderId;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("orderCreateTime")
    private String orderCreateTime;
    @SerializedName("actName")
    private String actName;
    @SerializedName("actTime")
    private String actTime;
    @SerializedName("orderCost")
    private String orderCost;
    @SerializedName("status")
    private int status;
    @SerializedName("statusName")
    private String statusName;
    @SerializedName("destArea")
    private String destArea;
    @SerializedName("orgName")
    private String orgName;
    @SerializedName("actStatus")
    private String actStatus;
    @SerializedName("actStartEndTime")
    private String actStartEndTime;

    /**
     * The activity info, participant and payment-type sub-lists may all be missing from the JSON.
     * Their getters create and store empty lists.
     */
    @SerializedName("infos")
    private List<ActInfoResult> infos;
    @SerializedName("persons")
    private List<PersonResult> persons;
    @SerializedName("payTypes")
    private List<PayType> payTypes;

    /**
     * Returns null when the key is missing, unlike most other text getters here.
     */
    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * Only status 1 or 2 counts as paid. For example, status 2 returns true, while 0, 3 or a
     * negative value fall to default and return false.
     */
    public boolean isPaySucState() {
        switch (status) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }


    /**
     * Always returns green, whatever the status or the result of isPaySucState.
     */
    public ColorStateList getStateRelatedColor() {
        ColorStateList stateList = MyApp.getRes().getColorStateList(R.color.text_color_green);
        return stateList;
    }


    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Writes "" back into the field, so later reads and any serialization of this object see ""
     * rather than null.
     */
    public String getOrderNo() {
        if(orderNo == null)
            orderNo = "";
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

    public String getActTime() {
        if(actTime == null)
            actTime = "";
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

    public String getStatusName() {
        if(statusName == null)
            statusName = "";
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDestArea() {
        if(destArea == null)
            destArea = "";
        return destArea;
    }

    public void setDestArea(String destArea) {
        this.destArea = destArea;
    }

    public String getOrgName() {
        if(orgName == null)
            orgName = "";
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * May return null, because this getter has no fallback.
     */
    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStartEndTime() {
        if(actStartEndTime == null)
            actStartEndTime = "";
        return actStartEndTime;
    }

    public void setActStartEndTime(String actStartEndTime) {
        this.actStartEndTime = actStartEndTime;
    }

    /**
     * The empty list is stored on first access, so items a caller adds are kept on this response.
     */
    public List<ActInfoResult> getInfos() {
        if(infos == null)
            infos = new ArrayList<ActInfoResult>();
        return infos;
    }

    public void setInfos(List<ActInfoResult> infos) {
        this.infos = infos;
    }

    public List<PersonResult> getPersons() {
        if(persons == null)
            persons = new ArrayList<PersonResult>();
        return persons;
    }

    public void setPersons(List<PersonResult> persons) {
        this.persons = persons;
    }

    public List<PayType> getPayTypes() {
        if(payTypes == null)
            payTypes = new ArrayList<PayType>();
        return payTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }
}
