/*
 * One section of an index layout reply: a type string plus a raw data map whose shape depends on
 * the section. On its first call, each typed getter turns the map back into JSON with
 * GsonUtil.restGson, parses it into the matching class, then keeps the result in its own field.
 * Nothing here checks type, so the caller must pick the getter that fits the section; any getter
 * will parse the same map.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.common.model.IndexBanner;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.showorder.model.ShowOrderResponse;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class IndexLayoutData implements Serializable {

    private List<IndexBanner> bannerList;
    private IndexLimitedBuy limitedBuy;
    private IndexPromotionBuy promotionBuy;
    private IndexOperation operation;
    private List<EntranceMenu> menuList;
    /**
     * Raw, untyped map as decoded; every getter below reads from it, and a getter that has already
     * cached its result no longer sees changes to it.
     */
    LinkedHashMap data;
    String type;
    private ShowOrderResponse showOrder;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<IndexBanner> getBannerList() {
        if (bannerList == null) {
            // Banners come wrapped in an items list, so the map is parsed as BannerResult and only
            // its items are kept. If parsing yields null, the field stays null and the next call
            // tries again.
            BannerResult bannerResult = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), BannerResult.class);
            if (bannerResult != null) {
                bannerList = bannerResult.getItems();
            }
        }
        return bannerList;
    }

    public List<EntranceMenu> getEntranceMenuList() {
        if (menuList == null) {
            // Same wrapping as the banners: the menu list sits under items.
            EntranceMenuResult menuResult = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), EntranceMenuResult.class);
            if (menuResult != null) {
                menuList = menuResult.getItems();
            }
        }
        return menuList;
    }

    public IndexLimitedBuy getLimitedBuy() {
        if (limitedBuy == null) {
            // Here the whole map is the IndexLimitedBuy, with no items wrapper; the same holds for
            // the promotion, operation and show-order getters below.
            limitedBuy = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), IndexLimitedBuy.class);
        }
        return limitedBuy;
    }

    public IndexPromotionBuy getPromotionBuy() {
        if (promotionBuy == null) {
            promotionBuy = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), IndexPromotionBuy.class);
        }
        return promotionBuy;
    }

    public IndexOperation getOperation() {
        if (operation == null) {
            operation = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), IndexOperation.class);
        }
        return operation;
    }

    public ShowOrderResponse getShowOrderList() {
        if (showOrder == null) {
            showOrder = GsonUtil.fromJson(GsonUtil.restGson.toJson(data), ShowOrderResponse.class);
        }
        return showOrder;
    }

    /**
     * Wrappers used only to reach the items list inside data.
     */
    public class BannerResult implements Serializable {
        private List<IndexBanner> items;

        public List<IndexBanner> getItems() {
            return items;
        }
    }

    public class EntranceMenuResult implements Serializable {
        private List<EntranceMenu> items;

        public List<EntranceMenu> getItems() {
            return items;
        }
    }



}
