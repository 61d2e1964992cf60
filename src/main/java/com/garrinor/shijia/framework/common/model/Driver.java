/*
 * Holds a driver's profile: identity, contact, rating, experience texts, gallery images,
 * evaluation counts with colored tags, and earnings texts. Many numeric values are stored as
 * strings, and two drivers are equal when their ids are. The nested ColorTag and GalleryImage
 * types are Serializable like Driver, so a whole Driver, with its tags and images, can be passed
 * as one serialized object.
 */
package com.garrinor.shijia.framework.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Driver implements Serializable{
    /**
     * The sex field is a String, so isWomen compares it with the text "1" and not with these int
     * constants.
     */
    public final static int Sex_Man = 0;
    public final static int Sex_Women = 1;

    String id;// id
    String avatarUrl;// 头像url
    String name;// 名字
    String phone;// 电话
    float rate;// 分数
    String serviceTimes;// 服务次数
    String driveAges;// 驾龄
    String sex; //0男  1女
    String selfDescription;//个人介绍

    String carAges;// 车龄
    String drivedCars;// 已开车型
    String languages;// 语言能力
    /**
     * Starts as an empty array, so getGalleries gives an empty array rather than null unless the
     * field is replaced.
     */
    GalleryImage[] galleries = new GalleryImage[0];


    int goodCount;  //好评数
    int middleCount; //中评
    int inferiorCount; //差评
    /**
     * Starts empty, so getEvaluateTags gives an empty list rather than null unless the field is
     * replaced.
     */
    ArrayList<ColorTag> evaluateTags = new ArrayList<>();

    String carDisplayName; //车型
    String earnToday; //今日收入
    String earnWeek; // 本周收入
    String earnMouth; //本月收入
    String earnTotal; //累计收入

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public String getServiceTimes() {
        return serviceTimes;
    }

    public String getDriveAges() {
        return driveAges;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarAges() {
        return carAges;
    }

    public String getDrivedCars() {
        return drivedCars;
    }

    public String getLanguages() {
        return languages;
    }

    public boolean isWomen(){
        // Any other value, including null or "0", counts as not women.
        return "1".equals(sex);
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getMiddleCount() {
        return middleCount;
    }

    public int getInferiorCount() {
        return inferiorCount;
    }

    public ArrayList<ColorTag> getEvaluateTags() {
        return evaluateTags;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setServiceTimes(int serviceTimes) {
        // The count is kept as text, so setServiceTimes(12) makes getServiceTimes return "12".
        this.serviceTimes = serviceTimes+"";
    }

    public void setDriveAges(String driveAges) {
        this.driveAges = driveAges;
    }

    public void setCarAges(String carAges) {
        this.carAges = carAges;
    }

    public void setDrivedCars(String drivedCars) {
        this.drivedCars = drivedCars;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public GalleryImage[] getGalleries() {
        return galleries;
    }

    public String getSelfDescription() {
        return selfDescription;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setMiddleCount(int middleCount) {
        this.middleCount = middleCount;
    }

    public void setInferiorCount(int inferiorCount) {
        this.inferiorCount = inferiorCount;
    }

    public String getCarDisplayName() {
        return carDisplayName;
    }

    public String getEarnToday() {
        return earnToday;
    }

    public String getEarnWeek() {
        return earnWeek;
    }

    public String getEarnMouth() {
        return earnMouth;
    }

    public String getEarnTotal() {
        return earnTotal;
    }

    @Override
    public boolean equals(Object o) {
        // Checks for the same object first, then compares ids as text. A null id becomes "null"
        // here, so a driver whose id is null does not match another driver whose id is null.
        if(o==this)return true;
        if(o instanceof Driver){
            return (id+"").equals(((Driver) o).id);
        }
        // For an object that is not a Driver, this falls back to Object identity, which is already
        // known to be false at this point.
        return super.equals(o);
    }

    public static class ColorTag implements Serializable{
        String id;
        String tagName;
        String colorCode;

        public String getColorCode() {
            // Adds a leading # when it is missing: "FF0000" gives "#FF0000", "#FF0000" is returned
            // unchanged, and null stays null.
            return colorCode == null ? null :
                    colorCode.startsWith("#") ? colorCode: "#"+colorCode;
        }

        public String getTagName() {
            return tagName;
        }
    }

    public static class GalleryImage implements Serializable{
        String smallUrl;
        String bigUrl;

        public String getSmallUrl() {
            return smallUrl;
        }

        public String getBigUrl() {
            return bigUrl;
        }
    }
}
