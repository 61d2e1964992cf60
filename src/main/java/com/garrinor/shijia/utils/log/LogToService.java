/*
 * Reports log events to a remote log server and falls back to a local ActiveAndroid table when
 * sending fails. The public log* methods shape an event into type, domain, code and info, and
 * log() then either sends it on a two-thread pool or, for crashes, only saves it. A successful
 * send triggers trySendCacheLog, which drains saved rows one at a time on the same pool. Each row
 * is deleted after the server answers 200, and the drain stops at the first failure. The class
 * lock keeps two drains from running at once.
 */
package com.garrinor.shijia.utils.log;

import android.content.Context;
import android.support.annotation.Nullable;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.pridalin.utils.http.HttpUtils;
import com.pridalin.utils.http.StringResponse;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.gift.ShareInfoResponse;
import com.garrinor.shijia.push.PushHelper;
import com.garrinor.shijia.utils.gson.GsonUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LogToService {

    public static final String ApiErrorCode_NetError="-100";
    public static final String ApiErrorCode_ParseError="-101";
    public static final String ApiErrorCode_TokenInvalid="-102";

    private static void sendLogInBg(final String type, final String domain, final String code, final String info){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendLogToService(type,domain,code,info);
            }
        });
    }
    /**
     * Shared by live sends and cache drains, so at most two of these tasks run at the same time.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Saves without any network attempt; the row goes out on a later drain.
     */
    private static void cacheLog(String type,String domain,String code,String info){
        LogModel toSave = new LogModel(type,domain,code,info);
        toSave.save();
    }
    /**
     * A failed send stores the record for a later retry. A successful one shows the server is
     * reachable, so the backlog is flushed as well.
     */
    private static void sendLogToService(String type,String domain,String code,String info) {
        LogModel modle = new LogModel(type,domain,code,info);
        if(!sendLogToService(modle)){
            modle.save();
        }else{
            trySendCacheLog();
        }
    }
    /**
     * Builds the request from the stored fields rather than current state, with a fresh random
     * message id on each attempt. Returns true only on HTTP 200; a null response, any other status
     * or any exception returns false, and the caller keeps the record.
     */
    private static boolean sendLogToService(LogModel modle) {
        //统计日志
        RestRequest p = new RestRequest("common/log/record");
        p.put("type", modle.type);
        p.put("domain", modle.domain);
        p.put("code", modle.code);
        p.put("info", modle.info);
        p.put("timeStamp",modle.timeStamp);
        p.setToken(modle.loggedToken);
        p.setAppVersion(modle.appVersion);
        p.setDeviceInfo(modle.parseDeviceInfo());
        p.setCityId(modle.cityId);
        p.setLocationXy(modle.locationXy);

        p.setMessageId(UUID.randomUUID().toString());
        String url = AppConfig.getAppConfig(MyApp.getContext()).getUrlForLogServer();
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(GsonUtil.gson.toJson(p),"UTF-8"));
            post.setHeader("Content-Type", "application/json;charset=UTF-8");
            StringResponse httpResponse = HttpUtils.execute(post);
            if(httpResponse!=null && httpResponse.getCode() == 200 ){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void trySendCacheLog(){
        // The existence check runs on the caller's thread, so no task is queued when the table is
        // empty.
        final From log = new Select().from(LogModel.class);
        if(!log.exists())return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LogToService.class) {
                try{
                    LogModel modle = (LogModel) log.executeSingle();
                    // Sends the first row, deletes it only after success, then fetches the next. A
                    // send failure ends the loop with that row still stored, and a delete or fetch
                    // error ends it too.
                    while(modle!= null && sendLogToService(modle)){

                        try{
                            modle.delete();
                            modle = (LogModel) log.executeSingle();
                        }catch (Exception e){
                            e.printStackTrace();
                            modle = null;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
                }
            }
        });

    }

    /**
     * Passes async false, so the crash record is written to the table synchronously instead of
     * being sent; a later drain sends it.
     */
    public static void logCrash(String crashType,String errInfo,String otherInfo){
        try{
            log("crash",crashType,errInfo,otherInfo,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logNotify(long notifyType,PushHelper.PushContent content){
        String action = null;
        try{
            action = content.getActionUrl();
            int index = action.indexOf("?");
            if(index>0){
                action = action.substring(0,index);
            }
        }catch(Exception e){

        }
        try{
            log("notify",action,""+notifyType, objToJson(content));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logLoadSiteError(String url,String errorCode ,String info){
        try{
            // Site, image and API errors are skipped entirely while offline, so they are neither
            // sent nor cached.
            if(!MyApp.hasNetWork())return;
            log("site",url,errorCode,info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logShare(String businessInfo, String module, ShareInfoResponse.ShareInfo shareInfo) {
        try{
            log("share",businessInfo,module, objToJson(shareInfo));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void logPayment(String businessInfo,String module,Object data){
        try{
            log("pay",businessInfo,module, objToJson(data));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void logLoadImgError(String imageUrl,Context context){
        try{

            if(!MyApp.hasNetWork())return;

            String info = null;
            if(context!= null){
                try{
                    JSONObject json = new JSONObject();
                    json.put("activity",context.getClass().getName());
                    info = json.toString();
                }catch (Exception e){

                }
            }
            log("image",imageUrl,"-1",info);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Serialises the response to JSON for logApiError; if serialisation throws, nothing is logged.
     */
    public static void logApiErrorWithResponse(RestRequest request, RestResponse response,String code){
        if(response == null){
            logApiError(request,null,code);
        }else{
            try {
                logApiError(request, GsonUtil.gson.toJson(response),code);
            } catch (Exception e) {
            }
        }
    }
    public static void logApiError(RestRequest request, @Nullable String responseBody,String code){
        try{

            if(!MyApp.hasNetWork())return;

            // Caps the body at 3000 characters, so a 5000-character body is logged as its first
            // 3000 characters followed by "...".
            if(responseBody != null && responseBody.length()>3000){
                responseBody = responseBody.substring(0,3000) +"...";
            }
            JSONObject json = new JSONObject();
            json.put("Request",GsonUtil.gson.toJson(request));
            json.put("response",responseBody);
            log("api",request.getCmd(),code,json.toString());
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    private static void log(String type,String domain,String code,String info) throws Exception {
        log(type,domain,code,info,true);
    }
    /**
     * In debug API mode the type gets a "uat" prefix, so "api" becomes "uatapi".
     */
    private static void log(String type,String domain,String code,String info,boolean async) throws Exception {
        if(AppConfig.isInDebugApiUrl())type = "uat"+type;
        if(async){
            sendLogInBg(type,domain,code,info);
        }else {
            cacheLog(type,domain,code,info);
        }
    }
    @Nullable
    private static String objToJson(Object obj){
        // Strings pass through unchanged so they are not quoted again as JSON string literals;
        // null stays null.
        return obj==null? null: (obj instanceof String)? obj.toString() :GsonUtil.gson.toJson(obj);
    }
}
