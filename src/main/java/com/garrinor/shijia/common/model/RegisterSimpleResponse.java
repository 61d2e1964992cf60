/*
 * Reply to simple registration, carrying captcha data and an account type. needPictureCaptcha is
 * true only when the flag is set and captchaUrl is non-empty, and isCarOwnerType means accountType
 * equals 2.
 */
package com.garrinor.shijia.common.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class RegisterSimpleResponse implements ResponseBody {
    String captchaTimestamp;
    String captchaUrl;
    boolean needPictureCaptcha;
    int accountType;
    public boolean isCarOwnerType(){
        return accountType == 2;
    }
    public String getCaptchaTimestamp() {
        return captchaTimestamp;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public boolean needPictureCaptcha() {
        return needPictureCaptcha&&!TextUtils.isEmpty(captchaUrl);
    }

}
