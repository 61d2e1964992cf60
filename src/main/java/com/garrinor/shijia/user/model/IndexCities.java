/*
 * Groups city data: a list of available cities and a list of coming cities, the current city as a
 * full IndexCity, and the location city kept only as a name string.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.common.model.IndexCity;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexCities implements Serializable {

    /**
     * Both lists start empty, so the getters return a list until a setter replaces it, possibly
     * with null.
     */
    private ArrayList<IndexCity> availableCities=new ArrayList<IndexCity>();
    private ArrayList<IndexCity> comingCities=new ArrayList<IndexCity>();
    /**
     * currentCity is an IndexCity object while locationCity is a plain string, and nothing here
     * compares the two or keeps them in step.
     */
    IndexCity currentCity;

    String locationCity;

    public ArrayList<IndexCity> getAvailableCities() {
        return availableCities;
    }

    public void setAvailableCities(ArrayList<IndexCity> availableCities) {
        this.availableCities = availableCities;
    }

    public ArrayList<IndexCity> getComingCities() {
        return comingCities;
    }

    public void setComingCities(ArrayList<IndexCity> comingCities) {
        this.comingCities = comingCities;
    }


    public IndexCity getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(IndexCity currentCity) {
        this.currentCity = currentCity;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }


}
