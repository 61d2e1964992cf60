/*
 * Persists one log record as a row in the ActiveAndroid "Log" table, so records that could not be
 * sent can be kept and retried. The four-argument constructor takes the caller's type, domain,
 * code and info and snapshots the current time, login token, app version, device info, city and
 * location at that moment. A record sent later therefore still carries the context of when it was
 * created. Device info is stored as a JSON string and rebuilt into a DeviceInfo by
 * parseDeviceInfo.
 */
package com.garrinor.shijia.utils.log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.common.DeviceInfo;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.LocManager;
import com.garrinor.shijia.utils.gson.GsonUtil;

import java.util.HashMap;

@Table(name = "Log")
public class LogModel extends Model {
    @Column
    String type;
    @Column
    String domain;
    @Column
    String code;
    @Column
    String info;
    @Column
    long timeStamp;
    @Column
    String loggedToken;
    @Column
    String appVersion;
    @Column
    String cityId;
    @Column
    String deviceInfo;
    @Column
    String locationXy;

    /**
     * No-argument constructor, left empty; ActiveAndroid uses it to build instances when it reads
     * rows back.
     */
    public LogModel(){

    }
    public LogModel(String type, String domain, String code, String info){
        this.type = type;
        this.domain = domain;
        this.code = code;
        this.info = info;

        setTimeStamp(System.currentTimeMillis());
        setLoggedToken(AccountHelp.getLoggedToken());
        setAppVersion(MyApp.getVersionNameFormat());
        setDeviceInfo(DeviceInfo.getDeviceInfo());
        setCityId(MyApp.getChooseOrCurrentCity().getId());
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

    /**
     * Serialises to JSON so the value fits a String column; a null DeviceInfo stays null instead
     * of becoming the text "null".
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo==null?null:GsonUtil.gson.toJson(deviceInfo);
    }

    public void setLocationXy(String locationXy) {
        this.locationXy = locationXy;
    }

    /**
     * Starts from a fresh DeviceInfo of the current device and overlays the keys decoded from the
     * stored JSON, so stored values win where both exist. Any failure during decoding or merging
     * yields null.
     */
    public DeviceInfo parseDeviceInfo(){
        DeviceInfo info ;
        try{
            info = DeviceInfo.getDeviceInfo();
            HashMap<String,Object> map = GsonUtil.gson.fromJson(deviceInfo,new TypeToken<HashMap<String,Object>>(){}.getType());
            info.putAll(map);

        }catch(Exception e){
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
