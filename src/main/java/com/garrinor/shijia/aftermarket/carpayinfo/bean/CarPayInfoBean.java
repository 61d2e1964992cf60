/*
 * One violation row as used by the pay-info screens: id, time, location, count, degree,
 * coordination fee, reason and whether it can be paid on the owner's behalf. Every field is a
 * string except the boolean canCommission. CarPayInfoResponse groups these rows into three lists,
 * and CarPayInfoData turns those lists into titled sections. getCountValue returns count as an
 * int.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import java.io.Serializable;

public class CarPayInfoBean implements Serializable {
    private String locationName;//违章详细名称
    private String violationId;
    private String time;
    private String location;
    private String count;
    private String degree;
    private String cooperPoundage;//协作费
    private String reason;
    private boolean canCommission;

    /**
     * The constructor sets every field except locationName, which stays null until setLocationName
     * is called.
     */
    public CarPayInfoBean(String violationId, String time, String location, String count, String degree, String cooperPoundage, String reason, boolean canCommission) {
        this.violationId = violationId;
        this.time = time;
        this.location = location;
        this.count = count;
        this.degree = degree;
        this.cooperPoundage = cooperPoundage;
        this.reason = reason;
        this.canCommission = canCommission;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCount() {
        return count;
    }

    /**
     * A null or empty count gives 0, and any other text is parsed as an int. So "3" gives 3, while
     * text such as "3.5" throws NumberFormatException.
     */
    public int getCountValue() {
        return (count == null || count.length() <= 0) ? 0 : Integer.parseInt(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCooperPoundage() {
        return cooperPoundage;
    }

    public void setCooperPoundage(String cooperPoundage) {
        this.cooperPoundage = cooperPoundage;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCanCommission() {
        return canCommission;
    }

    public void setCanCommission(boolean canCommission) {
        this.canCommission = canCommission;
    }
}
