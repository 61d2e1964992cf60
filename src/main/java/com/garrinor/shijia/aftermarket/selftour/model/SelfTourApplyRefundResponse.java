/*
 * Reply to a refund application: a name, an int status and an activity status text, with
 * isRefundState telling whether status is one of the refund order codes.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class SelfTourApplyRefundResponse implements ResponseBody {
    private static final long serialVersionUID = -4791174923130289689L;
    private String name;
    private int status;
    private String actStatusName;//活动状态

    /**
     * True only for ORDER_REQ_REFUNDING, ORDER_REFUNDING and ORDER_REFUNDED (3, 4, 5); for example
     * status 1 (ORDER_PAYED) or 6 gives false, as does any code outside 0 to 7.
     */
    public boolean isRefundState() {
        boolean refundState;
        switch (status) {
            case ActStatus.ORDER_REQ_REFUNDING:
            case ActStatus.ORDER_REFUNDING:
            case ActStatus.ORDER_REFUNDED:
                refundState = true;
                break;
            default:
                refundState = false;
                break;
        }
        return refundState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActStatusName() {
        return actStatusName;
    }

    public void setActStatusName(String actStatusName) {
        this.actStatusName = actStatusName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
