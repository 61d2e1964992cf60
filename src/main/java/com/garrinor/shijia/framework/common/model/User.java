package com.garrinor.shijia.framework.common.model;

import com.garrinor.shijia.deprecated.trydrive.driver.model.DriverStateResponse;
import com.garrinor.shijia.framework.base.model.ResponseBody;

/**
 * The logged-in account, as the login cmds return it and as AccountHelp stores it (JSON in the
 * preferences "loggedUser" / "loggedDriver").
 */
public class User implements ResponseBody {
    public final static int Sex_Man = 0;
    public final static int Sex_Women = 1;

    long id;
    String token;
    String mobilePhone;
    String name;
    String email;
    int sex; //0男  1女
    long lastLoginTimestamp;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isWomen() {
        return sex == Sex_Women;
    }

    public long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    /**
     * A car owner (driver) account: a user plus its driver state.
     */
    public static class CarOwnerUser extends User {
        DriverStateResponse carOwner;

        public DriverStateResponse getCarOwner() {
            return carOwner;
        }

        public void setCarOwner(DriverStateResponse carOwner) {
            this.carOwner = carOwner;
        }
    }
}
