/*
 * An ActiveAndroid row for the "Log" table that records one event's type, category, code and text.
 * It also stores a snapshot of context taken when the four-argument constructor runs: time, login
 * token, app version, chosen city, device info and location. Device info is stored as a JSON
 * string and turned back into a DeviceInfo by parseDeviceInfo. The no-argument constructor lets
 * the ORM create instances when loading rows.
 */
package com.garrinor.shijia.framework.common.utils.log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.base.model.DeviceInfo;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.util.HashMap;

@Table(name = "Log")
public class LogModel extends Model {
    @Column
    String type;//log的类型
    @Column
    String domain;//log的分类
    @Column
    String code;//log的编号
    @Column
    String info;//log的内容
    @Column
    long timeStamp;//log的时间
    @Column
    String loggedToken;//用户登录token
    @Column
    String appVersion;//appver
    @Column
    String cityId;//当前选择城市
    @Column
    String deviceInfo;//deviceinfo
    @Column
    String locationXy;//locationxy


    public LogModel() {
    }

    /**
     * Every context field is read from the app's global state at construction time, so the row
     * reflects the moment of logging rather than the moment of saving.
     */
    public LogModel(String type, String domain, String code, String info) {
        this.type = type;
        this.domain = domain;
        this.code = code;
        this.info = info;
        setTimeStamp(System.currentTimeMillis());
        setLoggedToken(AccountHelp.getLoggedToken());
        setAppVersion(MyAppUtils.getVersionNameFormat());
        setDeviceInfo(DeviceInfo.getDeviceInfo());
        setCityId(UserCityUtil.getChooseOrCurrentCity().getId());
        setLocationXy(LocManager.getLocationXy());
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLoggedToken(String loggedToken) {
        this.loggedToken = loggedToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // A null DeviceInfo is stored as a null column rather than the JSON text null.
        this.deviceInfo = deviceInfo == null ? null : GsonUtil.gson.toJson(deviceInfo);
    }

    public void setLocationXy(String locationXy) {
        this.locationXy = locationXy;
    }

    /**
     * Starts from the current device's info and overlays the stored map, so keys missing from the
     * stored JSON keep the current device's values; any exception during parsing or merging yields
     * null.
     */
    public DeviceInfo parseDeviceInfo() {
        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = DeviceInfo.getDeviceInfo();
            HashMap<String, Object> map = GsonUtil.gson.fromJson(this.deviceInfo, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            deviceInfo.putAll(map);
        } catch (Exception e) {
            e.printStackTrace();
            deviceInfo = null;
        }
        return deviceInfo;
    }
}
