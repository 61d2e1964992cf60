/*
 * Serializable holder for one follower count, which is zero until set.
 */
package com.garrinor.shijia.buycar.model;

import java.io.Serializable;

public class HotSale implements Serializable{
    private int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
