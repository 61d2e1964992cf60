package com.garrinor.shijia.aftermarket.selftour.model;

import java.io.Serializable;

/**
 * 报名时填写的一位成人。cardType 与 sex 是所选项在名称数组中的序号（字符串）
 */
public class RegPersonResult implements Serializable {
    private String name;
    private String cardType;
    private String idCard;
    private String phone;
    private String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
