/*
 * Holds the app's remote configuration as one shared AppConfig, created on first use and built in
 * layers: field-initializer defaults, then a copy bundled inside the APK, then the last cached
 * server response. Each layer is applied by merge, which converts both objects to maps and
 * overlays non-null values key by key. Any later call to getAppConfig may, on the main thread,
 * start a background request; its result is merged and cached only when its config_version is not
 * lower than the current one. The getters read grouped sections (texts, page URLs, controller
 * values, hybrid package names and paths), and several fill placeholders such as {oid} or {money}.
 * Debug builds add an API URL override kept in preferences and an extra server list fetched at
 * startup.
 */
package com.garrinor.shijia.framework.bridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.pridalin.utils.task.GsonAsyncTask;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The shared instance lives in appConfig. The section objects below start with their field
 * defaults and are overwritten key by key when newer config layers are merged in.
 */
public class AppConfig implements CacheWriteResponse {

    /**
     * Reassigned by every merge, including the one done by the background refresh.
     */
    private static AppConfig appConfig;
    /**
     * Each section is a separate nested object, so mergeMap can overlay it key by key and keep
     * sibling values that a newer layer leaves out.
     */
    Version version = new Version();
    ConfigText text = new ConfigText();
    ConfigUrl url = new ConfigUrl();
    Controller controller = new Controller();
    ConfigService server = new ConfigService();
    CarBuy carbuy = new CarBuy();
    SecondHandCarOrder secondHandCarOrder = new SecondHandCarOrder();
    Upkeep upkeep = new Upkeep();
    QueryPrice queryPrice = new QueryPrice();
    Splash splash = new Splash();
    HotSaleCars hotsalecar = new HotSaleCars();
    IMService imservice = new IMService();

    /**
     * The one request key "appconfig" is used both for the startup cache read and for the refresh
     * task, so both address the same cached entry.
     */
    private final static RestRequest request = new RestRequest("appconfig");


    /**
     * Returns the shared config, building it on first call, and may start a refresh before
     * returning the current instance; the refresh never blocks the caller.
     */
    public static AppConfig getAppConfig(Context context) {
        // Only on the first call are the layers applied in order: defaults, then the APK-bundled
        // "appconfig_local" response, then the cached server response. merge skips a null layer,
        // so a missing file leaves the earlier values in place.
        if (appConfig == null) {
            appConfig = new AppConfig();
            AppConfig app = ResponseCacheHelper.getCachedResponseInsideApk(context, new RestRequest("appconfig_local"), AppConfig.class);
            appConfig = merge(appConfig, app);
            app = ResponseCacheHelper.getCachedResponse(context, request, AppConfig.class, true);
            appConfig = merge(appConfig, app);
            // Runs after the merges because initCustomApiUrl reads appConfig.server, which must
            // already hold its merged value.
            if (AppBuildConfig.DEBUG) {
                initCustomApiUrl(context);
                checkExtraConfig(context);
            }
        }
        try {
            // A refresh may start on any call, not just the first, when TimeUtils.checkTimeDivCall
            // accepts a 30-minute span (1,800,000 ms). Off the main looper, no request is started
            // at all.
            if (TimeUtils.checkTimeDivCall(TimeUnit.MINUTES.toMillis(30))) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    new ResponseTask<AppConfig>(null, request) {
                        // Merges the fetched config only if its version is at least the current
                        // one, so an equal version still merges and can change values. A null
                        // response or a null version throws inside the try and leaves appConfig
                        // unchanged.
                        @Override
                        protected void onPostExecuteSuc(RestResponse<AppConfig> result) {
                            AppConfig cfg = result.getResponse();
                            try {
                                if (cfg.version.config_version >= appConfig.version.config_version) {
                                    appConfig = merge(appConfig, cfg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Applies the same version check before the response is handed to the
                        // parent cache write, so an answer older than the loaded config is neither
                        // merged nor passed on for caching.
                        @Override
                        protected void cacheResponse(RestResponse<AppConfig> response) {
                            AppConfig cfg = response.getResponse();
                            try {
                                if (cfg.version.config_version >= appConfig.version.config_version) {
                                    super.cacheResponse(response);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.setToast(false).execute();
                }
            }
        } catch (Exception e) {
            // Any failure while starting the refresh is only logged, and the current config is
            // still returned.
            e.printStackTrace();
        }
        return appConfig;
    }

    /**
     * Returns the layer to keep. With el null it returns local; with local null it returns el;
     * when local's version is strictly higher it returns local unchanged; otherwise it returns a
     * rebuilt object in which el's non-null values overwrite local's. For example, versions 5 and
     * 4 keep local, while 5 and 5 merge.
     */
    private static AppConfig merge(AppConfig local, AppConfig el) {
        if (el != null) {
            if (local == null) {
                local = el;
            } else {
                try {
                    //更新版本
                    if (local.version.config_version > el.version.config_version) {
                        return local;
                    }
                } catch (Exception e) {
                }

                // Both objects become maps so the overlay can work key by key at any depth; the
                // merged map is then turned back into an AppConfig.
                Map<String, Object> oldCfg = GsonUtil.toMap(local);
                Map<String, Object> newCfg = GsonUtil.toMap(el);
                //只需要移动newCfg覆盖oldCfg即可
                mergeMap(oldCfg, newCfg);
                local = GsonUtil.fromMap(oldCfg, AppConfig.class);
            }
        }
        return local;
    }

    /**
     * Writes el into local in place. When both sides hold a map under a key it recurses, so
     * sibling keys survive; any other non-null value, arrays included, replaces the old one whole.
     * Example: local {text:{a:1,b:2}} and el {text:{a:3},x:null} give {text:{a:3,b:2}}, because
     * the null x is skipped.
     */
    private static void mergeMap(Map<String, Object> local, Map<String, Object> el) {
        for (Map.Entry<String, Object> entry : el.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                Object t = local.get(key);
                if (t instanceof Map) {
                    mergeMap((Map<String, Object>) t, (Map<String, Object>) value);
                } else {
                    if (value != null) {
                        local.put(key, value);
                    }
                }
            } else {
                if (value != null) {
                    local.put(key, value);
                }
            }
        }
    }

    /**
     * Private so that code outside this class obtains the instance only through getAppConfig.
     */
    private AppConfig() {

    }

    //*******************************IM*****************************

    public boolean isIMServiceHomeEntranceEnable() {
        // Both IM entrance flags default to true in IMService.
        return imservice.homeEntrance;
    }

    /**
     * 小马客服
     */
    public boolean isIMServiceOrderInputPageEntranceEnable() {
        return imservice.orderInputPageEntrance;
    }

    //*******************************HotSaleCars*****************************
    public String getHotSaleCarsOrderPackageName() {
        return hotsalecar.packageName;
    }

    public String getHotSaleCarsIndexPackagePath(String type, String modelId, String designId, String createId) {
        // Null arguments become empty strings because String.replace throws on a null replacement.
        // With the default template, type "1" and the rest null give
        // index.html?type=1&modelid=&designid=&createid=.
        type = type == null?"":type;
        modelId = modelId == null?"":modelId;
        designId = designId == null?"":designId;
        createId = createId == null?"":createId;
        return hotsalecar.packagePath.replace("{type}", type).replace("{modelid}", modelId)
                .replace("{designid}", designId).replace("{createid}", createId);
    }

    //********免费咨询****************
    public NameUrlPair[] getUsedCarUploadPicPair() {
        // Returns the configured array itself; each default entry carries a label and a null url.
        return secondHandCarOrder.uploadPic;
    }

    public String getUsedCarOrderPackageName() {
        return secondHandCarOrder.orderPackageName;
    }

    public String getUsedCarOrderPackagePath(String oid, String from) {
        // Only from is defaulted, so oid must be non-null. With the default template, oid "88" and
        // from null give index.html#/quotation/88_old_.
        from = from == null ? "" : from;
        return secondHandCarOrder.orderPackagePath.replace("{oid}", oid).replace("{from}", from);
    }

    //*****************保养*******************
    public String getUpkeepPackageName() {
        return upkeep.packageName;
    }

    public String getUpkeepPackagePath(String carId) {
        // carId must be non-null for the same replace reason; "7" gives index.html#/handbook/7
        // with the default template.
        return upkeep.packagePath.replace("{carid}", carId);
    }

    //************查询底价************
    public String getQueryPricePackageName() {
        return queryPrice.packageName;
    }

    public String getQueryPricePackagePath(String designId) {
        // designId must be non-null; "123" gives detail.html?designid=123 with the default
        // template.
        return queryPrice.packagePath.replace("{designid}", designId);
    }

    //************广告页************
    public int getSplashShowTimeInMillis() {
        // showTime is read as seconds and may be fractional, so "2.5" gives 2500 ms. A value that
        // fails to parse, null included, keeps the 4-second default of 4000 ms. The cast drops any
        // fraction of a millisecond.
        double show = 4.00d;
        if (splash != null) {
            try {
                show = Double.parseDouble(splash.showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) (1000 * show);
    }

    public int getSplashTimeOutInMillis() {
        // Uses the same seconds-to-milliseconds conversion with a 3-second default (3000 ms). Only
        // NumberFormatException is caught here, so a non-numeric string falls back to the default.
        double timeout = 3.00d;
        if (splash != null) {
            try {
                timeout = Double.parseDouble(splash.timeoutTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return (int) (1000 * timeout);
    }

    public String getUsedCarTextForSecondHandCarOrderWaitingPrice() {
        return secondHandCarOrder.textForSecondHandCarOrderWaitingPrice;
    }

    //********************磨刀页面*****************
    public String getCarBuyOrderPackageName() {
        // The V3 fields of CarBuy back these order getters.
        return carbuy.orderPackageNameV3;
    }

    public String getCarBuyOrderPackagePath(String oid) {
        // oid must be non-null; "A1" gives index.html?order=A1 with the default template.
        return carbuy.orderPackagePathV3.replace("{oid}", oid);
    }

    public String getCarBuyOrderResultPath(String oid) {
        // A null oid becomes an empty string, which gives apps/orderdone/index.html?orderid= with
        // the default template.
        oid = oid == null ? "" : oid;
        return carbuy.orderResultPackagePathV3.replace("{orderid}", oid);
    }

    public boolean isCarBuyOrderStatusInNativeMode(int orderState) {
        // The int is boxed to Integer for indexOf, which compares by equals. With the default
        // empty array every state returns false; with [2, 5], state 5 is found at index 1 and
        // returns true.
        Integer[] list = carbuy == null ? null : carbuy.statusForNativeModeV3;
        if (list != null) {
            int index = Arrays.asList(list).indexOf(orderState);
            if (index >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取一键下单的最大订单个数
     */
    public int getCarBuyMaxBatchCreateOrderCount() {
        // Unboxed from the Integer field, whose default is 3 orders.
        return carbuy.maxBatchCreateOrderCount;
    }

    public String getCarBuyTextForOrderWaitingPrice() {
        return carbuy.textForOrderWaitingPrice;
    }

    public String getCarBuyTextForOrderWaitingCert(String money) {
        // money must be non-null; the value replaces {money} in the template, so "500" appears
        // where the placeholder was.
        return carbuy.textForOrderWaitingCert.replace("{money}", money);
    }

    public String getCarBuyTextForOrderCompleted() {
        return carbuy.textForOrderCompleted;
    }

    public String getCarBuyTextForOrderRefunding() {
        return carbuy.textForOrderRefunding;
    }

    public String getCarBuyTextForOrderRefunded() {
        return carbuy.textForOrderRefunded;
    }

    public String getTextForSecondHandCarOrderWaitingPriceButton() {
        return carbuy.textForSecondHandCarOrderWaitingPriceButton;
    }

    public String getTextForSecondHandCarOrderWaitingPrice() {
        return carbuy.textForSecondHandCarOrderWaitingPrice;
    }

    //*******************************TEXT*****************************
    public String getTextForTryDriveWaitingPath() {
        return text.textForTryDriveWaitingPath;
    }

    public String getTextForTryDrivePriceDescription() {
        return text.textForTryDrivePriceDescription;
    }

    public String getTextForCarBuyOrderCreateResult() {
        return text.textForCarBuyOrderCreateResult;
    }

    public String getTextForTryDriveProcedure() {
        return text.textForTryDriveProcedure;
    }

    public String getTextForTryDriveWaiting() {
        return text.textForTryDriveWaiting;
    }

    public String getTextForTryDriveRefundRules() {
        return text.textForTryDriveRefundRules;
    }

    public String getTextForTryDriveRefundTime(String money) {
        // Returns null instead of throwing when the template is null; money itself must still be
        // non-null.
        return text.textForTryDriveRefundTime == null ? null : text.textForTryDriveRefundTime.replace("{money}", money);
    }

    public String getTextForCarBuyRefundTime(String money) {
        return text.textForCarBuyRefundTime == null ? null : text.textForCarBuyRefundTime.replace("{money}", money);
    }

    public String getTextForTryDriveInsurance() {
        return text.textForTryDriveInsurance;
    }

    public String[] getTextListForTryDriveCancelReasons() {
        return text.textListForTryDriveCancelReasons;
    }

    public String[] getTextListForCarBuyCancelReasons() {
        return text.textListForCarBuyCancelReasons;
    }

    public String getTextForTryDriveNotes() {
        return text.textForTryDriveNotes;
    }

    public String getTextForServiceTime() {
        return text.textForServiceTime;
    }

    public String getTextForFirstCreateTryDriveOrderNotes() {
        return text.textForFirstCreateTryDriveOrderNotes;
    }

    //选择试驾提示
    public String getTextForTryDriveDateHint() {
        return text.textForTryDriveDateHint;
    }

    //车源来自4S店
    public String getTextForBuyCarOfferTitle() {
        // Reads the V2 title field.
        return text.textForBuyCarOfferTitleV2;
    }

    public String getTextForBuyCarOfferInputAlert() {
        // Reads through the static appConfig rather than this object, so it returns the shared
        // instance's text even when called on an older reference.
        return appConfig.text.textForBuyCarOfferInputAlert;
    }

    public String getTextForCarBuyWaitingV2() {
        return text.textForCarBuyWaitingV2;
    }

    public String getTextForCarBuySpecialOfferPriceDescription() {
        return text.textForCarBuySpecialOfferPriceDescription;
    }

    public String getTextForCarBuyCertification() {
        return text.textForCarBuyCertification;
    }

    public String getTextForGiftAddressInputNotes() {
        return text.textForGiftAddressInputNotes;
    }

    public String getTextForClaimGiftResultMessage() {
        return text.textForClaimGiftResultMessage;
    }

    public String getTextForBuyCarOrderNOShareMoneyDescription() {
        // Returns the V2 description, the form without brackets according to the field comments.
        return text.textForBuyCarOrderShareMoneyDescriptionV2;
    }

    public String getTextForBuyCouponCodeInputDescription() {
        return text.textForBuyCouponCodeInputDescription;
    }

    public String getTextForBuyCarTotalNumber(String money) {
        // The argument fills {number}, so "1200" puts 1200 into the sentence.
        return text.textForBuyCarTotalNumber.replace("{number}", money);
    }

    public String getTextForBuyCarChooseTimeDescription() {
        return text.textForBuyCarChooseBuyTimeDescription;
    }

    public String getTextForBuyCarOrderShareMoneyDescription() {
        return text.textForBuyCarOrderShareMoneyDescription;
    }

    public String getTextForBuyCarOrderShareMoney(String money) {
        // money must be non-null and replaces {money} in the template.
        return text.textForBuyCarOrderShareMoney.replace("{money}", money);
    }

    //*******************************URL*****************************
    public String getUrlForTryDriveProcedureUser() {
        return url.urlForTryDriveProcedureUser;
    }

    //自由行协议
    public String getUrlForSelfTourAgreement() {
        return url.urlForSelfTourAgreement;
    }

    public String getUrlForTryDriveProcedureCarOwner() {
        return url.urlForTryDriveProcedureCarOwner;
    }

    public String getUrlForCarBuyProcedure() {
        return url.urlForCarBuyProcedure;
    }

    public String getUrlForTryDriveAgreement() {
        return url.urlForTryDriveAgreement;
    }

    public String getUrlForApp() {
        return url.urlForApp;
    }

    public String getUrlForAboutApp() {
        return url.urlForAboutApp;
    }

    public String getUrlForTryDriveCoupon() {
        return url.urlForTryDriveCoupon;
    }

    public String getUrlForSpecialOfferCarDepositAgreement() {
        return url.urlForSpecialOfferCarDepositAgreement;
    }

    public String getUrlForBuyCarDepositAgreement() {
        return url.urlForBuyCarDepositAgreement;
    }

    public String getUrlForCarBuyCertification() {
        return url.urlForCarBuyCertification;
    }

    public String getUrlForOnlineAgreement() {
        return url.urlForOnlineAgreement;
    }

    public String getUrlForUserQA() {
        return url.urlForUserQA;
    }

    public String getUrlForDaijiaoUserServiceAgreement() {
        return url.urlForDaijiaoUserServiceAgreement;
    }

    //常见问题（用车助手）
    public String getUrlForDaijiaoOftenProblems() {
        return url.urlForDaijiaoOftenProblems;
    }

    public String getUrlForWeizhangMustKnow() {
        return url.urlForWeizhangMustKnow;
    }

    public String getUrlForDaijiaoProblemsThird() {
        return url.urlForDaijiaoProblemsThird;
    }

    public String getUrlForDaijiaoProblemsTwelve() {
        return url.urlForDaijiaoProblemsTwelve;
    }

    public String getUrlForDaijiaoProblemsThridteen() {
        return url.urlForDaijiaoProblemsThridteen;
    }

    //*****************************Controller*************************

    public String getServicePhoneNumber() {
        return controller.servicePhoneNumber;
    }

    public int getTryDriveDays() {
        return controller.tryDriveDays;
    }

    public int getTryDriveBeginTime() {
        return controller.tryDriveBeginTime;
    }

    public int getTryDriveEndTime() {
        return controller.tryDriveEndTime;
    }

    public int getTryDriveTodayDelay() {
        return controller.tryDriveTodayDelay;
    }

    public boolean isTryDriveTodayEnable() {
        return controller.tryDriveTodayEnable;
    }

    public float getTryDriveCarOwnerReadyTime() {
        return controller.tryDriveCarOwnerReadyTime;
    }

    public float getTryDriveFinishTime() {
        return controller.tryDriveFinishTime;
    }

    public int getSpecialOfferReadyTime() {
        return controller.specialOfferReadyTime;
    }

    public boolean isTicketAuthEnabled() {
        return controller.ticketAuthEnabled;
    }

    public int getVerifyCodeExpirationTime() {
        return controller.verifyCodeExpirationTime;
    }

    public int getAuthTicketExpirationTime() {
        return controller.authTicketExpirationTime;
    }

    public String getVerifyCodeRegex() {
        return controller.verifyCodeRegex;
    }

    public int getBannerAutoPlayTimeInMillis() {
        // The config gives seconds, so the default 3 becomes 3000 ms.
        return controller.bannerAutoPlayTime * 1000;
    }

    public boolean getEnableHybridMode() {
        return controller.enableHybridMode;
    }

    /**
     * App分享
     */
    public String getAppShareInfo() {
        return controller.appShareInfo;
    }
    //*******************************SERVICE*****************************

    public String getUrlForApi() {
        // Release builds always use the configured server URL; debug builds use it only while no
        // custom override is set. The chosen value is trimmed, so surrounding whitespace in a
        // stored or typed URL is dropped.
        String url = null;
        if (!AppBuildConfig.DEBUG || TextUtils.isEmpty(customApiUrl)) {
            url = server.urlForApi;
        } else {
            url = customApiUrl;
        }
        return url.trim();
    }

    public String getInConfigProductUrlForApi() {
        // Ignores any debug override and returns the configured value untrimmed.
        String url = server.urlForApi;
        return url;
    }

    /**
     * Debug override for the API base URL, loaded from the "customApiUrl" preference on the first
     * getAppConfig call in a debug build.
     */
    private static String customApiUrl;

    public static void saveCustomApiUrl(Context context, String url) {
        // Updates the in-memory value first so getUrlForApi sees it at once, then persists it
        // under the same preference key that initCustomApiUrl reads.
        customApiUrl = url;
        PreferenceUtils.putString("customApiUrl", url);
    }

    public static String getCustomApiUrl() {
        return customApiUrl;
    }

    private static void initCustomApiUrl(Context context) {
        // A missing preference leaves the override null, so getUrlForApi falls back to the
        // configured URL.
        customApiUrl = PreferenceUtils.getString("customApiUrl", null);
        // When PreferenceUtils.canRunOnce permits the "setUatApiOnce" key, the UAT URL is saved as
        // the override, replacing whatever was just loaded.
        if (AppBuildConfig.DEBUG && PreferenceUtils.canRunOnce("setUatApiOnce")) {
            saveCustomApiUrl(context, appConfig.server.getUrlForUATApi());
        }
    }

    public static boolean isInDebugApiUrl() {
        // True only in debug builds that hold a non-empty override.
        return AppBuildConfig.DEBUG && !TextUtils.isEmpty(customApiUrl);
    }

    public static String getDebugApiUrl() {
        // Returns the trimmed override while isInDebugApiUrl holds, otherwise null.
        return isInDebugApiUrl() && customApiUrl != null ? customApiUrl.trim() : null;
    }

    /**
     * Server URLs fetched by checkExtraConfig; it stays null until that fetch returns at least one
     * entry.
     */
    private static ArrayList<String> extraServiceList;

    public String[] getUrlsForApi() {
        String[] array;
        // With an extra list present, the configured API URL is put first if it is absent. This
        // insertion changes the shared static list, so it persists for later calls, and the
        // contains check prevents a second copy. Without an extra list, four URLs are returned:
        // production, dev, UAT and fort.
        if (extraServiceList != null && extraServiceList.size() > 0) {
            if (server.urlForApi != null && !extraServiceList.contains(server.urlForApi)) {
                extraServiceList.add(0, server.urlForApi);
            }
            array = extraServiceList.toArray(new String[extraServiceList.size()]);
        } else {
            array = new String[]{server.urlForApi, server.getUrlForDEVApi(), server.getUrlForUATApi(), server.getUrlForFortApi()};
        }
        return array;
    }

    private static void checkExtraConfig(Context context) {
        // Fetches a JSON file into ExtraConfig in the background. The result replaces
        // extraServiceList only when it holds at least one server, so a null or empty result keeps
        // the previous list.
        new GsonAsyncTask<ExtraConfig>(context, "http://www.carshop.example/dl/app/appExtraConfig.json") {
            @Override
            protected void onPostExecuteSuc(ExtraConfig result) {
                if (result != null && result.serverList != null && result.serverList.length > 0) {
                    ArrayList<String> serviceList = new ArrayList<String>();
                    for (ExtraConfig.Server server : result.serverList) {
                        // URLs are collected in the order the file lists them.
                        serviceList.add(server.serverUrl);
                    }
                    extraServiceList = serviceList;
                }
            }
        }.setToast(false).execute();
    }

    /**
     * Shape of the extra JSON: a serverList array whose entries carry serverName and serverUrl.
     */
    private static class ExtraConfig {
        Server[] serverList;

        private static class Server {
            String serverName;
            String serverUrl;
        }
    }


    //********************************CLASS*****************************
    public static class NameUrlPair {
        /**
         * A label with an optional URL; the default upload entries hold labels only.
         */
        String name;
        String url;

        public NameUrlPair(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    //*******************************CLASS*****************************
    private static class Version implements Serializable {
        /**
         * Boxed so that a version missing from every layer stays null; merge then skips its
         * version check and overlays anyway.
         */
        Integer config_version;
    }

    private static class CarBuy implements Serializable {
        /**
         * Defaults for the car-buy order flow: the hybrid package name, path templates with {oid}
         * and {orderid}, an empty list of native-mode states, and the status texts.
         */
        String orderPackageNameV3 = "xmgc-buyorder-v2";
        String orderPackagePathV3 = "index.html?order={oid}";
        String orderResultPackagePathV3 = "apps/orderdone/index.html?orderid={orderid}";
        Integer[] statusForNativeModeV3 = new Integer[]{};
        Integer maxBatchCreateOrderCount = 3;
        String textForOrderWaitingPrice = "小马24小时给你全城最底价";
        String textForOrderWaitingCert = "您已成功支付订金{money}元，购车顾问将尽快与您确认签约时间，请耐心等待哦！";
        String textForOrderCompleted = "你已经是我的的主人了！快去跟小伙伴儿炫耀我吧！";
        String textForOrderRefunding = "如果您在退款过程中遇到任何问题，请拨打客服电话：400-123-4567";
        String textForOrderRefunded = "3-5个工作日后款项将退至您的付款账户";
        String textForSecondHandCarOrderWaitingPrice = "您有一张旧车报价单，是否要置换?";
        String textForSecondHandCarOrderWaitingPriceButton = "我要置换";
    }


    private static class SecondHandCarOrder implements Serializable {
        String orderPackageName = "xmh5-hybrid-sec-hand-car";
        String orderPackagePath = "index.html#/quotation/{oid}_old_{from}";
        /**
         * Lists the same eight labels as uploadPic, in the same order; getUsedCarUploadPicPair
         * returns uploadPic.
         */
        String[] uploadPictures = new String[]{"正前45度", "正后45度", "侧面", "发动机舱", "后备箱", "中控", "后排", "行驶证"};
        NameUrlPair[] uploadPic = new NameUrlPair[]{new NameUrlPair("正前45度", null),
                new NameUrlPair("正后45度", null), new NameUrlPair("侧面", null),
                new NameUrlPair("发动机舱", null), new NameUrlPair("后备箱", null),
                new NameUrlPair("中控", null), new NameUrlPair("后排", null),
                new NameUrlPair("行驶证", null)};
        String textForSecondHandCarOrderWaitingPrice = "免检测2000元补贴 价格7天有效";
    }


    private static class QueryPrice {
        String packageName = "car_price_search";
        String packagePath = "detail.html?designid={designid}";
    }

    private static class Upkeep {
        String packageName = "xmh5-hybrid-car-maintenance";
        String packagePath = "index.html#/handbook/{carid}";
    }

    private static class Splash {
        /**
         * Seconds stored as strings; the splash getters parse them and convert them to
         * milliseconds.
         */
        String showTime = "4";
        String timeoutTime = "3";
    }

    private static class HotSaleCars implements Serializable {
        String packageName = "hot_sale_cars_hybrid";
        String packagePath = "index.html?type={type}&modelid={modelid}&designid={designid}&createid={createid}";
    }

    private static class IMService {
        /**
         * Both entrances are on unless a config layer sets them to false.
         */
        boolean homeEntrance = true;
        boolean orderInputPageEntrance = true;
    }

    private static class ConfigText implements Serializable {
        //车主接单地图
        String textForTryDriveWaitingPath = "试驾前两小时您可以看到司机上传的试驾路线";
        String textForTryDrivePriceDescription = "您可获得：\n1.  成功试驾，小马买单。预约小马成功完成试驾服务，上传购车发票（不限在小马购买），即可返还最多3次试驾费用；\n2.  由真实车主提供专业中立的试驾体验服务；\n3.  1对1专业购车服务，免费帮您杀底价；\n4.  免费获得80万试驾安全保险保障。";
        String[] textListForTryDriveCancelReasons = new String[]{"临时有事", "试驾地点变更", "车主不是我的菜", "我想换辆车型", "我没有支付宝/微信支付"};
        String[] textListForCarBuyCancelReasons = new String[]{"价格偏高", "订车时间太长", "有额外的附加条件", "我想买其他车款", "我要再考虑考虑", "不想买了"};
        String textForCarBuyWaiting = "请耐心等待，小马购车顾问将在24小时内提供报价";
        String textForCarBuyWaitingV2 = "请耐心等待\n小马购车顾问将在24小时内提供报价";
        String textForCarBuyOrderCreateResult = "24小时内会尽快反馈报价单，请留意。";
        String textForTryDriveProcedure = "12项试驾标准流程";
        String textForTryDriveWaiting = "30分钟内如无车主抢单，建议您更换时间重新下单";
        String textForTryDriveRefundRules = "1. 会员在完成支付至试驾开始前1小时之间，取消订单，可申请退还本次服务费的40%；\n2. 会员在试驾开始前1小时内，取消订单，可申请退还本次服务费的20%\n3. 退款到账时间为申请后24小时内";
        String textForCarBuyRefundTime = "购车订金{money}元将于两周内退回至付款账号";
        String textForTryDriveRefundTime = "确认取消后，余款(¥{money})将在一天内退回";
        String textForTryDriveInsurance = "小马为您免费购买80万的试驾保险";
        String textForTryDriveNotes = "请做好服务前的准备工作：\n1.查询行驶路线\n2.规划好试驾路线\n3.清理车内杂物";
        String textForServiceTime = "客服工作时间：早上8:30至晚上21:30";
        String textForFirstCreateTryDriveOrderNotes = "1.  成功试驾，小马买单。预约小马成功完成试驾服务，上传购车发票（不限在小马购买），即可返还最多3次试驾费用；\n2.  由真实车主提供专业中立的试驾体验服务；\n3.  1对1专业购车服务，免费帮您杀底价；\n4.  免费获得80万试驾安全保险保障。";
        //特价车还需支付订金窗口
        String textForCarBuySpecialOfferPriceDescription = "1. 此定金是作为确认抢购特价车所需支付的定金，支付后不可退款。\n2. 此定金在购车结算时可直接抵扣车款。";
        //选择时间最早为第几天
        String textForTryDriveDateHint = "最早可预约第二天的试驾";
        //订单结束后提示条
        String textForCarBuyCertification = "您将在24小时内收到购车凭证";
        /**
         * 购车详情页文案
         */
        //购车须知中车源来自4S店文案
        String textForBuyCarOfferTitleV2 = "小马为您提供的车源均来自品牌授权4S店";
        String textForBuyCarOfferInputAlert = "非常重要：仅限本人或直系亲属使用，直系亲属到店需提供结婚证、户口本等证明";
        /**
         * 赠品
         */
        //填写地址上方提示文案
        String textForGiftAddressInputNotes = "请填写正确的个人信息，将在3个工作日内为您寄出，请注意查收！";
        //领取赠品成功后提示
        String textForClaimGiftResultMessage = "分享您的优惠码将获得更多油卡！";
        /**
         * 优惠码
         */
        //成功砍掉X元
        String textForBuyCarOrderShareMoney = "已成功砍掉:{money}元";
        //旧版本 砍下的金额带括号
        String textForBuyCarOrderShareMoneyDescription = "(砍掉的金额由小马付给4S店)";
        //新版本 无括号
        String textForBuyCarOrderShareMoneyDescriptionV2 = "砍掉的金额由小马付给4S店";
        /**
         * 购车协议图标右上角提示
         */
        String textForBuyCouponCodeInputDescription = "请在支付购车订金前兑换";
        /**
         * 购车结算页面选择时间
         */
        String textForBuyCarChooseBuyTimeDescription = "无论您选择哪个购车时间,小马都将为您提供当前2天内全城底价";
        /**
         * 首页数字显示样式
         */
        String textForBuyCarTotalNumber = "有{number}人通过我们成功购车";


    }

    private static class ConfigUrl implements Serializable {
        /**
         * Base prefixes that are joined with page names to form the default page URLs.
         */
        private static final String DefaultUrl = "http://www.carservice.example/mobile/";
        private static final String DefaultUrl2 = "http://m.carservice.example/oldh5/other/";
        private static final String DEFAULTURL3= "http://muat.carshop.example/ci/xmh5-rules-qapage/";
        String urlForTryDriveProcedureUser = DefaultUrl2 + "bzfwlc.html";
        String urlForTryDriveProcedureCarOwner = DefaultUrl + "standardflow_car.html";
        String urlForCarBuyProcedure = DefaultUrl2 + "info.html";
        String urlForTryDriveAgreement = DefaultUrl2 + "xmsjfwxy.html";
        String urlForOnlineAgreement = DefaultUrl2 + "xssjxys.html";
        String urlForApp = DefaultUrl2 + "xmsjjs.html";
        String urlForQA = DefaultUrl2 + "cjwt.html";
        String urlForUserQA = DefaultUrl2 + "cjwt.html";
        String urlForTryDriveCoupon = DefaultUrl + "rolls.html";
        String urlForBuyCarDepositAgreement = DefaultUrl2 + "gcdjxy.html";
        String urlForCarBuyCertification = DefaultUrl2 + "xmgcpz.html";
        String urlForSpecialOfferCarDepositAgreement = DefaultUrl2 + "qgdjxy.html";
        /**
         * 用车助手
         */
        String urlForDaijiaoUserServiceAgreement = DEFAULTURL3+ "agreement.html";
        String urlForDaijiaoOftenProblems = DEFAULTURL3+ "Q&A.html";
        String urlForWeizhangMustKnow =   DEFAULTURL3+ "notice.html";
        /**
         * 隐藏真实号码具体问题的锚点
         */
        String urlForDaijiaoProblemsThird =   DEFAULTURL3+ "Q&A.html#ques3";
        String urlForDaijiaoProblemsTwelve =   DEFAULTURL3+ "Q&A.html#ques12";
        String urlForDaijiaoProblemsThridteen =   DEFAULTURL3+ "Q&A.html#ques13";
        /**
         * 自由行代驾协议
         */
        String urlForSelfTourAgreement = "http://www.carshop.example/H5/selftour/license.html";
        /*
        * 关于我们模块
        * 关于我们
        */
        String urlForAboutApp = "http://m.carshop.example/about/";
    }

    private static class ConfigService implements Serializable {
        /**
         * Production, dev, UAT and fort API URLs. The first is what getUrlForApi returns when no
         * override applies, and getUrlsForApi lists all four in this order.
         */
        String urlForApi = "http://api.carservice.example/cgi";
        String urlForDEVApi = "http://apidev.carservice.example/cgi";
        String urlForUATApi = "http://apiuat.carservice.example/cgi";
        public String getUrlForDEVApi() {
            return urlForDEVApi;
        }

        public String getUrlForUATApi() {
            return urlForUATApi;
        }

        public String getUrlForFortApi() {
            return urlForFortApi;
        }

        String urlForFortApi = "http://apifort.carservice.example/cgi";
        String urlForLogServer = "http://api.carservice.example/cgi";
        String urlForDEVUpload = "http://apidev.carservice.example/system/attachment/upload";
    }

    private static class Controller implements Serializable {
        /**
         * Default controller values. Units follow the field comments where given, and
         * bannerAutoPlayTime is in seconds.
         */
        String servicePhoneNumber = "4001234567";
        float timeoutForRequest = 6.00f;
        //轮询时间
        float intervalForRedPoint = 4.00f;
        //试驾可预约7天
        int tryDriveDays = 7;
        //试驾可预约时间8:00
        int tryDriveBeginTime = 8;
        //试驾结束22:00
        int tryDriveEndTime = 22;
        //今天可预约试驾具体规则
        int tryDriveTodayDelay = 2;
        //今天是否能试驾
        boolean tryDriveTodayEnable = false;
        //多久能抢到
        float tryDriveCarOwnerReadyTime = 2.00f;
        //试驾多久
        float tryDriveFinishTime = 0.50f;
        /**
         * Returned as is by getSpecialOfferReadyTime. The boxed fields that follow are unboxed by
         * their getters.
         */
        int specialOfferReadyTime = 10;
        //是否启用票据验证, 默认开启
        Boolean ticketAuthEnabled = true;
        //验证码过期时间(分钟)
        Integer verifyCodeExpirationTime = 15;
        //获取票据过期时间
        Integer authTicketExpirationTime = 15;
        //限定校验码位数
        String verifyCodeRegex = "\\d{4}";
        //首页banner图自动播放时间
        Integer bannerAutoPlayTime = 3;
        //开启混合开发模式
        Boolean enableHybridMode = true;
        //app分享
        String appShareInfo = "7_app";
    }

}
