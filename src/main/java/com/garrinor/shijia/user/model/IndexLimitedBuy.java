/*
 * Limited-time sale block from the index layout: a title, a link for more, and a list of
 * LimitedBuyData entries. Each entry carries its times, brand and model ids, a display name, a
 * model image and a discount split into prefix, number and suffix. IndexLayoutData parses it
 * straight from a section's data map.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class IndexLimitedBuy implements Serializable {
    String title;
    String linkMore;
    List<LimitedBuyData> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkMore() {
        return linkMore;
    }

    public void setLinkMore(String linkMore) {
        this.linkMore = linkMore;
    }

    public List<LimitedBuyData> getItems() {
        return items;
    }

    public void setItems(List<LimitedBuyData> items) {
        this.items = items;
    }


    public static class LimitedBuyData implements Serializable {
        private int activityId;
        private String startTime;
        private String endTime;
        private String extraInfo;
        private int brandId;
        private String modelId;
        private String displayName;
        private ModelImage modelImage;
        private DiscountRate discountRate;
        private String brandLogoUrl;

        public int getActivityId() {
            return activityId;
        }

        public String getStartTime() {
            return startTime;
        }

        public Date getEndTime() {
            // Parses the stored string with TimeUtils.parseTime on every call, while getStartTime
            // returns its string untouched.
            return TimeUtils.parseTime(endTime);
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getModelId() {
            return modelId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public ModelImage getModelImage() {
            return modelImage;
        }

        public DiscountRate getDiscountRate() {
            return discountRate;
        }

        public String getBrandLogoUrl() {
            return brandLogoUrl;
        }
    }

    /**
     * URL and link for one entry's model image.
     */
    public class ModelImage implements Serializable {
        private String url;
        private String link;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Discount given as an int amount with separate prefix and suffix strings, all passed through
     * unchanged.
     */
    public class DiscountRate implements Serializable {
        private String discountPrefix;
        private int discountAmount;
        private String discountSuffix;

        public String getDiscountPrefix() {
            return discountPrefix;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public String getDiscountSuffix() {
            return discountSuffix;
        }
    }

}
