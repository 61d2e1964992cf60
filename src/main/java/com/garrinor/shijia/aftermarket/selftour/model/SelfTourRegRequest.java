/*
 * Builds the authenticated activity registration request by copying the activity id, unit prices,
 * headcounts, totals and person list from a SelfTourRegResult into the parameter map.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourRegRequest extends RestRequest {

    public SelfTourRegRequest(String token, SelfTourRegResult tourReg) {
        setCmd("selftour/reg/saveactreg");
        // Every value is read from tourReg, so a null tourReg fails here, before the token is set.
        parameters.put("actId", tourReg.getActId());
        parameters.put("adultCost", tourReg.getAdultCost()); // 成人单价
        parameters.put("childCost", tourReg.getChildCost()); // 儿童单价
        parameters.put("almostCose", tourReg.getAlmostCost()); // 总成本
        parameters.put("adultNum", tourReg.getAdultNum()); // 成人人数
        parameters.put("childNum", tourReg.getChildNum()); // 孩子人数
        parameters.put("orderCost", tourReg.getOrderCost()); // 总价格
        parameters.put("persons", tourReg.getPersons()); // 人员明细：姓名,性别,身份证号,联系方式;

        setToken(token);
    }
}
