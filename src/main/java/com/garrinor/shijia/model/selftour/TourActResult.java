/*
 * Plain Serializable bean describing one self-drive tour activity: destination, distance, start
 * time, car limit, per-person costs, attendance counts, status, and organizer details. Six text
 * getters store "" in place of null, while the rest return whatever was set, null included. Two
 * accessor pairs use names that differ from their backing fields, so field-based and
 * accessor-based code see different spellings.
 */
package com.garrinor.shijia.model.selftour;

import java.io.Serializable;

/** 自驾游活动*/
public class TourActResult implements Serializable {
	private static final long serialVersionUID = 4388115326749617904L;
	private int id;
	private String name;
	private String destArea;
	private String driveMil;
	private String driveMilUnit;
	private String startTime;
	private String limitCar;
	private String linkUrl;
	private String adultCost;
	private String childCost;
	/**
	 * The field is spelled almostCose, but its accessors are getAlmostCost and setAlmostCost.
	 */
	private String almostCose;
	private String joinPersons;
	private String interestPersons;
	private int status;
	private String statusName;
	private String actImgUrl;
	private String orgLogo;
	private String orgName;

	public String getLinkUrl() {
		return linkUrl;
	}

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

	/**
	 * Stores "" when the value is null. driveMil, driveMilUnit, limitCar, adultCost and childCost
	 * follow the same rule.
	 */
	public String getDestArea() {
		if(destArea == null)
			destArea = "";
		return destArea;
	}

	public void setDestArea(String destArea) {
		this.destArea = destArea;
	}

	/**
	 * The distance value and its unit are separate strings, and each falls back to "" on its own.
	 */
	public String getDriveMil() {
		if(driveMil == null)
			driveMil = "";
		return driveMil;
	}

	public void setDriveMil(String driveMil) {
		this.driveMil = driveMil;
	}

	public String getDriveMilUnit() {
		if(driveMilUnit == null)
			driveMilUnit = "";
		return driveMilUnit;
	}

	public void setDriveMilUnit(String driveMilUnit) {
		this.driveMilUnit = driveMilUnit;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getLimitCar() {
		if(limitCar == null)
			limitCar = "";
		return limitCar;
	}

	public void setLimitCar(String limitCar) {
		this.limitCar = limitCar;
	}

	/**
	 * A missing cost reads as "" here, whereas the order list's getAdultCost falls back to "0".
	 */
	public String getAdultCost() {
		if(adultCost == null)
			adultCost = "";
		return adultCost;
	}

	public void setAdultCost(String adultCost) {
		this.adultCost = adultCost;
	}

	public String getChildCost() {
		if(childCost == null)
			childCost = "";
		return childCost;
	}

	public void setChildCost(String childCost) {
		this.childCost = childCost;
	}

	/**
	 * Has no null fallback, unlike the adult and child cost getters.
	 */
	public String getAlmostCost() {
		return almostCose;
	}

	public void setAlmostCost(String almostCost) {
		this.almostCose = almostCost;
	}

	/**
	 * Both attendance counts are held as strings and may be null.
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

	/**
	 * The accessor pair uses actImgurl with a lowercase u, while the field is actImgUrl.
	 */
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
