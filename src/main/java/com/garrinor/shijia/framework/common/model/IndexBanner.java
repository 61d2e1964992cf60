package com.garrinor.shijia.framework.common.model;

import java.io.Serializable;

/**
 * One banner picture; a tap opens linkUrl.
 */
public class IndexBanner implements Serializable {
    String imageUrl;
    String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
