/*
 * Holds one car trim as read from a server payload, reconciling paired fields where the payload
 * may fill either one: name or designName, guidedPrice or guidePrice, and the newer commonBuyWays
 * block or the older plain buyWays name list. Callers read purchase options through getBuyWays,
 * which turns either source into BuyWay items, and the two string helpers then map those items to
 * button labels. Equality, hashing and toString all go through getName, so two designs with the
 * same displayed name count as the same entry in sets and maps, whatever their ids.
 */
package com.garrinor.shijia.user.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CarDesign implements Serializable {

    String designName;
    String id;
    String imgUrl;
    String guidedPrice;
    String[] colors;
    String[] innerColors;
    String name;
    String[] purchasesTimes;
    String atm;
    String displacement;
    String guidePrice;
    String modelName;
    String year;
    String description;
    boolean selected;
    LinkedHashMap<String, String> map;
    Loan loan;

    String[] buyWays;//老接口，新的放在commonBuyWays中
    CommonBuy commonBuyWays;

    public void setYear(String year) {
        this.year = year;
    }

    public CarDesign(String id) {
        this.id = id;
    }

    /**
     * Falls back to designName when name is null or empty; for example, name "" with designName
     * "A" gives "A".
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? designName : name;
    }

    public LinkedHashMap<String, String> getMap() {
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CarDesign ? getName().equals(((CarDesign) o).getName()) : false;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, so hashing does not fail when both name fields are empty.
        String n = getName();
        return n == null ? 0 : n.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Returns the same atm field as getAtm.
     */
    public String getSpecCore() {
        return atm;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setMap(LinkedHashMap<String, String> map) {
        this.map = map;
    }

    String brandName;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGuidedPrice() {
        // Uses guidePrice only when guidedPrice is null or empty.
        return TextUtils.isEmpty(guidedPrice) ? guidePrice : guidedPrice;
    }

    public String getAtm() {
        return atm;
    }

    public String[] getColors() {
        return colors;
    }

    public String[] getInnerColors() {
        return innerColors;
    }

    public void setInnerColors(String[] innerColors) {
        this.innerColors = innerColors;
    }

    public String[] getPurchasesTimes() {
        return purchasesTimes;
    }

    /**
     * commonBuyWays wins whenever it is set, even if its items are null. Otherwise each legacy
     * name becomes a BuyWay with no status, so isHighLink is false for all of them: buyWays
     * {"A","B"} gives two items named A and B. Returns null when neither source is present.
     */
    public BuyWay[] getBuyWays() {
        BuyWay[] items = null;
        if (commonBuyWays != null) {
            items = commonBuyWays.items;
        } else if (buyWays != null) {
            items = new BuyWay[buyWays.length];
            for (int i = 0, length = items.length; i < length; i++) {
                items[i] = new BuyWay();
                items[i].name = buyWays[i];
            }
        }
        return items;
    }

    /**
     * Keeps the order of getBuyWays; highlighted entries get the fixed "//#1a65eb" prefix before
     * the name, and the others keep the bare name.
     */
    public String[] getBuyWaysStyled() {
        BuyWay[] temp = getBuyWays();
        String[] btns = new String[temp.length];
        for (int i = 0, length = temp.length; i < length; i++) {
            if (temp[i].isHighLink()) {
                btns[i]="//#1a65eb" + temp[i].getName();
            } else {
                btns[i]=temp[i].getName();
            }
        }
        return btns;
    }

    public String[] getBuyWaysNoStyled() {
        BuyWay[] temp = getBuyWays();
        String[] btns = new String[temp.length];
        for (int i = 0, length = temp.length; i < length; i++) {
            btns[i] = temp[i].getName();
        }
        return btns;
    }

    public String getLoanImgUrl() {
        // Null when the payload had no loan block.
        return loan != null ? loan.imgUrl : null;
    }

    static class Loan implements Serializable {

        BuyWay[] items;
        String imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public static class BuyWay implements Serializable {

        String name;//文案
        String status;//0-无链接，1-有链接

        public String getName() {
            return name;
        }

        public boolean isHighLink() {
            // Only the exact string "1" counts; null or any other status is not highlighted.
            return "1".equals(status);
        }
    }

    public class CommonBuy implements Serializable {

        BuyWay[] items;
        List<ImageUrl> imgUrls;

        public List<ImageUrl> getImgUrls() {
            // Creates and keeps an empty list on the first call, so callers never get null.
            if (imgUrls == null) {
                imgUrls = new ArrayList<ImageUrl>();
            }
            return imgUrls;
        }

        public BuyWay[] getItems() {
            return items;
        }
    }

    public class ImageUrl implements Serializable {

        private String url;

        public String getImgUrl() {
            return url;
        }
    }

    public CommonBuy getCommonBuyWays() {
        // Lazily creates an empty CommonBuy and stores it, so after this call getBuyWays reads
        // that block's items rather than the legacy buyWays names.
        if (commonBuyWays == null) {
            commonBuyWays = new CommonBuy();
        }
        return commonBuyWays;
    }
}
