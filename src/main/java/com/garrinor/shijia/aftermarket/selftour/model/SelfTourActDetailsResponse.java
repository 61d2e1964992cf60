/*
 * Carries the details of one self-tour activity in a single nested ActDetailsModel. The model
 * holds the name, destination, driving distance with its unit, timing, costs, joinPersons and
 * interestPersons, a status code with its text, organisation fields, images and a list of
 * ActInfoResult entries. Values are kept as stored, costs included as strings, and every getter
 * returns its field unchanged, so fields that were never set come back as null.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.List;

public class SelfTourActDetailsResponse implements ResponseBody {

    /**
     * serialVersionUID pins the Java serialization version; changing it stops earlier serialized
     * copies from being read back.
     */
    private static final long serialVersionUID = 1145241739373213940L;
    /**
     * The whole payload sits in this one model; it stays null until setModel is called or a
     * deserializer fills it, and getModel substitutes no default.
     */
    private ActDetailsModel model;

    public ActDetailsModel getModel() {
        return model;
    }

    public void setModel(ActDetailsModel model) {
        this.model = model;
    }

    /**
     * ActDetailsModel is a non-static inner class, so each instance holds a reference to an
     * enclosing SelfTourActDetailsResponse, and Java serialization of a model writes that
     * enclosing response along with it.
     */
    public class ActDetailsModel implements Serializable{

        private int id;
        private String name;
        private String destArea;
        /**
         * driveMil holds only the amount as text and driveMilUnit its unit, so showing a distance
         * needs both fields.
         */
        private String driveMil;
        private String driveMilUnit;
        private String startTime;
        private String limitCar;
        /**
         * Costs are strings, not numbers, so any arithmetic on them needs parsing first.
         */
        private String adultCost;
        private String childCost;
        private String almostCose;
        private String joinPersons;
        private String interestPersons;
        /**
         * status is the raw int code and statusName its text; nothing here keeps the two
         * consistent.
         */
        private int status;
        private String statusName;
        /**
         * actImgUrl holds a single image address while actImgUrls holds a list; the two are set
         * independently.
         */
        private String actImgUrl;
        private String orgLogo;
        private String orgName;
        private String orgRemarks;
        private String orgCreateDate;
        private String actStartEndTime;
        private List<String> actImgUrls;
        /**
         * infos stays null when never set, unlike SelfTourOrderDetailsResponse.getInfos, which
         * swaps a null list for an empty one.
         */
        private List<ActInfoResult> infos;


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

        public String getActStartEndTime() {
            return actStartEndTime;
        }

        public void setActStartEndTime(String actStartEndTime) {
            this.actStartEndTime = actStartEndTime;
        }

        public List<String> getActImgUrls() {
            return actImgUrls;
        }

        public void setActImgUrls(List<String> actImgUrls) {
            this.actImgUrls = actImgUrls;
        }

        public List<ActInfoResult> getInfos() {
            return infos;
        }

        public void setInfos(List<ActInfoResult> infos) {
            this.infos = infos;
        }

    }
}
