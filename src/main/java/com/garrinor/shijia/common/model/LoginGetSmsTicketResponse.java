/*
 * Response body carrying an SMS ticket, the number that receives it and an expiry timestamp.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

public class LoginGetSmsTicketResponse implements ResponseBody {

    String ticket;
    String receiveNumber;
    Long expireTimestamp;

    public String getTicket() {
        return ticket;
    }

    public String getReceiveNumber() {
        return receiveNumber;
    }

    public Long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * A null expiry counts as not expired. Otherwise the TimeUtils.getNetDate millis are compared
     * with the stamp: a stamp of 1000 at time 1001 gives true, and equal values give false.
     */
    public boolean isExpired() {
        return expireTimestamp != null && TimeUtils.getNetDate().getTime() > expireTimestamp;
    }
}
