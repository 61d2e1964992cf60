/*
 * Holds the app's remotely tunable settings, each with a built-in default: display texts, web page
 * links, hybrid package names and path templates, timing and feature switches, and API server
 * addresses. getAppConfig hands out one shared instance. It starts from the cached response or the
 * built-in copy, then swaps in the server's reply when an asynchronous request succeeds, at most
 * once per 30-minute window. Most getters fall back to the built-in copy, inAppConfig, when a
 * value is null or empty, so a partial reply still yields usable values; the rest return the field
 * as is. A debug dialog can override the API address, store it in preferences and sign the user
 * out.
 */
package com.garrinor.shijia.model.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Each nested section is created with its defaults, so an instance made by the constructor is
 * complete; the getters still guard against null sections and null or empty fields in instances
 * that come from a response.
 */
public class AppConfig implements CacheWriteResponse {
    /**
     * Built-in defaults, created once when the class loads and never replaced; every fallback in
     * the getters reads from it, and getAppConfig hands it out when no cached response exists.
     */
    private static AppConfig inAppConfig = new AppConfig();
    /**
     * Time in milliseconds of the last refresh attempt, starting at 0.
     */
    private static long lastGetConfigTime = 0;
    /**
     * API address override held in memory: loaded from preferences by initCustomApiUrl, written by
     * saveCustomApiUrl, with null meaning no override.
     */
    private static String customApiUrl;
    /**
     * Must stay declared before url, because field initializers run in declaration order and
     * ConfigUrl's initializers read version.config_version from this enclosing instance; declared
     * later, version would still be null there and construction would throw.
     */
    Version version = new Version();
    ConfigText text = new ConfigText();
    ConfigUrl url = new ConfigUrl();
    Controller controller = new Controller();
    ConfigService server = new ConfigService();
    CarBuy carBuy = new CarBuy();
    SecondHandCarOrder secondHandCarOrder = new SecondHandCarOrder();
    Upkeep upkeep = new Upkeep();

    /**
     * Shared instance returned by getAppConfig; it is replaced whole by the cached copy, the
     * built-in copy or a successful server reply, never edited field by field.
     */
    private static AppConfig appConfig;

    /**
     * Returns at once with whatever is current and never waits for the network. Example: a call 10
     * minutes after the last refresh returns the held instance untouched; a call after 31 minutes
     * (more than 1,800,000 ms) reloads the cached copy and starts a new request, whose result only
     * later callers see.
     */
    public static AppConfig getAppConfig(final Context context) {
        // Refresh from the server at most every 30 minutes; meanwhile use the cached or built-in config
        if (appConfig == null || System.currentTimeMillis() - lastGetConfigTime > 30 * 60 * 1000) {
            // Stamped before the request is sent, so a failing or slow request still holds off
            // further refreshes for the full 30 minutes instead of firing again on every call.
            lastGetConfigTime = System.currentTimeMillis();
            // Reloads customApiUrl from stored preferences once per refresh window.
            initCustomApiUrl(context);
            final AppConfigRequest request = new AppConfigRequest();
            // Takes the last stored response for this request, if any, so settings from an earlier
            // run apply until the new reply arrives.
            appConfig = ResponseTask.getCachedResponse(context, request, AppConfig.class);
            // No stored response yet, as on a first launch: use the built-in defaults so callers
            // never receive null.
            if (appConfig == null) {
                appConfig = inAppConfig;
            }
            // Request sent without waiting and with toasts off; only the success callback is
            // overridden, so on failure appConfig keeps the cached or built-in value.
            new ResponseTask<AppConfig>(null, request) {
                protected void onPostExecuteSuc(RestResponse<AppConfig> result) {
                    // Replaces the shared instance for later calls; callers already holding the
                    // previous instance keep reading it.
                    appConfig = result.getResponse();
                }
            }.setToast(false).execute();
        }
        return appConfig;
    }

    /**
     * Outside code cannot construct one and gets the shared instance through getAppConfig.
     */
    private AppConfig() {
    }

    /**
     * Falls back when the section or the array is null; an empty array from the server is returned
     * as is, unlike in getUsedCarUploadPicPair.
     */
    public String[] getUsedCarUploadPictures() {
        return secondHandCarOrder != null && secondHandCarOrder.uploadPictures != null ? secondHandCarOrder.uploadPictures :
                inAppConfig.secondHandCarOrder.uploadPictures;
    }

    /**
     * A null section, a null array and a zero-length array all count as missing here, and the
     * built-in eight entries, each with a null url, are used instead.
     */
    public NameUrlPair[] getUsedCarUploadPicPair() {
        return secondHandCarOrder != null && secondHandCarOrder.uploadPic != null && secondHandCarOrder.uploadPic.length != 0 ? secondHandCarOrder.uploadPic :
                inAppConfig.secondHandCarOrder.uploadPic;
    }

    public String getUsedCarOrderPackageName() {
        return secondHandCarOrder != null && !TextUtils.isEmpty(secondHandCarOrder.orderPackageName) ? secondHandCarOrder.orderPackageName :
                inAppConfig.secondHandCarOrder.orderPackageName;
    }

    /**
     * Fills the {oid} and {from} placeholders, with a null from becoming empty. Example: oid "42"
     * and from null on the built-in template give "index.html#/quotation/42_old_". oid must be
     * non-null, since String.replace throws on a null replacement.
     */
    public String getUsedCarOrderPackagePath(String oid, String from) {
        if (from == null) {
            from = "";
        }
        return secondHandCarOrder != null && !TextUtils.isEmpty(secondHandCarOrder.orderPackagePath) ? secondHandCarOrder.orderPackagePath.replace("{oid}", oid).replace("{from}", from) :
                inAppConfig.secondHandCarOrder.orderPackagePath.replace("{oid}", oid).replace("{from}", from);
    }

    public String getUpkeepPackageName() {
        return upkeep != null && !TextUtils.isEmpty(upkeep.packageName) ? upkeep.packageName :
                inAppConfig.upkeep.packageName;
    }

    /**
     * Substitutes {carid}; with carId "7" the built-in template yields "index.html#/handbook/7".
     * carId must be non-null.
     */
    public String getUpkeepPackagePath(String carId) {
        return upkeep != null && !TextUtils.isEmpty(upkeep.packagePath) ? upkeep.packagePath.replace("{carid}", carId) :
                inAppConfig.upkeep.packagePath.replace("{carid}", carId);
    }


    /**
     * Reads the secondHandCarOrder section; getTextForSecondHandCarOrderWaitingPrice further down
     * reads a field of the same name from carBuy instead.
     */
    public String getUsedCarTextForSecondHandCarOrderWaitingPrice() {
        return secondHandCarOrder != null && !TextUtils.isEmpty(secondHandCarOrder.textForSecondHandCarOrderWaitingPrice) ?
                secondHandCarOrder.textForSecondHandCarOrderWaitingPrice : inAppConfig.secondHandCarOrder.textForSecondHandCarOrderWaitingPrice;
    }

    public String getCarBuyOrderPackageName() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.orderPackageName) ? carBuy.orderPackageName : inAppConfig.carBuy.orderPackageName;
    }

    /**
     * Only {oid} is substituted; any other placeholder in a server template stays in the result
     * literally.
     */
    public String getCarBuyOrderPackagePath(String oid) {
        return carBuy != null && !TextUtils.isEmpty(carBuy.orderPackagePath) ? carBuy.orderPackagePath.replace("{oid}", oid) :
                inAppConfig.carBuy.orderPackagePath.replace("{oid}", oid);
    }

    /**
     * Tests whether orderState is in statusForNativeMode, using the built-in list {0, 1, 2, 3}
     * when the server sends none. Example: state 2 gives true, state 4 gives false.
     */
    public boolean isCarBuyOrderStatusInNativeMode(int orderState) {
        Integer[] status = carBuy == null ? null : carBuy.statusForNativeMode;
        if (status == null) {
            status = inAppConfig.carBuy.statusForNativeMode;
        }
        // Arrays.asList over an Integer[] plus autoboxing of orderState makes indexOf compare by
        // value; -1 means the state is absent.
        return Arrays.asList(status).indexOf(orderState) >= 0;
    }

    public String getCarBuyOrderPackageNameV2() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.orderPackageNameV2) ? carBuy.orderPackageNameV2 : inAppConfig.carBuy.orderPackageNameV2;
    }

    public String getCarBuyOrderPackagePathV2(String oid, String from) {
        if (from == null) {
            from = "";
        }
        return carBuy != null && !TextUtils.isEmpty(carBuy.orderPackagePathV2) ? carBuy.orderPackagePathV2.replace("{oid}", oid).replace("{from}", from) :
                inAppConfig.carBuy.orderPackagePathV2.replace("{oid}", oid).replace("{from}", from);
    }

    /**
     * Same membership test against statusForHybridModeV2, whose built-in list {0, 1, 3} lacks 2,
     * so state 2 gives false here while the native-mode check gives true.
     */
    public boolean isCarBuyOrderStatusInHybridModeV2(int orderState) {
        Integer[] status = carBuy == null ? null : carBuy.statusForHybridModeV2;
        if (status == null) {
            status = inAppConfig.carBuy.statusForHybridModeV2;
        }
        return Arrays.asList(status).indexOf(orderState) >= 0;
    }


    /**
     * Falls back to the built-in 3 only when the server value is null; a server value of 0 is
     * returned unchanged.
     */
    public int getCarBuyMaxBatchCreateOrderCount() {
        return carBuy != null && carBuy.maxBatchCreateOrderCount != null ? carBuy.maxBatchCreateOrderCount.intValue() :
                inAppConfig.carBuy.maxBatchCreateOrderCount.intValue();
    }

    public String getCarBuyTextForOrderWaitingPrice() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForOrderWaitingPrice) ? carBuy.textForOrderWaitingPrice :
                inAppConfig.carBuy.textForOrderWaitingPrice;
    }

    /**
     * Substitutes {money} with the given text, which must be non-null.
     */
    public String getCarBuyTextForOrderWaitingCert(String money) {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForOrderWaitingCert) ? carBuy.textForOrderWaitingCert.replace("{money}", money) :
                inAppConfig.carBuy.textForOrderWaitingCert.replace("{money}", money);
    }

    public String getCarBuyTextForOrderCompleted() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForOrderCompleted) ? carBuy.textForOrderCompleted :
                inAppConfig.carBuy.textForOrderCompleted;
    }

    public String getCarBuyTextForOrderRefunding() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForOrderRefunding) ? carBuy.textForOrderRefunding :
                inAppConfig.carBuy.textForOrderRefunding;
    }

    public String getCarBuyTextForOrderRefunded() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForOrderRefunded) ? carBuy.textForOrderRefunded :
                inAppConfig.carBuy.textForOrderRefunded;
    }

    public String getTextForSecondHandCarOrderWaitingPriceButton() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForSecondHandCarOrderWaitingPriceButton) ? carBuy.textForSecondHandCarOrderWaitingPriceButton :
                inAppConfig.carBuy.textForSecondHandCarOrderWaitingPriceButton;
    }

    /**
     * Reads the carBuy section's field, not the same-named one in secondHandCarOrder.
     */
    public String getTextForSecondHandCarOrderWaitingPrice() {
        return carBuy != null && !TextUtils.isEmpty(carBuy.textForSecondHandCarOrderWaitingPrice) ? carBuy.textForSecondHandCarOrderWaitingPrice :
                inAppConfig.carBuy.textForSecondHandCarOrderWaitingPrice;
    }

    /**
     * Text getters without a TextUtils.isEmpty test return the server field directly, so they can
     * yield null or empty text when the reply holds that.
     */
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

    /**
     * Returns null rather than the built-in text when the template is missing; otherwise
     * substitutes {money} with pay.
     */
    public String getTextForTryDriveRefundTime(String pay) {
        return text.textForTryDriveRefundTime == null ? null : text.textForTryDriveRefundTime.replace("{money}", pay);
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
        return TextUtils.isEmpty(text.textForFirstCreateTryDriveOrderNotes) ? inAppConfig.text.textForFirstCreateTryDriveOrderNotes : text.textForFirstCreateTryDriveOrderNotes;
    }

    public String getTextForTryDriveDateHint() {
        return text.textForTryDriveDateHint;
    }

    /**
     * Reads the V2 field although the getter name has no V2 suffix.
     */
    public String getTextForBuyCarOfferTitle() {
        return TextUtils.isEmpty(text.textForBuyCarOfferTitleV2) ? inAppConfig.text.textForBuyCarOfferTitleV2 : text.textForBuyCarOfferTitleV2;
    }

    public String getTextForBuyCarOfferInputAlert() {
        return TextUtils.isEmpty(text.textForBuyCarOfferInputAlert) ? inAppConfig.text.textForBuyCarOfferInputAlert : text.textForBuyCarOfferInputAlert;
    }


    public String getTextForCarBuyWaitingV2() {
        return text.textForCarBuyWaitingV2;
    }


    public String getTextForCarBuySpecialOfferPriceDescription() {
        return TextUtils.isEmpty(text.textForCarBuySpecialOfferPriceDescription) ? inAppConfig.text.textForCarBuySpecialOfferPriceDescription : text.textForCarBuySpecialOfferPriceDescription;
    }


    public String getTextForCarBuyCertification() {
        return TextUtils.isEmpty(text.textForCarBuyCertification) ? inAppConfig.text.textForCarBuyCertification : text.textForCarBuyCertification;
    }

    public String getTextForGiftAddressInputNotes() {
        return TextUtils.isEmpty(text.textForGiftAddressInputNotes) ? inAppConfig.text.textForGiftAddressInputNotes : text.textForGiftAddressInputNotes;
    }

    public String getTextForClaimGiftResultMessage() {
        return TextUtils.isEmpty(text.textForClaimGiftResultMessage) ? inAppConfig.text.textForClaimGiftResultMessage : text.textForClaimGiftResultMessage;
    }

    /**
     * Reads the V2 description field; getTextForBuyCarOrderShareMoneyDescription reads the other
     * one.
     */
    public String getTextForBuyCarOrderNOShareMoneyDescription() {
        return TextUtils.isEmpty(text.textForBuyCarOrderShareMoneyDescriptionV2) ? inAppConfig.text.textForBuyCarOrderShareMoneyDescriptionV2 :
                text.textForBuyCarOrderShareMoneyDescriptionV2;
    }

    public String getTextForBuyCouponCodeInputDescription() {
        return TextUtils.isEmpty(text.textForBuyCouponCodeInputDescription) ? inAppConfig.text.textForBuyCouponCodeInputDescription :
                text.textForBuyCouponCodeInputDescription;
    }

    public String getTextForBuyCarOrderShareMoneyDescription() {
        return TextUtils.isEmpty(text.textForBuyCarOrderShareMoneyDescription) ? inAppConfig.text.textForBuyCarOrderShareMoneyDescription : text.textForBuyCarOrderShareMoneyDescription;
    }

    /**
     * An empty server template falls back to the built-in one before {money} is replaced; money
     * must be non-null.
     */
    public String getTextForBuyCarOrderShareMoney(String money) {
        return TextUtils.isEmpty(text.textForBuyCarOrderShareMoney) ? inAppConfig.text.textForBuyCarOrderShareMoney.replace("{money}", money) : text.textForBuyCarOrderShareMoney.replace("{money}", money);
    }


    /**
     * URL getters without an isEmpty test return the server value directly and may yield null;
     * those that test it fall back to the built-in links.
     */
    public String getUrlForTryDriveProcedureUser() {
        return url.urlForTryDriveProcedureUser;
    }

    public String getUrlForSelfTourAgreement() {
        return TextUtils.isEmpty(url.urlForSelfTourAgreement) ? inAppConfig.url.urlForSelfTourAgreement : url.urlForSelfTourAgreement;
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

    public String getUrlForUserQA(){
        return url.urlForUserQA;
    }

    public String getUrlForDaijiaoUserServiceAgreement() {
        return TextUtils.isEmpty(url.urlForDaijiaoUserServiceAgreement) ? inAppConfig.url.urlForDaijiaoUserServiceAgreement : url.urlForDaijiaoUserServiceAgreement;
    }

    public String getUrlForDaijiaoOftenProblems() {
        return TextUtils.isEmpty(url.urlForDaijiaoOftenProblems) ? inAppConfig.url.urlForDaijiaoOftenProblems : url.urlForDaijiaoOftenProblems;
    }

    public String getUrlForWeizhangMustKnow() {
        return TextUtils.isEmpty(url.urlForWeizhangMustKnow) ? inAppConfig.url.urlForWeizhangMustKnow : url.urlForWeizhangMustKnow;
    }

    public String getUrlForDaijiaoProblemsThird() {
        return TextUtils.isEmpty(url.urlForDaijiaoProblemsThird) ? inAppConfig.url.urlForDaijiaoProblemsThird : url.urlForDaijiaoProblemsThird;
    }

    public String getUrlForDaijiaoProblemsTwelve() {
        return TextUtils.isEmpty(url.urlForDaijiaoProblemsTwelve) ? inAppConfig.url.urlForDaijiaoProblemsTwelve : url.urlForDaijiaoProblemsTwelve;
    }

    public String getUrlForDaijiaoProblemsThridteen() {
        return TextUtils.isEmpty(url.urlForDaijiaoProblemsThridteen) ? inAppConfig.url.urlForDaijiaoProblemsThridteen : url.urlForDaijiaoProblemsThridteen;
    }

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

    /**
     * A 0 from the server counts as unset and delegates to the built-in instance's getter, which
     * returns its own 2; being non-zero, that stops the recursion after one step.
     */
    public int getTryDriveTodayDelay() {
        return controller.tryDriveTodayDelay == 0 ? inAppConfig.getTryDriveTodayDelay() : controller.tryDriveTodayDelay;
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


    /**
     * The boxed Boolean lets a missing value be told apart from false; null falls back to the
     * built-in true.
     */
    public boolean isTicketAuthEnabled() {
        return controller.ticketAuthEnabled == null ? inAppConfig.controller.ticketAuthEnabled.booleanValue() : controller.ticketAuthEnabled.booleanValue();
    }

    /**
     * Null falls back to the built-in 15.
     */
    public int getVerifyCodeExpirationTime() {
        return controller.verifyCodeExpirationTime == null ? inAppConfig.controller.verifyCodeExpirationTime.intValue() : controller.verifyCodeExpirationTime.intValue();
    }

    public int getAuthTicketExpirationTime() {
        return controller.authTicketExpirationTime == null ? inAppConfig.controller.authTicketExpirationTime.intValue() : controller.authTicketExpirationTime.intValue();
    }

    /**
     * Only null triggers the fallback, so an empty pattern from the server is used as is; the
     * built-in pattern is exactly four digits.
     */
    public String getVerifyCodeRegex() {
        return controller.verifyCodeRegex == null ? inAppConfig.controller.verifyCodeRegex : controller.verifyCodeRegex;
    }

    /**
     * Auto-unboxes the built-in Boolean, true, when the server gives none.
     */
    public boolean getEnableHybridMode() {
        if (controller.enableHybridMode == null) {
            return inAppConfig.controller.enableHybridMode;
        } else {
            return controller.enableHybridMode.booleanValue();
        }
    }

    /**
     * Null falls back to the built-in "7_app"; an empty string is returned unchanged.
     */
    public String getAppShareInfo() {
        if (controller.appShareInfo == null) {
            return inAppConfig.controller.appShareInfo;
        } else {
            return controller.appShareInfo;
        }
    }

    public String getUrlForLogServer() {
        return TextUtils.isEmpty(server.urlForLogServer) ? inAppConfig.server.urlForLogServer : server.urlForLogServer;
    }

    /**
     * Trims surrounding whitespace; the untrimmed form is what getRealUrlForApi returns and what
     * showApiList matches against its list.
     */
    public String getUrlForApi() {
        String url = getRealUrlForApi();
        return url.trim();
    }

    /**
     * Server address, or the built-in one when empty; no override from customApiUrl is applied
     * here.
     */
    private String getRealUrlForApi() {
        return TextUtils.isEmpty(server.urlForApi) ? inAppConfig.server.urlForApi : server.urlForApi;
    }

    /**
     * Updates the in-memory value and writes it synchronously with commit(); a null url removes
     * the stored key, since putString with null acts as remove.
     */
    private static void saveCustomApiUrl(Context context, String url) {
        customApiUrl = url;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("customApiUrl", url).commit();
    }

    /**
     * Reads back the key that saveCustomApiUrl writes; null when nothing is stored.
     */
    private static void initCustomApiUrl(Context context) {
        customApiUrl = MyApp.getDefaultSP().getString("customApiUrl", null);
    }


    public static boolean isInDebugApiUrl() {
        return false;
    }


    /**
     * Yields the trimmed override only when debug mode is on and an override exists; with
     * isInDebugApiUrl as it stands this returns null.
     */
    public static String getDebugApiUrl() {
        return isInDebugApiUrl() && customApiUrl != null ? customApiUrl.trim() : null;
    }

    /**
     * The order fixes the dialog's indices: 0 is the reply's production address, then DEV, UAT and
     * Fort. Entry 0 can be null if the reply lacked urlForApi, while the other three fall back to
     * built-ins through their getters.
     */
    private String[] getUrlsForApi() {
        final String[] urls = {server.urlForApi, server.getUrlForDEVApi(), server.getUrlForUATApi(), server.getUrlForFortApi()};
        return urls;
    }

    public static void showDebugList(View anchor) {
    }

    /**
     * Single-choice dialog of the known API addresses, titled with the address in use, plus a
     * button for typing a custom one; each choice is saved, signs the user out and updates the
     * push tags.
     */
    private static void showApiList(final Context context) {
        final AppConfig appConfig = AppConfig.getAppConfig(context);
        final String[] urls = appConfig.getUrlsForApi();
        String nowUrl = appConfig.getUrlForApi();
        // Can be -1, for instance when server.urlForApi is empty and the built-in address stands
        // in for it; then no item starts checked.
        int checkedId = Arrays.asList(urls).indexOf(appConfig.getRealUrlForApi());
        new AlertDialog.Builder(context).setTitle("当前:" + nowUrl)
                .setSingleChoiceItems(urls, checkedId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the entry from the array captured when the dialog was built, not
                        // from a fresh config.
                        String chooseUrl = urls[which];
                        // Picking the production entry stores null instead of its text, which
                        // clears any override rather than pinning the production address.
                        if (chooseUrl != null && chooseUrl.equals(appConfig.server.urlForApi)) {
                            chooseUrl = null;
                        }
                        // Must run before the tag checks below, because they compare against the
                        // static customApiUrl that this call updates.
                        saveCustomApiUrl(context, chooseUrl);
                        logoutWhenDebugConfigChange(context);
                        // equals is called on the list address, so a null customApiUrl, meaning
                        // production was chosen, fails both tests and reaches the branch that
                        // removes both tags.
                        if (appConfig.server.getUrlForDEVApi().equals(customApiUrl)) {
                            XGPushManager.deleteTag(context, "UAT");
                            XGPushManager.setTag(context, "DEV");
                        } else if (appConfig.server.getUrlForUATApi().equals(customApiUrl)) {
                            XGPushManager.deleteTag(context, "DEV");
                            XGPushManager.setTag(context, "UAT");
                        } else {
                            XGPushManager.deleteTag(context, "UAT");
                            XGPushManager.deleteTag(context, "DEV");
                        }

                    }
                }).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton("自定义", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Pre-filled with the untrimmed server address, not with any stored
                        // override.
                        final EditText editText = new EditText(context);
                        editText.setText(appConfig.getRealUrlForApi());
                        new AlertDialog.Builder(context).setView(editText)
                                .setTitle("自定义服务器地址")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The trimmed input is stored even when empty, and any
                                        // custom address is tagged DEV for push.
                                        saveCustomApiUrl(context, editText.getText().toString().trim());
                                        XGPushManager.deleteTag(context, "UAT");
                                        XGPushManager.setTag(context, "DEV");
                                        logoutWhenDebugConfigChange(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                }).show();
    }

    /**
     * Signs out only if someone is logged in: sends a logout request whose result is ignored,
     * clears the saved user at once, then shows a toast.
     */
    private static void logoutWhenDebugConfigChange(Context context) {
        if (AccountHelp.isUserLogin()) {
            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                @Override
                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                }
            }.execute();
            // Runs straight after execute() without waiting for the reply, so the local sign-out
            // happens whether the request later succeeds or fails.
            AccountHelp.saveLoggedUser(context, null);
            Toast.makeText(context, "已自动退出登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Label and address pair; the built-in used-car photo slots use it with a null url.
     */
    public static class NameUrlPair {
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

    /**
     * This and the sections below are non-static inner classes tied to the enclosing AppConfig;
     * each carries its own built-in values, which the getters reach through inAppConfig.
     */
    private class Upkeep {
        String packageName = "xmh5-hybrid-car-maintenance";
        String packagePath = "index.html#/handbook/{carid}";
    }

    /**
     * Holds the used-car hybrid package, its path template with {oid} and {from}, and eight photo
     * slot labels given twice, as plain strings and as NameUrlPair entries.
     */
    private class SecondHandCarOrder implements Serializable {
        String orderPackageName = "xmh5-hybrid-sec-hand-car";
        String orderPackagePath = "index.html#/quotation/{oid}_old_{from}";
        String[] uploadPictures = new String[]{"正前45度", "正后45度", "侧面", "发动机舱", "后备箱", "中控", "后排", "行驶证"};
        NameUrlPair[] uploadPic = new NameUrlPair[]{new NameUrlPair("正前45度", null), new NameUrlPair("正后45度", null), new NameUrlPair("侧面", null), new NameUrlPair("发动机舱", null), new NameUrlPair("后备箱", null),
                new NameUrlPair("中控", null), new NameUrlPair("后排", null), new NameUrlPair("行驶证", null)};
        String textForSecondHandCarOrderWaitingPrice = "免检测2000元补贴 价格7天有效";
    }

    private class CarBuy implements Serializable {
        String orderPackageName = "carbuyorder";
        String orderPackagePath = "index.html?order={oid}";
        /**
         * Order states handled natively; isCarBuyOrderStatusInNativeMode tests membership.
         */
        Integer[] statusForNativeMode = new Integer[]{0, 1, 2, 3};
        String orderPackageNameV2 = "xmh5-hybrid-sec-hand-car";
        String orderPackagePathV2 = "index.html#/quotation/{oid}_new_{from}";
        /**
         * Order states handled by the V2 hybrid package; unlike the native list it lacks 2.
         */
        Integer[] statusForHybridModeV2 = new Integer[]{0, 1, 3};
        Integer maxBatchCreateOrderCount = 3;
        String textForOrderWaitingPrice = "小马24小时给你全城最底价";
        String textForOrderWaitingCert = "您已成功支付订金{money}元，购车顾问将尽快与您确认签约时间，请耐心等待哦！";
        String textForOrderCompleted = "你已经是我的的主人了！快去跟小伙伴儿炫耀我吧！";
        String textForOrderRefunding = "如果您在退款过程中遇到任何问题，请拨打客服电话：400-000-0000";
        String textForOrderRefunded = "3-5个工作日后款项将退至您的付款账户";
        String textForSecondHandCarOrderWaitingPrice = "您有一张旧车报价单，是否要置换?";
        String textForSecondHandCarOrderWaitingPriceButton = "我要置换";
    }

    /**
     * API and log server addresses. The three environment getters fall back to built-ins only on
     * null, while getUrlForApi and getUrlForLogServer also treat empty as missing.
     */
    private class ConfigService implements Serializable {
        String urlForApi = "http://api.company.example/cgi";
        String urlForDEVApi = "http://apidev.company.example/cgi";
        String urlForUATApi = "http://apiuat.company.example/cgi";
        String urlForFortApi = "http://apifort.company.example/cgi";
        String urlForLogServer = "http://api.company.example/cgi";
        String urlForDEVUpload = "http://apidev.company.example/system/attachment/upload";

        /**
         * Called on inAppConfig itself, the field holds the built-in value, so the fallback never
         * recurses.
         */
        public String getUrlForDEVApi() {
            return urlForDEVApi == null ? inAppConfig.server.urlForDEVApi : urlForDEVApi;
        }

        public String getUrlForUATApi() {
            return urlForUATApi == null ? inAppConfig.server.urlForUATApi : urlForUATApi;
        }

        public String getUrlForFortApi() {
            return urlForFortApi == null ? inAppConfig.server.urlForFortApi : urlForFortApi;
        }
    }

    /**
     * Boxed fields let null mean "not sent", while primitive ones cannot; among the primitives
     * only tryDriveTodayDelay treats 0 as unset.
     */
    private class Controller implements Serializable {
        String servicePhoneNumber = "4000000000";
        float timeoutForRequest = 6.0f;
        float intervalForRedPoint = 4.0f;
        int tryDriveDays = 7;
        int tryDriveBeginTime = 8;
        int tryDriveEndTime = 22;
        int tryDriveTodayDelay = 2;
        boolean tryDriveTodayEnable = false;
        float tryDriveCarOwnerReadyTime = 2.0f;
        float tryDriveFinishTime = 0.5f;
        int specialOfferReadyTime = 10;
        Boolean ticketAuthEnabled = true;
        Integer verifyCodeExpirationTime = 15;
        Integer authTicketExpirationTime = 15;
        String verifyCodeRegex = "\\d{4}";
        Boolean enableHybridMode = true;
        String appShareInfo = "7_app";
    }

    /**
     * Each link joins one of three base addresses with a file name, most with ?v= and the config
     * version appended, e.g. a base plus "bzfwlc.html?v=37".
     */
    private class ConfigUrl implements Serializable {
        private static final String DefaultUrl = "http://www.company.example/mobile/";
        private static final String DefaultUrl2 = "http://m.company.example/oldh5/other/";
        private static final String DEFAULTURL3 = "http://muat.shop.example/ci/xmh5-rules-qapage/";

        /**
         * version.config_version is read from the enclosing instance at construction, so the
         * number is fixed in the string and later changes to version do not reach it.
         */
        String urlForTryDriveProcedureUser = DefaultUrl2 + ("bzfwlc.html" + "?v=" + version.config_version);
        String urlForTryDriveProcedureCarOwner = DefaultUrl + ("standardflow_car.html" + "?v=" + version.config_version);
        String urlForCarBuyProcedure = DefaultUrl2 + ("info.html" + "?v=" + version.config_version);
        String urlForTryDriveAgreement = DefaultUrl2 + ("xmsjfwxy.html" + "?v=" + version.config_version);
        String urlForOnlineAgreement = DefaultUrl2 + ("xssjxys.html" + "?v=" + version.config_version);

        String urlForApp = DefaultUrl2 + ("xmsjjs.html" + "?v=" + version.config_version);
        String urlForQA =  DefaultUrl2 + ("cjwt.html"  + "?v=" + version.config_version);
        String urlForUserQA =  DefaultUrl2 + ("cjwt.html"  + "?v=" + version.config_version);
        String urlForTryDriveCoupon = DefaultUrl + ("rolls.html" + "?v=" + version.config_version);
        String urlForBuyCarDepositAgreement = DefaultUrl2 + ("gcdjxy.html" + "?v=" + version.config_version);
        String urlForCarBuyCertification = DefaultUrl2 + ("xmgcpz.html" + "?v=" + version.config_version);
        String urlForSpecialOfferCarDepositAgreement = DefaultUrl2 + ("qgdjxy.html" + "?v=" + version.config_version);

        //  代叫代驾
        String urlForDaijiaoUserServiceAgreement = DEFAULTURL3 + "agreement.html";
        String urlForDaijiaoOftenProblems = DEFAULTURL3 + "Q&A.html";
        String urlForWeizhangMustKnow = DEFAULTURL3 + "notice.html";
        String urlForDaijiaoProblemsThird = DEFAULTURL3 + "Q&A.html#ques3";
        String urlForDaijiaoProblemsTwelve = DEFAULTURL3 + "Q&A.html#ques12";
        String urlForDaijiaoProblemsThridteen = DEFAULTURL3 + "Q&A.html#ques13";
        //  汽车后服务
        String urlForSelfTourAgreement = "http://www.shop.example/H5/selftour/license.html";

    }

    /**
     * Built-in display texts; placeholders such as {money} are filled by the matching getters, and
     * \n marks line breaks.
     */
    private class ConfigText implements Serializable {
        String textForTryDriveWaitingPath = "试驾前两小时您可以看到司机上传的试驾路线";
        String textForTryDrivePriceDescription = "您可获得：\n1.  成功试驾，小马买单。预约小马成功完成试驾服务，上传购车发票（不限在小马购买），即可返还最多3次试驾费用；\n2.  由真实车主提供专业中立的试驾体验服务；\n3.  1对1专业购车服务，免费帮您杀底价；\n4.  免费获得80万试驾安全保险保障。";
        String[] textListForTryDriveCancelReasons = {"临时有事", "试驾地点变更", "车主不是我的菜", "我想换车型", "我没有支付宝/微信支付"};
        String[] textListForCarBuyCancelReasons = {"价格偏高", "订车时间太长", "有额外的附加条件", "我想买其他车款", "我要再考虑考虑", "不想买了"};
        String textForCarBuyWaiting = "请耐心等待，小马购车顾问将在24小时内提供报价";
        String textForCarBuyWaitingV2 = "请耐心等待\n小马购车顾问将在24小时内提供报价";
        String textForCarBuyOrderCreateResult = "24小时内会尽快反馈报价单，请留意。";
        String textForTryDriveProcedure = "12项试驾标准流程";
        String textForTryDriveWaiting = "30分钟内如无车主抢单，建议您更换时间重新下单";
        String textForTryDriveRefundRules = "1. 会员在完成支付至试驾开始前1小时之间，取消订单，可申请退还本次服务费的40%；\n" +
                "2. 会员在试驾开始前1小时内，取消订单，可申请退还本次服务费的20%\n" +
                "3. 退款到账时间为申请后24小时内";
        String textForCarBuyRefundTime = "购车订金{money}元将于两周内退回至付款账号";
        String textForTryDriveRefundTime = "确认取消后，余款(¥{money})将在一天内退回";
        String textForTryDriveInsurance = "小马为您免费购买80万的试驾保险";
        String textForTryDriveNotes = "请做好服务前的准备工作：\n1.查询行驶路线\n2.规划好试驾路线\n3.清理车内杂物";
        String textForServiceTime = "客服工作时间：早上8:30至晚上21:30";
        String textForFirstCreateTryDriveOrderNotes = "1.  成功试驾，小马买单。预约小马成功完成试驾服务，上传购车发票（不限在小马购买），即可返还最多3次试驾费用；\n2.  由真实车主提供专业中立的试驾体验服务；\n3.  1对1专业购车服务，免费帮您杀底价；\n4.  免费获得80万试驾安全保险保障。";
        String textForCarBuySpecialOfferPriceDescription = "1. 此定金是作为确认抢购特价车所需支付的定金，支付后不可退款。\n2. 此定金在购车结算时可直接抵扣车款。";
        String textForTryDriveDateHint = "最早可预约第二天的试驾";
        String textForCarBuyCertification = "您将在24小时内收到购车凭证";
        String textForBuyCarOfferTitleV2 = "小马为您提供的车源均来自品牌授权4S店";
        String textForBuyCarOfferInputAlert = "非常重要：仅限本人或直系亲属使用，直系亲属到店需提供结婚证、户口本等证明";

        String textForGiftAddressInputNotes = "请填写正确的个人信息，将在3个工作日内为您寄出，请注意查收！";

        String textForClaimGiftResultMessage = "分享您的优惠码将获得更多油卡！";

        String textForBuyCarOrderShareMoney = "已成功砍掉:{money}元";
        String textForBuyCarOrderShareMoneyDescription = "(砍掉的金额由小马付给4S店)";
        String textForBuyCarOrderShareMoneyDescriptionV2 = "砍掉的金额由小马付给4S店";
        String textForBuyCouponCodeInputDescription = "请在支付购车订金前兑换";

    }

    /**
     * Config version number, appended to most ConfigUrl links as the v query parameter.
     */
    private class Version implements Serializable {
        int config_version = 37;
    }
}
