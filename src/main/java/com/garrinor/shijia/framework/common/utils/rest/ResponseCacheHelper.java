/*
 * Stores REST responses as JSON strings in a CacheManager under the "app_response" directory and
 * reads them back, keyed by command and cache parameters. cacheResponse writes the response's
 * origin form. getCachedResponse parses that text into a typed body, and getCachedResponseOrigin
 * parses it into a key-ordered map. All three build the key with getKeyForCache, so a read finds a
 * write only when both requests give the same key. The in-memory choice comes from
 * CacheInMemoryFlag on the body when writing and on the class when reading, and
 * getCachedResponseInsideApk can fall back to JSON files packaged under assets/app_response.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.framework.base.model.CacheInMemoryFlag;
import com.garrinor.shijia.framework.base.model.CacheWillExpiredFlag;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.cache.CacheManager;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResponseCacheHelper {
    private static final String CacheDirName_Response = "app_response";

    /**
     * Shared by every method through getCacheManagerForResponse; it is created once and then
     * reused.
     */
    private static CacheManager cacheForResponse = null;

    /**
     * 初始化http缓存
     */
    public static CacheManager getCacheManagerForResponse(Context context) {
        // Once created, the manager is reused, so later contexts are ignored; only the first
        // call's context (or the app context when it is null) builds it.
        if (cacheForResponse != null) {
            return cacheForResponse;
        }
        if (context == null) {
            context = MyAppUtils.getContext();
        }
        cacheForResponse = new CacheManager(context, CacheDirName_Response);
        return cacheForResponse;
    }

    static void cacheResponse(Context context, RestRequest request,
                              RestResponse<CacheWriteResponse> restResponse) {
        // Requests that opt out leave the cache untouched, including any entry already stored
        // under the same key.
        if (request.isDisableResponseCache()) {
            return;
        }
        ResponseBody bean = restResponse.getResponse();
        // CacheManager gets -1 when the body does not implement CacheWillExpiredFlag; otherwise it
        // gets the body's own valid time.
        int expiredSec = -1;
        if (bean instanceof CacheWillExpiredFlag) {
            expiredSec = ((CacheWillExpiredFlag) bean).getValidTime();
        }
        // The flag comes from the runtime body here, while readers test the requested class, so
        // both must agree for a read to find this entry.
        boolean isInMem = bean instanceof CacheInMemoryFlag;
        // The origin form of the response is stored, not the parsed body, which is why readers can
        // rebuild either a typed object or a raw map from it.
        getCacheManagerForResponse(context).put(getKeyForCache(request), GsonUtil.restGson.toJson(restResponse.getResponseOrigin()),
                expiredSec, isInMem);
    }

    private static String getKeyForCache(RestRequest request) {
        try {
            // With a debug API URL set, its host prefixes the key, so entries for different
            // servers stay apart. For example, host h, command list and parameters serialized as
            // {"page":1} give h_list:{"page":1}, and with no debug URL the key is just
            // list:{"page":1}.
            String host = AppConfig.getDebugApiUrl();
            if (!TextUtils.isEmpty(host)) {
                Uri uri = Uri.parse(host);
                host = uri.getHost();
                return host + "_" + request.getCmd() + ":"
                        + GsonUtil.restGson.toJson(request
                        .getParametersForCache());
            }
        } catch (Exception e) {
            // Any failure while building the prefixed key falls through to the unprefixed key
            // below.
            e.printStackTrace();
        }
        return request.getCmd() + ":"
                + GsonUtil.restGson.toJson(request
                .getParametersForCache());
    }

    /**
     * 根据请求获取对应的缓存，如果便没有，则返回null
     */
    public static <Y extends CacheWriteResponse> Y getCachedResponse(
            Context context, RestRequest request, Class<Y> type) {
        return getCachedResponse(context, request, type, false);
    }

    /**
     * @param isFindInsideApkCache 是否查找安装包内部缓存
     */
    public static <Y extends CacheWriteResponse> Y getCachedResponse(
            Context context, RestRequest request, Class<Y> type,
            boolean isFindInsideApkCache) {
        String key = getKeyForCache(request);
        // Tested on the class rather than an instance, matching the flag the writer read from the
        // body.
        boolean isInMem = CacheInMemoryFlag.class.isAssignableFrom(type);
        String value = getCacheManagerForResponse(context).getAsString(key,
                isInMem);
        if (value != null) {
            try {
                return GsonUtil.restGson.fromJson(value, type);
            } catch (Exception e) {
                // A corrupt or mismatched entry is logged and treated as a miss, so it falls
                // through to the asset lookup or null.
                e.printStackTrace();
            }
        }

        // Packaged assets are searched only when asked; the three-argument overload never asks.
        return isFindInsideApkCache ? getCachedResponseInsideApk(context, request, type) : null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    static Map<String, Object> getCachedResponseOrigin(Context context,
                                                       RestRequest request, Class<? extends CacheWriteResponse> type) {
        String key = getKeyForCache(request);
        boolean isInMem = CacheInMemoryFlag.class.isAssignableFrom(type);
        String value = getCacheManagerForResponse(context).getAsString(key,
                isInMem);
        Map<String, Object> map;
        if (value == null) {
            map = null;
        } else {
            try {
                // LinkedHashMap keeps the JSON field order; any parse error gives null, the same
                // as a missing entry.
                map = (Map<String, Object>) GsonUtil.restGson.fromJson(value,
                        new TypeToken<LinkedHashMap<String, Object>>() {
                        }.getType());
            } catch (Exception e) {
                map = null;
            }
        }
        return map;
    }

    /**
     * 查找安装包中的缓存文件
     */
    @Nullable
    public static <Y extends ResponseBody> Y getCachedResponseInsideApk(
            Context context, RestRequest request, Class<Y> type) {
        Y res = null;

        // The file is the URL-encoded command plus .json, matched without regard to case; for
        // example, command user/list looks for user%2Flist.json.
        String fileName = URLEncoder.encode(request.getCmd()) + ".json";
        try {
            String[] jsonfiles = context.getAssets().list(CacheDirName_Response);
            for (String f : jsonfiles) {
                if (f.equalsIgnoreCase(fileName)) {
                    String filePath = CacheDirName_Response + "/" + f;
                    // Only the first matching file is read, and the reader is closed in finally
                    // even if parsing throws.
                    InputStreamReader reader = new InputStreamReader(context.getAssets()
                            .open(filePath));
                    try {
                        res = GsonUtil.restGson.fromJson(reader, type);
                    } finally {
                        reader.close();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable asset folder or bad JSON, is logged and the
            // method returns null.
            e.printStackTrace();
        }
        return res;
    }
}
