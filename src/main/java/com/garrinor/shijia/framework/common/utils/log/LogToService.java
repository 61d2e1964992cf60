/*
 * Records app events (API errors, image and page load failures, payments, shares, notifications
 * and crashes) as type, domain, code and info strings and posts them as JSON to the
 * "common/log/record" API, keeping failed ones in the database. Public entry points call log,
 * which does nothing when the debug API URL is active; otherwise it queues a background send or,
 * for crashes, saves straight to the database. Background work shares one two-thread pool. A
 * failed send saves its LogModel, and a successful send triggers trySendCacheLog, which posts the
 * saved rows one at a time under a class lock.
 */
package com.garrinor.shijia.framework.common.utils.log;

import android.content.Context;
import android.support.annotation.Nullable;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.pridalin.utils.http.HttpUtils;
import com.pridalin.utils.http.StringResponse;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.PushHelper;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LogToService {

    public static final String ApiErrorCode_NetError = "-100";
    public static final String ApiErrorCode_ParseError = "-101";
    public static final String ApiErrorCode_TokenInvalid = "-102";

    private static ExecutorService executor;
    static {
        // Two worker threads are shared by every immediate send and every drain, so at most two
        // posts run at once.
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * The Runnable catches everything, so a failed send is only printed and never reaches the
     * pool.
     */
    private static void sendLogInBg(final String type, final String domain, final String code, final String info){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendLogToService(type, domain, code, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Used for crashes: the row is written on the caller's thread with no network attempt and goes
     * out only when a later drain runs.
     */
    private static void cacheLog(String type, String domain, String code, String info){
        LogModel lm = new LogModel(type, domain, code, info);
        lm.save();
    }

    private static void sendLogToService(String type, String domain, String code, String info) throws Exception {
        LogModel lm = new LogModel(type, domain, code, info);
        // A failed post keeps the record for retry; a successful one means the network works, so
        // the saved backlog is tried too.
        if(!sendLogToService(lm)){  // 发送失败，先保存到数据库
            lm.save();
        }else{  //  发送成功的同时，尝试发送缓存日志
            trySendCacheLog();
        }
    }
    /**
     * Copies every LogModel field into a RestRequest and posts its Gson JSON; a new UUID message
     * id is made on each attempt, so a retried row gets a different id. Returns true only for HTTP
     * 200; a null response, another status or any exception gives false, and the response body is
     * never read.
     */
    private static boolean sendLogToService(LogModel lm) throws Exception{
        boolean sucess = false;
        RestRequest r = new RestRequest("common/log/record");
        r.put("type", lm.type);
        r.put("domain", lm.domain);
        r.put("code", lm.code);
        r.put("info", lm.info);
        r.put("timeStamp", lm.timeStamp);
        r.setToken(lm.loggedToken);
        r.setAppVersion(lm.appVersion);
        r.setDeviceInfo(lm.parseDeviceInfo());
        r.setCityId(lm.cityId);
        r.setLocationXy(lm.locationXy);
        r.setMessageId(UUID.randomUUID().toString());
        String url = AppConfig.getAppConfig(MyAppUtils.getContext()).getUrlForApi();
        if (AppBuildConfig.DEBUG) {
            // Debug builds print the request as JSON indented by two spaces, under the URL.
            JSONObject jo = new JSONObject(GsonUtil.gson.toJson(r));
            DebugLogger.d(LogToService.class.getSimpleName(), "\n" + url+ "\n" + jo.toString(2));
        }
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(GsonUtil.gson.toJson(r), "UTF-8"));
            post.setHeader("Content-Type", "application/json;charset=UTF-8");
            StringResponse response = HttpUtils.execute(post);
            if (response != null && response.getCode() == 200) {
                sucess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sucess;
    }

    public static void trySendCacheLog(){
        try {
            // The same query is reused: executeSingle returns the current first row, so after a
            // delete the next call returns the next remaining one.
            final From fromLog = new Select().from(LogModel.class);
            // The exists check runs on the calling thread; a drain is queued only when saved rows
            // are present.
            if (fromLog.exists()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Two drains can run on the two pool threads; the class lock makes them
                        // take turns, so both cannot fetch and post the same first row.
                        synchronized (LogToService.class) {
                        try {
                            LogModel lm = (LogModel) fromLog.executeSingle();
                            while (lm != null) {
                                boolean sucess = sendLogToService(lm);
                                // Only a row the server accepted is deleted; the first failure
                                // ends the loop and leaves that row and the rest for a later
                                // drain.
                                if (sucess) {
                                    try {
                                        lm.delete();
                                        lm = (LogModel) fromLog.executeSingle();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // If the delete or the next query throws, the drain stops
                                        // rather than retrying in a loop.
                                        lm = null;
                                    }
                                } else {
                                    lm = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void log(final String type, final String domain, final String code, final String info) throws Exception {
        log(type, domain, code, info, true);
    }

    /**
     * With the debug API URL active the event is dropped, neither sent nor cached. sendNow true
     * posts on the pool; false only saves to the database.
     */
    private static void log(final String type, final String domain, final String code, final String info,final boolean sendNow) throws Exception {
        if(AppConfig.isInDebugApiUrl()){
            String sendType = "uat"+type;
            return ;
        }else{
            if(sendNow){
                sendLogInBg(type,domain,code,info);
            }else{
                cacheLog(type,domain,code,info);
            }
        }
    }

    public static void logApiErrorWithResponse(RestRequest r,RestResponse response,String  code){
        if(response==null){
            // A null response is logged with null content.
            logApiError(r,null,code);
        }else{
            String rStr = null;
            try {
                // If the response cannot be turned into JSON, nothing is logged at all.
                rStr = GsonUtil.gson.toJson(response);
                logApiError(r,rStr,code);
            } catch (Exception e) {
            }
        }
    }

    public static void logApiError(RestRequest r,@Nullable  String responseContent,String  code){
        try {
            // Without a network nothing is recorded, not even in the cache.
            if(MyAppUtils.hasNetWork()) {
                String rStr = responseContent;
                // Example: a 5000-character response keeps its first 3000 characters plus "...",
                // 3003 in all.
                if (rStr != null && rStr.length() > 3000) {
                    rStr = rStr.substring(0, 3000) + "...";
                }
                JSONObject jo = new JSONObject();
                // The request goes in as a JSON string nested inside the info object, and the
                // request's command is the domain.
                jo.put("Request", GsonUtil.gson.toJson(r));
                jo.put("response", rStr);
                log("api", r.getCmd(), code, jo.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void logLoadImgError( String url, String reason,Context outCalller){
        try {
            if(MyAppUtils.hasNetWork()) {
                String sExt = null;
                // With no Context the info is null; otherwise it is a JSON object naming the
                // caller's class.
                if (outCalller != null) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("activity", outCalller.getClass().getName());
                        sExt = jo.toString();
                    }catch (Exception e){}
                }
                log("image", url, reason, sExt);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the load-error methods there is no network check, so an offline call still goes to
     * the background send and is saved if the post fails.
     */
    public static void logPayment(String payModule,String payType,Serializable endCallBack ){
        try {
            log("pay", payModule, payType, objToJson(endCallBack));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void logShare(final String businessInfo, final String shareType, final Object shareResultCallback) {
        try {
            log("share", businessInfo, shareType, objToJson(shareResultCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logLoadSiteError( String url, String errorCode, String rst){
        try {
            if(MyAppUtils.hasNetWork()) {
                log("site", url, errorCode, rst);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void logNotify( long actionId, PushHelper.PushContent pcnt){
        String sUrl = null;
        try {
            sUrl = pcnt.getActionUrl();
            int p = sUrl.indexOf("?");
            if(p>0){
                sUrl = sUrl.substring(0,p);
            }
        }catch(Exception e){
        }
        try {
            log("notify", sUrl, "" + actionId, objToJson(pcnt));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    private static String objToJson(Object r) {
        String sRst = null;
        if(r==null){
            sRst=null;
        }else if(r instanceof String){
            sRst = r.toString();
        }else{
            sRst = GsonUtil.gson.toJson(r);
        }
        return sRst;
    }

    public static void logCrash(String domain, String code, String info) {
        try {
            log("crash", domain, code, info,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
