/*
 * Response to an SMS-ticket request: the ticket, the number to receive it on, and an expiry time
 * in milliseconds.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.utils.TimeUtils;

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

    public boolean isExpired() {
        // Compares network time in milliseconds with the expiry; a missing expiry means the ticket
        // is never treated as expired.
        return expireTimestamp != null && TimeUtils.getNetDate().getTime() > expireTimestamp;
    }
}
