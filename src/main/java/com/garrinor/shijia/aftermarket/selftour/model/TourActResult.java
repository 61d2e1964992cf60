/*
 * Holds one self-tour activity as a serializable bean of display fields: destination, mileage,
 * start time, vehicle limit, prices, participant logos, images, organizer and review status.
 * Several text getters lazily replace a null field with an empty string and store it back. After
 * the first read, that field stays non-null until a setter puts null in again. The other getters
 * return whatever is stored, including null.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import java.io.Serializable;

public class TourActResult implements Serializable {

    /**
     * Fixed version id, so serialized instances keep matching while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 4388115326749617904L;
    private int id;
    private String name;
    private String destArea; // 目的地区域
    private String driveMil; // 行车公里数
    private String driveMilUnit; // 行车公里数单位
    private String startTime; // 开始时间
    private String limitCar; // 限制车型
    private String adultCost; // 成人单价
    private String childCost; // 儿童单价
    private String almostCose; // 所需总成本
    private String joinPersons; // 参与的车主logo
    private String interestPersons; // 感兴趣的车主logo
    private String actImgUrl;
    private String orgLogo;
    private String orgName;
    private int status; // 1 未审核 2 未通过 3 已通过
    private String statusName;// 状态名称
    private String linkUrl; // 分享地址

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @param linkUrl the linkUrl to set
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDestArea() {
        // Normalizes null to an empty string and writes it back, so text views and string joins
        // never get null from this getter.
        if(destArea == null) {
            destArea = "";
        }
        return destArea;
    }

    public void setDestArea(String destArea) {
        this.destArea = destArea;
    }

    public String getDriveMil() {
        if(driveMil == null) {
            driveMil = "";
        }
        return driveMil;
    }

    public void setDriveMil(String driveMil) {
        this.driveMil = driveMil;
    }

    /**
     * Unit text paired with driveMil. Both default to empty, so they can be joined for display
     * without a null check.
     */
    public String getDriveMilUnit() {
        if(driveMilUnit == null) {
            driveMilUnit = "";
        }
        return driveMilUnit;
    }

    public void setDriveMilUnit(String driveMilUnit) {
        this.driveMilUnit = driveMilUnit;
    }

    /**
     * Returns null when unset, with no empty-string fallback, unlike destArea.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLimitCar() {
        if(limitCar == null) {
            limitCar = "";
        }
        return limitCar;
    }

    public void setLimitCar(String limitCar) {
        this.limitCar = limitCar;
    }

    /**
     * Same lazy null-to-empty normalization. An unset price reads as an empty string rather than
     * zero, so callers must handle empty before parsing it as a number.
     */
    public String getAdultCost() {
        if(adultCost == null) {
            adultCost = "";
        }
        return adultCost;
    }

    public void setAdultCost(String adultCost) {
        this.adultCost = adultCost;
    }

    public String getChildCost() {
        if(childCost == null) {
            childCost = "";
        }
        return childCost;
    }

    public void setChildCost(String childCost) {
        this.childCost = childCost;
    }

    /**
     * Unlike the price getters, this returns null when unset, with no empty-string fallback.
     */
    public String getAlmostCost() {
        return almostCose;
    }

    public void setAlmostCost(String almostCost) {
        this.almostCose = almostCost;
    }

    /**
     * Raw logo string as received, null when unset.
     */
    public String getJoinPersons() {
        return joinPersons;
    }

    public void setJoinPersons(String joinPersons) {
        this.joinPersons = joinPersons;
    }

    public String getInterestPersons() {
        return interestPersons;
    }

    public void setInterestPersons(String interestPersons) {
        this.interestPersons = interestPersons;
    }

    /**
     * Returns the raw code. statusName is set separately and is not derived from it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getActImgurl() {
        return actImgUrl;
    }

    public void setActImgurl(String actImgurl) {
        this.actImgUrl = actImgurl;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
