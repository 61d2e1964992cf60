/*
 * Response carrying one ActDetailsModel with the details of an activity: names, area, mileage,
 * times, costs, head counts, status, images, organizer data and notice entries. Callers read the
 * model with getModel and then use its accessors.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.ResponseBody;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息详情接口
 */
public class SelfTourActDetailsResponse implements ResponseBody {

	private static final long serialVersionUID = 1145241739373213940L;
	/**
	 * Null until it is set by deserialization or by setModel.
	 */
	private ActDetailsModel model;

	public ActDetailsModel getModel() {
		return model;
	}

	public void setModel(ActDetailsModel model) {
		this.model = model;
	}

	/**
	 * Inner class, not static, so each instance is tied to an enclosing
	 * SelfTourActDetailsResponse. Its fields are private and reached only through the plain
	 * accessors below, which neither validate nor convert anything.
	 */
	public class ActDetailsModel implements Serializable{

		/**
		 * 活动ID
		 */
		private int id;
		/**
		 * 活动名称
		 */
		private String name;
		/**
		 * 目的地
		 */
		private String destArea;
		/**
		 * 活动里程
		 */
		private String driveMil;
		/**
		 * 里程单位
		 */
		private String driveMilUnit;
		/**
		 * 出发时间
		 */
		private String startTime;
		/**
		 * 车辆限制
		 */
		private String limitCar;
		/**
		 * 成人费用
		 */
		private String adultCost;
		/**
		 * 儿童费用
		 */
		private String childCost;
		/**
		 * 全包费（年卡）
		 */
		private String almostCose;
		/**
		 * 参与人数
		 */
		private String joinPersons;
		/**
		 * 感兴趣人数
		 */
		private String interestPersons;
		/**
		 * 活动状态
		 */
		private int status;
		/**
		 * 状态名称
		 */
		private String statusName;
		/**
		 * 图片路径
		 */
		private String actImgUrl;
		/**
		 * 主办方头像
		 */
		private String orgLogo;
		/**
		 * 主办方名称
		 */
		private String orgName;
		/**
		 * 主办方简介
		 */
		private String orgRemarks;
		/**
		 * 企业创建时间
		 */
		private String orgCreateDate;
		/**
		 * 活动起止时间
		 */
		private String actStartEndTime;
		/**
		 * 主机方详情图
		 */
		private List<String> actImgUrls;
		/**
		 * 须知结果类
		 */
		private List<ActInfoResult> infos;

		/**
		 * The id is an int and defaults to 0 when not set.
		 */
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
			return destArea;
		}

		public void setDestArea(String destArea) {
			this.destArea = destArea;
		}

		/**
		 * Mileage is kept as text, with its unit in a separate field. Callers that need a number
		 * must parse it and must handle null.
		 */
		public String getDriveMil() {
			return driveMil;
		}

		public void setDriveMil(String driveMil) {
			this.driveMil = driveMil;
		}

		public String getDriveMilUnit() {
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
			return limitCar;
		}

		public void setLimitCar(String limitCar) {
			this.limitCar = limitCar;
		}

		/**
		 * Adult, child and the almostCose amount are all Strings, so no numeric rules apply here.
		 * Any formatting or parsing happens outside this class.
		 */
		public String getAdultCost() {
			return adultCost;
		}

		public void setAdultCost(String adultCost) {
			this.adultCost = adultCost;
		}

		public String getChildCost() {
			return childCost;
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
		 * The join and interest head counts are also text, not integers.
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
		 * status is a raw int with no mapping in this class; statusName holds its text as a
		 * separate value.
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

		public String getActImgUrl() {
			return actImgUrl;
		}

		public void setActImgUrl(String actImgUrl) {
			this.actImgUrl = actImgUrl;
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

		public String getOrgRemarks() {
			return orgRemarks;
		}

		public void setOrgRemarks(String orgRemarks) {
			this.orgRemarks = orgRemarks;
		}

		public String getOrgCreateDate() {
			return orgCreateDate;
		}

		public void setOrgCreateDate(String orgCreateDate) {
			this.orgCreateDate = orgCreateDate;
		}

		/**
		 * The start and end times are held together in one string with no parsing done here.
		 */
		public String getActStartEndTime() {
			return actStartEndTime;
		}

		public void setActStartEndTime(String actStartEndTime) {
			this.actStartEndTime = actStartEndTime;
		}

		/**
		 * Returns the stored list itself and not a copy, so changes made through it alter the
		 * model. The value is null if never set.
		 */
		public List<String> getActImgUrls() {
			return actImgUrls;
		}

		public void setActImgUrls(List<String> actImgUrls) {
			this.actImgUrls = actImgUrls;
		}

		/**
		 * Same as actImgUrls: the stored list or null, with ActInfoResult items.
		 */
		public List<ActInfoResult> getInfos() {
			return infos;
		}

		public void setInfos(List<ActInfoResult> infos) {
			this.infos = infos;
		}
	}

}
