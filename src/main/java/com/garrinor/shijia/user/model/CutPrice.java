/*
 * Details of a price-cut offer: the URL for its detail call, the sharer's image, the amount that
 * can be cut and the end time. All four are kept as strings exactly as received, with plain
 * getters and setters and no parsing or checks, so callers convert the amount and the time
 * themselves.
 */
package com.garrinor.shijia.user.model;

import java.io.Serializable;

public class CutPrice implements Serializable{

    //砍价详情接口url
    private String cutPriceInfoUrl;
    //[分享人图片]
    private String shareImageUrl;
    //[可以砍价的金额]
    private String cutPriceMoney;
    //[砍价结束时间]
    private String cutPriceEndTime;

    public String getCutPriceInfoUrl() {
        return cutPriceInfoUrl;
    }

    public void setCutPriceInfoUrl(String cutPriceInfoUrl) {
        this.cutPriceInfoUrl = cutPriceInfoUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getCutPriceMoney() {
        return cutPriceMoney;
    }

    public void setCutPriceMoney(String cutPriceMoney) {
        this.cutPriceMoney = cutPriceMoney;
    }

    public String getCutPriceEndTime() {
        return cutPriceEndTime;
    }

    public void setCutPriceEndTime(String cutPriceEndTime) {
        this.cutPriceEndTime = cutPriceEndTime;
    }
}
