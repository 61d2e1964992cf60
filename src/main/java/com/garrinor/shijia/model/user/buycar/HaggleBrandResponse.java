/*
 * Response for the haggle brand listing: on top of the inherited brand data it carries a title and
 * two haggle lists, want-to-buy and haggles.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.user.CarBrandResponse;

public class HaggleBrandResponse extends CarBrandResponse {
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
