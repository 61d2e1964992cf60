/*
 * Holds one serializable car design record with its model, brand, spec, price, colours and
 * purchase options, read through getters. Name and price each come from one of two fields, falling
 * back to the second when the first is null or empty. Purchase options come either from the nested
 * loan object or from the plain buyWays string array, and the styled and plain string views are
 * both built from getBuyWays. Equality and hashing both go through getName, so two designs with
 * the same effective name count as equal whatever their ids.
 */
package com.garrinor.shijia.model.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CarDesign implements Serializable {
    LinkedHashMap<String, String> map;
    String id;
    String modelName;
    String brandName;
    String description;
    String atm;
    String displacement;
    String[] colors;
    boolean selected;

    String imgUrl;
    String[] buyWays;
    String[] purchasesTimes;
    Loan loan;

    String guidePrice;
    String guidedPrice;
    String name;
    String designName;
    public CarDesign(String id) {
        this.id = id;
    }

    public String getName() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty name also falls back to
        // designName.
        return TextUtils.isEmpty(name) ? designName : name;
    }

    public LinkedHashMap<String, String> getMap() {
        return map;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof CarDesign) {
            return getName().equals(((CarDesign) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A design with no name in either field hashes to 0.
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGuidedPrice() {
        // Same fallback rule as getName: an empty or null guidedPrice yields guidePrice.
        return TextUtils.isEmpty(guidedPrice) ? guidePrice : guidedPrice;
    }

    public String getAtm() {
        return atm;
    }

    public String[] getColors() {
        return colors;
    }

    public String[] getPurchasesTimes() {
        return purchasesTimes;
    }

    /**
     * Loan items take priority: when loan is set, its own array is returned as is and buyWays is
     * ignored even if present. Plain names are wrapped into BuyWay objects with no status, so none
     * of them is highlighted. Returns null when neither source is set.
     */
    public BuyWay[] getBuyWays() {
        BuyWay[] item = null;
        if (loan != null) {
            item = loan.items;
        } else if (buyWays != null) {
            item = new BuyWay[buyWays.length];
            for (int i = 0; i < item.length; i++) {
                item[i] = new BuyWay();
                item[i].name = buyWays[i];
            }
        }
        return item;
    }
    public String[] getBuyWaysStyled() {
        BuyWay[] buyWays = getBuyWays();
        // An empty array rather than null lets callers iterate without a check.
        if (buyWays == null) return new String[0];
        String[] buyWaysStyled = new String[buyWays.length];
        for (int i = 0; i < buyWaysStyled.length; i++) {
            if (buyWays[i].isHighLink()) {
                // Highlighted entries get a fixed prefix in front of the name, so a way with
                // status "1" and name "Loan" becomes the prefix followed directly by "Loan".
                buyWaysStyled[i] = "//#1a65eb" + buyWays[i].getName();
            }else {
                buyWaysStyled[i] = buyWays[i].getName();
            }
        }
        return buyWaysStyled;
    }

    public String[] getBuyWaysNoStyled() {
        BuyWay[] buyWays = getBuyWays();
        if (buyWays == null) return new String[0];
        String[] buyWaysStyled = new String[buyWays.length];
        for (int i = 0; i < buyWaysStyled.length; i++) {
            buyWaysStyled[i] = buyWays[i].getName();
        }
        return buyWaysStyled;
    }

    public String getLoanImgUrl() {
        return loan != null ? loan.imgUrl : null;
    }

    public boolean isSelected() {
        return selected;
    }


    static class Loan implements Serializable {
        BuyWay[] items;
        String imgUrl;
    }

    public static class BuyWay implements Serializable {
        String name;
        String status;

        public String getName() {
            return name;
        }

        public boolean isHighLink() {
            // Only the exact string "1" highlights; a null or any other status gives false.
            return "1".equals(status);
        }
    }
}
