/*
 * Builds the request for car rules under the userdata/car/rule command.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.RestRequest;

public class CarRuleRequest extends RestRequest {

    public CarRuleRequest(String rule_version, String provinceName) {
        super();
        setCmd("userdata/car/rule");
        // Each filter is added only when non-null and non-empty, so passing neither sends the bare
        // command.
        if(!TextUtils.isEmpty(rule_version)){
            parameters.put("version", rule_version);
        }
        if(!TextUtils.isEmpty(provinceName)){
            parameters.put("provinceName", provinceName);
        }


    }



}
