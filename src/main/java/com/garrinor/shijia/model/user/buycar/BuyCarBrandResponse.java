/*
 * Car brand response plus a title and two HaggleList sections, wantbuy and haggles; only the two
 * lists have getters.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.user.trydrive.CarBrandResponse;

public class BuyCarBrandResponse extends CarBrandResponse {
    String title;
    HaggleList wantbuy;
    HaggleList haggles;

    public HaggleList getWantbuy() {
        return wantbuy;
    }

    public HaggleList getHaggles() {
        return haggles;
    }
}
