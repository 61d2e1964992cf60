/*
 * Holds one violation entry from the car pay info reply, with text fields for place, time, count,
 * degree, fee and reason. It also carries the canCommission flag, which decides whether the entry
 * can be paid on the user's behalf.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.BaseBean;

public class CarPayInfoBean extends BaseBean {
    private String violationId;
    private String locationName;
    private String time;
    private String location;
    private String count;
    private String degree;
    private String cooperPoundage;
    private String reason;
    private boolean canCommission;


    /**
     * Sets every field except locationName, which stays null until setLocationName is called. The
     * argument order puts time before location.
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
     * Parses count as a decimal integer, so "3" gives 3, while null or "" gives 0 instead of
     * throwing. Any other non-numeric text, including padded text such as " 3", or a value outside
     * the int range makes Integer.parseInt throw NumberFormatException.
     */
    public int getCountValue(){
        if(count != null && count.length()>0){
            return Integer.parseInt(count);
        }else{
            return 0;
        }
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
