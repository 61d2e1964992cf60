/*
 * Car-owner profile as shown to users: identity, contact, experience text, rating, review counts,
 * gallery images, evaluation tags and earnings figures held as strings. Setters cover the editable
 * profile values, and equality is decided by id.
 */
package com.garrinor.shijia.model.common;

import java.io.Serializable;
import java.util.ArrayList;

public class Driver implements Serializable {
    /**
     * Sex itself is stored as a string, so isWomen compares against the text "1" rather than these
     * ints.
     */
    public static final int Sex_Man = 0, Sex_Women = 1;
    String id;
    String avatarUrl;
    String name;
    String phone;
    String serviceTimes;
    String driveAges;
    String drivedCars;
    String carAges;
    float rate;
    String sex;
    String languages;
    int goodCount, middleCount, inferiorCount;
    String carDisplayName;

    /**
     * Both collections start empty instead of null, so their getters are safe to loop over unless
     * an assignment replaces them with null.
     */
    GalleryImage[] galleries = new GalleryImage[0];
    String selfDescription;
    ArrayList<ColorTag> evaluateTags = new ArrayList<>();//评论标签
    String earnToday;
    String earnWeek;
    String earnMouth;
    String earnTotal;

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

    public boolean isWomen() {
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
        // The int count is stored as its decimal text, e.g. 12 becomes "12".
        this.serviceTimes = serviceTimes + "";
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
        // Equal when it is the same object or the other Driver's id matches this id as text; a
        // null id here becomes the text "null" before comparing, so two Drivers with null ids are
        // equal only when they are the same object.
        return (o == this) || (o instanceof Driver && (id + "").equals(((Driver) o).id)) || super.equals(o);
    }
}
