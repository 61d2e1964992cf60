/*
 * Registration request to identity/register. The phone argument is sent under the key mobilePhone,
 * while the other four arguments use their own names as keys.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 注册
 */
public class RegRequest extends RestRequest{
    public RegRequest(String name, String phone, String sex, String password, String email) {
        super("identity/register");
        parameters.put("name", name);
        parameters.put("mobilePhone", phone);
        parameters.put("sex", sex);
        parameters.put("password", password);
        parameters.put("email", email);
    }
}
