/*
 * Runs one JSON API call as a background task and parses the reply into a RestResponse whose body
 * type comes from the subclass's generic argument. Each constructor builds a RestRequest, and
 * createRequest stamps it with token, device, city, location and a fresh message id before
 * serializing it into an HTTP POST to the configured API URL. execute first tries the response
 * cache for CacheResponse bodies; otherwise the inherited task runs and hands the reply text to
 * instanceObject, which parses it, caches CacheWriteResponse bodies and corrects the clock.
 * onPostExecute then checks the auth block and, on an invalid token, logs out and opens the login
 * screen on the main thread. getResponse runs the same steps synchronously for callers that need
 * the result inline.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.pridalin.utils.http.HttpUtils;
import com.pridalin.utils.http.StringResponse;
import com.pridalin.utils.task.GsonAsyncTask;
import com.pridalin.utils.task.ResultAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.CacheResponse;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.DeviceInfo;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.PushHelper;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.log.LogToService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public abstract class ResponseTask<T extends ResponseBody> extends GsonAsyncTask<RestResponse<T>> {

    /**
     * These shared instances are returned by getResponse to every caller. A parse failure after
     * an HTTP reply gets its own response carrying the HTTP code instead.
     */
    private static final RestResponse NetErrorResponse = new RestResponse(EmptyResponseBody.class);
    private static final RestResponse ParseErrorResponse = new RestResponse(EmptyResponseBody.class);

    static {
        NetErrorResponse.setErrorInfo("网络不给力");
        ParseErrorResponse.setErrorInfo("返回数据格式错误");
    }

    /**
     * Fills the request's common fields, then serializes it twice: once for a pretty debug log and
     * once for the POST body. A null request gives null, and any exception before the HttpPost is
     * created is printed and also gives null. Since a new message id is set on every call, each
     * rebuild of the HTTP request carries a new id.
     */
    private static HttpRequestBase createRequest(RestRequest request) {
        if (request == null) return null;
        HttpPost httpPost = null;
        try {
            String loggedToken = AccountHelp.getFakeTokenOrToken();
            request.setToken(loggedToken);
            request.setAppPushToken(PushHelper.getPushToken());
            request.setAppVersion(MyAppUtils.getVersionNameFormat());
            request.setDeviceInfo(DeviceInfo.getDeviceInfo());
            request.setCityId(UserCityUtil.getChooseOrCurrentCity().getId());
            request.setLocationXy(LocManager.getLocationXy());
            request.setMessageId(UUID.randomUUID().toString());
            request.setClientIdentifierCode(MyAppUtils.imeiOrUUID());
            String url = AppConfig.getAppConfig(MyAppUtils.getContext()).getUrlForApi();
            try {
                // The debug dump has its own try, so a logging failure cannot stop the POST from
                // being built.
                JSONObject jsonObj = new JSONObject(GsonUtil.restGson.toJson(request));
                DebugLogger.d(ResponseTask.class.getSimpleName(), "\n" + url + "\n" + jsonObj.toString(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpPost = new HttpPost(url);
            httpPost.setEntity(new StringEntity(GsonUtil.restGson.toJson(request), "UTF-8"));
            httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpPost;
    }

    /**
     * With a list body class, builds an anonymous ListRequest that reports that class through
     * getListResponseClass; otherwise a plain RestRequest. A null param map leaves the parameters
     * as created; a non-null map's entries are copied in with putAll, so later changes to the
     * caller's map are not seen.
     */
    private static RestRequest createRestRequest(final String cmd, Map<String, Object> param, final Class<? extends ListResponseBody> listBodyClass) {
        RestRequest restRequest;
        if (listBodyClass != null)
            restRequest = new ListRequest(cmd) {
                @Override
                public Class<? extends ListResponseBody> getListResponseClass() {
                    return listBodyClass;
                }
            };
        else
            restRequest = new RestRequest(cmd);
        if (param != null)
            restRequest.getParameters().putAll(param);
        return restRequest;
    }

    public ResponseTask(Context context, final String cmd) {
        this(context, cmd, null);
    }

    public ResponseTask(Context context, final String cmd, Map<String, Object> param) {
        this(context, cmd, param, null);
    }

    public ResponseTask(Context context, final String cmd, Map<String, Object> param, final Class<? extends ListResponseBody> listBodyClass) {
        this(context, createRestRequest(cmd, param, listBodyClass));
    }

    /**
     * The request the HTTP request was built from; kept so it can be rebuilt and passed to logging
     * and caching.
     */
    RestRequest restRequest;

    /**
     * createRequest runs inside the super call, before this field is set, so the HTTP request
     * reflects the request's state at construction; later changes need setRestRequest or
     * resetRequestMessageId to take effect.
     */
    public ResponseTask(Context context, RestRequest restRequest) {
        super(context, createRequest(restRequest));
        this.restRequest = restRequest;
    }

    /**
     * Rebuilds the HTTP request, which also refreshes every common field such as token and
     * location, not only the message id.
     */
    public void resetRequestMessageId() {
        restRequest.setMessageId(UUID.randomUUID().toString());
        setRequest(createRequest(restRequest));
    }

    /**
     * Replaces the request and rebuilds the HTTP request from it with fresh common fields.
     */
    public void setRestRequest(RestRequest restRequest) {
        this.restRequest = restRequest;
        setRequest(createRequest(restRequest));
    }

    public RestRequest getRestRequest() {
        return restRequest;
    }

    /**
     * OK only for a non-null result with no error; an error's info is passed to setToast before
     * returning false, while a null result returns false without touching the toast.
     */
    @Override
    protected boolean isResultOK(RestResponse<T> result) {
        boolean ok = false;
        if (result != null) {
            if (result.getError() != null) {
                setToast(null, result.getError().getErrorInfo());
            } else {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Null reply text is treated as a network failure: it is logged, the network message becomes
     * the toast, and null is returned. Any exception from parsing is logged with the raw text,
     * sets the format-error toast and is rethrown to the caller.
     */
    @Override
    protected RestResponse<T> instanceObject(String json) throws Exception {
        try {
            RestResponse restResponse = null;
            if (json == null) {
                LogToService.logApiError(restRequest, null, LogToService.ApiErrorCode_NetError);
                setToast(null, "网络不给力");
            } else {
                restResponse = instanceObjectReal(json);
            }
            return restResponse;
        } catch (Exception e) {
            if (restRequest != null) {
                DebugLogger.e(ResponseTask.class.getSimpleName(), "instance fail, cmd:" + restRequest.getCmd());
            }
            LogToService.logApiError(restRequest, json, LogToService.ApiErrorCode_ParseError);
            setToast(null, "数据格式错误");
            throw e;
        }

    }

    /**
     * Parses in two passes: Gson reads the envelope as a raw RestResponse, then initResponseBody
     * builds the typed body from the subclass's generic argument. When the body cannot be built
     * and the server sent no error info, the response is marked as a format error.
     */
    private RestResponse<T> instanceObjectReal(String json) throws Exception {
        RestResponse restResponse;

        if (json != null && AppBuildConfig.DEBUG)
            try {
                JSONObject jsonObj = new JSONObject(json);
                String debugInfo = jsonObj.optString("debugInfo");
                // In debug builds the log is bounded: debugInfo is cut to 2000 characters, and
                // when the text is not valid JSON the whole reply is cut to 5000.
                if (debugInfo.length() > 2000) jsonObj.put("debugInfo", debugInfo.substring(0, 2000) + "...");
                DebugLogger.d(ResponseTask.class.getSimpleName(), jsonObj.toString(2));
            } catch (Exception e) {
                e.printStackTrace();
                if (json.length() > 5000) json = json.substring(0, 5000) + "...";
                DebugLogger.d(ResponseTask.class.getSimpleName(), json);
            }

        if (json == null) {
            restResponse = null;
        } else {
            restResponse = GsonUtil.restGson.fromJson(json, RestResponse.class);
            ResponseBody responseBody = null;
            // getResponseType gives null when the subclass does not bind T to a plain class; then
            // no body is built and no format error is set. An EmptyResponseBody type also skips
            // the body step.
            Type type = getResponseType();
            if (type != null &&
                    !EmptyResponseBody.class.isAssignableFrom((Class<?>) type)) {
                responseBody = restResponse.initResponseBody((Class<?>) type);
                if (responseBody == null && restResponse.getErrorInfo() == null) {//数据错误
                    restResponse.setErrorInfo("数据格式错误");
                }
            }
            // Only error-free replies whose body implements CacheWriteResponse are written to the
            // cache; subclasses may override cacheResponse to change how.
            if (restResponse.getError() == null &&//没有错误信息
                    responseBody != null &&//返回结果不空
                    responseBody instanceof CacheWriteResponse //支持缓存序列化
                    ) cacheResponse(restResponse);
            if (restResponse.getResponseTime() != null)//校正时间
                TimeUtils.checkNetDate(restResponse.getResponseTime());
        }
        return restResponse;
    }

    protected void cacheResponse(RestResponse<T> restResponse) {
        ResponseCacheHelper.cacheResponse(MyAppUtils.getContext(), restRequest, (RestResponse) restResponse);
    }

    /**
     * Reads T from the runtime class's direct superclass, so it works for a subclass written as
     * extends ResponseTask<Foo>. If that superclass is not parameterized, or its argument is not a
     * plain class, a cast throws, the exception is printed, and null is returned.
     */
    @SuppressWarnings("unchecked")
    private Class<T> getResponseType() {
        Class<T> tClass = null;
        try {
            Type genType = getClass().getGenericSuperclass();
            tClass = ((Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tClass;
    }

    /**
     * A NullPointerException from the parent's handling is absorbed only when the result has no
     * body: it is shown and logged as a format error and passed to onPostExecuteFail. Any other
     * NullPointerException is rethrown. Auth handling then runs for every non-null result, cached
     * ones included.
     */
    @Override
    protected void onPostExecute(final RestResponse<T> result) {
        //处理解析返回结果空指针异常
        try {
            super.onPostExecute(result);
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (result != null && result.getResponse() == null) {//是否解析后返回结果为空导致的异常，是则处理
                if (taskContext != null && isFailToast)
                    Toast.makeText(taskContext, "数据格式错误", Toast.LENGTH_SHORT).show();
                LogToService.logApiErrorWithResponse(restRequest, (RestResponse<ResponseBody>) result, LogToService.ApiErrorCode_ParseError);
                onPostExecuteFail(result);
            } else {//其他情况不处理，抛出异常
                throw e;
            }
        }
        if (result != null) dealErrorAndAuth(result);
    }

    private void dealErrorAndAuth(final RestResponse restResponse) {
        dealError(taskContext, restRequest, restResponse);
    }

    /**
     * Acts only when the response has an auth block whose token is invalid. Off the main thread it
     * reposts itself to the main looper, so logout and activity starts always happen on the main
     * thread. It then logs the event, logs out, broadcasts the invalidate URI, and starts the root
     * activity followed by the login activity with CLEAR_TOP and SINGLE_TOP.
     */
    private static void dealError(Context context, final RestRequest restRequest, final RestResponse restResponse) {
        if (restResponse.getAuth() != null && !restResponse.getAuth().isTokenValid()) {//token失效：在主线程退出登录并打开登录页
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final Context fContext = context;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dealError(fContext, restRequest, restResponse);
                    }
                });
            } else {
                LogToService.logApiErrorWithResponse(restRequest, (RestResponse<ResponseBody>) restResponse, LogToService.ApiErrorCode_TokenInvalid);
                AccountHelp.logout(context);
                // The fallback to the application context comes after logout, so logout receives
                // the caller's context as given, null included.
                if (context == null) context = MyAppUtils.getContext();
                if (context != null) {
                    // A failed broadcast or activity start is ignored; logout has already happened
                    // by then.
                    try {
                        Uri uri = Uri.parse("xmsj://authtoken/invalidate");
                        BroadcastReceiveActivity.sendBroadcast(context, uri);
                        // a request sent without an activity starts the screens from the application
                        int newTask = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
                        context.startActivity(new Intent(context, ActivityClass.rootActivity).addFlags(newTask));
                        context.startActivity(new Intent(context, ActivityClass.loginActivity).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | newTask));
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Synchronous form of the task flow. It never returns null: it returns the cached body,
     * NetErrorResponse when there is no HTTP response, or a parse error response for any exception
     * after that.
     */
    public static <Y extends ResponseBody> RestResponse<Y> getResponse(@Nullable Context context, RestRequest request, Class<Y> responseClass) {
        RestResponse restResponse;
        HttpRequestBase httpRequestBase;
        String json = null;
        String parseErrorInfo = null;
        try {
            // createRequest runs before the cache lookup, so the request's common fields and
            // message id are set even when a cached body is returned.
            httpRequestBase = createRequest(request);
            try {
                // A cached body skips the network entirely; cache read errors are printed and the
                // request goes to the network.
                if (CacheResponse.class.isAssignableFrom(responseClass)) {
                    Map<String, Object> responseMap = ResponseCacheHelper.getCachedResponseOrigin(context, request, (Class) responseClass);
                    if (responseMap != null) {
                        restResponse = new RestResponse(responseClass);
                        restResponse.setResponse(responseMap);
                        return restResponse;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringResponse stringResponse = HttpUtils.execute(httpRequestBase);
            if (stringResponse == null) {
                LogToService.logApiError(request, null, LogToService.ApiErrorCode_NetError);
                restResponse = NetErrorResponse;
                return restResponse;
            } else {
                json = stringResponse.getContent();
                // A non-null parseErrorInfo marks that an HTTP reply arrived, so the catch below
                // returns a fresh response carrying the reply's code instead of the shared
                // ParseErrorResponse. For example, a reply with code 502 and an HTML body gives
                // error info ending in ":502".
                parseErrorInfo = "返回数据格式错误:" + stringResponse.getCode();
            }
            try {
                JSONObject jsonObj = new JSONObject(json);
                DebugLogger.d(ResponseTask.class.getSimpleName(), jsonObj.toString(2));
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.d(ResponseTask.class.getSimpleName(), json);
            }
            // The body type here comes from responseClass, not from a generic argument:
            // initResponseBody builds the typed body from it.
            restResponse = GsonUtil.restGson.fromJson(json, new TypeToken<RestResponse<Y>>() {
            }.getType());
            restResponse.initResponseBody(responseClass);
            if (restResponse.getError() == null &&//没有错误信息
                    restResponse.getResponse() != null &&//返回结果不空
                    restResponse.getResponse() instanceof CacheWriteResponse //支持缓存序列化
                    ) {
                ResponseCacheHelper.cacheResponse(context, request, restResponse);
            }
            TimeUtils.checkNetDate(restResponse.getResponseTime());
            // dealError runs here too, so synchronous callers get the same logout handling; it
            // posts to the main thread itself when called from another thread.
            dealError(context, request, restResponse);
        } catch (Exception e) {
            e.printStackTrace();
            LogToService.logApiError(request, json, LogToService.ApiErrorCode_ParseError);
            restResponse = ParseErrorResponse;
            if (parseErrorInfo != null) {
                restResponse = new RestResponse(EmptyResponseBody.class);
                restResponse.setErrorInfo(parseErrorInfo);
            }
        }
        return restResponse;
    }

    /**
     * A cached body is delivered through onPostExecute on the calling thread and the background
     * task is not started; this is returned either way. A null response type makes
     * isAssignableFrom throw, and the catch falls through to a normal run.
     */
    @Override
    public ResultAsyncTask<RestResponse<T>> execute() {
        try {
            Class<CacheResponse> cacheClass = CacheResponse.class;
            Class<T> responseReal = getResponseType();
            if (cacheClass.isAssignableFrom(responseReal)) {
                Map<String, Object> responseMap = ResponseCacheHelper.getCachedResponseOrigin(taskContext, restRequest, (Class) responseReal);
                if (responseMap != null) {
                    RestResponse<T> restResponse = new RestResponse<>(responseReal);
                    restResponse.setResponse(responseMap);
                    onPostExecute(restResponse);
                    return this;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.execute();
    }

    /**
     * Receives results that passed isResultOK, whether they came from the network or from the
     * cache.
     */
    @Override
    protected abstract void onPostExecuteSuc(RestResponse<T> result);
}
