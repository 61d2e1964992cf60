/*
 * Promotion block from the index layout, parsed by IndexLayoutData from a section's data map: a
 * title, a link for more and PromotionBuyData entries. It mirrors IndexLimitedBuy, with these
 * differences: its own ModelImage and DiscountRate types, brandId as a string, endTime returned as
 * raw text rather than a Date, and no brand logo.
 */
package com.garrinor.shijia.user.model;

import java.io.Serializable;
import java.util.List;

public class IndexPromotionBuy implements Serializable {

    String title;
    String linkMore;
    List<PromotionBuyData> items;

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

    public List<PromotionBuyData> getItems() {
        return items;
    }

    public void setItems(List<PromotionBuyData> items) {
        this.items = items;
    }


    public static class PromotionBuyData implements Serializable {

        private int activityId;
        private String startTime;
        private String endTime;
        private String extraInfo;
        /**
         * Kept as a string here, where the limited-buy entry uses an int.
         */
        private String brandId;
        private String modelId;
        private String displayName;
        private IndexPromotionBuy.ModelImage modelImage;

        public DiscountRate getDiscountRate() {
            return discountRate;
        }

        /**
         * Resolves to this file's DiscountRate, not the limited-buy one, so the two types are not
         * interchangeable.
         */
        private IndexPromotionBuy.DiscountRate discountRate;

        public int getActivityId() {
            return activityId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            // Returns the raw string; no time parsing is done here.
            return endTime;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getBrandId() {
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


    }

    /**
     * Same fields as the limited-buy ModelImage, but a separate type; the same holds for
     * DiscountRate below.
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
