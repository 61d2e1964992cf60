/*
 * Wraps a single KQOrderInfo payload, held in the kuaiqian field and returned by its getter.
 */
package com.garrinor.shijia.utils.pay;

import com.garrinor.shijia.model.base.BaseRestResponse;

public class KQOrderInfoResponse implements BaseRestResponse {
    KQOrderInfo kuaiqian;

    public KQOrderInfo getKuaiqian() {
        return kuaiqian;
    }
}
