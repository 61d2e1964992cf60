/*
 * Builds an argument-free request for the trydrive/check/return/tryfee command.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CheckTryFeeRequest extends RestRequest {

    public CheckTryFeeRequest() {
        setCmd("trydrive/check/return/tryfee");
    }
}
