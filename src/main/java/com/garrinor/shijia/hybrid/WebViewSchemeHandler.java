/*
 * Routes app-scheme URIs raised by a page inside a WebViewFragment. handleUri dispatches on host
 * and path to hide/show page widgets, pay results, console logs, page events, hybrid package
 * navigation and "clientcall" commands, and passes anything unmatched to AppSchemeHandler.
 * handleUriInWeb builds a fresh handler for each URI, and handleUri reloads the webView, context
 * and pageListener fields from the fragment before any branch reads them. Client calls carry a cmd
 * and an optional clientcallid, and ClientCallHandler sends their results back to the page as
 * JavaScript run through execJavascript. Some commands reply later, from a network task, a dialog
 * button or an activity result.
 */
package com.garrinor.shijia.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.garrinor.shijia.R;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.buycar.model.BuyCarCities;
import com.garrinor.shijia.buycar.model.BuyCarCitiesResponse;
import com.garrinor.shijia.buycar.model.BuyCarOrderCacheResponse;
import com.garrinor.shijia.buycar.model.BuyCarOrderDetailRequest;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler.HandleResult;
import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;
import com.garrinor.shijia.framework.common.activity.ShareCommonActivity;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.MapGroupPicker;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.HybridNetRequest;
import com.garrinor.shijia.hybrid.model.HybridNetResponse;
import com.garrinor.shijia.hybrid.model.WebPageMenuItem;
import com.garrinor.shijia.hybrid.pagelistener.WebPageListener;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one URI. The fields below hold per-call state taken from the owning
 * fragment, so a handler is not meant to be reused across fragments.
 */
public class WebViewSchemeHandler extends AppSchemeHandler {

    /**
     * Command name compared case-insensitively against the cmd query parameter in
     * handleClientCall; a logged-in user is answered at once, otherwise the login screen is shown
     * first.
     */
    public static final String ClientCall_REQUIRE_AUTH = "requireauth";
    /**
     * Host and path joined, the same form handleUri compares with: host "fire" plus path "/event".
     */
    public static final String Cmd_FireEvent = "fire/event";
    /**
     * One Gson shared by every handler; it parses raw parameter strings and serialises results
     * sent back to the page.
     */
    private static final Gson gson = GsonUtil.gsonForWeb;
    /**
     * Assigned in handleUri(Uri) before dispatch; handleShow, execJavascript and the client-call
     * callbacks read it and assume handleUri has run first.
     */
    WebView webView;
    /**
     * Kept in this class as well as in the base class, because every branch here needs the
     * fragment's own API (dialogs, console, activity results).
     */
    WebViewFragment webViewFragment;
    /**
     * Taken from the fragment on each handleUri and possibly null, so every use is guarded by a
     * null check.
     */
    WebPageListener pageListener;

    /**
     * Static entry point for the fragment: each URI gets its own handler, and its no-argument
     * handleUri is run.
     */
    public static HandleResult handleUriInWeb(WebViewFragment webViewFragment, Uri uri) {
        return new WebViewSchemeHandler(webViewFragment, uri).handleUri();
    }

    /**
     * The URI travels as the data of a bare Intent; the context starts as the fragment's activity
     * and may be replaced in handleUri by the WebView's context.
     */
    public WebViewSchemeHandler(WebViewFragment webViewFragment, Uri uri) {
        this(webViewFragment.getActivity(), webViewFragment,
                new Intent().setData(uri));
    }

    /**
     * Package-private constructor; the fragment is handed to the base class and also kept in the
     * field above.
     */
    WebViewSchemeHandler(Context context, WebViewFragment webViewFragment, Intent intent) {
        super(context, webViewFragment, intent);
        this.webViewFragment = webViewFragment;
    }

    /**
     * Nested URIs, such as alert button actions, go through handleUriInWeb, so they get a new
     * handler that rereads the fragment's current WebView and listener.
     */
    @Override
    protected HandleResult handleNewUri(Uri uri) {
        return handleUriInWeb(webViewFragment, uri);
    }

    /**
     * Main dispatch. The fragment's state is read first, then host, or host plus path, picks a
     * branch; unmatched URIs go to the base class.
     */
    @Override
    protected HandleResult handleUri(Uri uri) {
        // A destroyed fragment must not be touched, so the URI is swallowed with no effect and no
        // reply.
        if (webViewFragment.isDestroy()) {
            return HandleResult.Consumed;
        }
        // The WebView's context is preferred; the activity is used only when the fragment has no
        // WebView.
        webView = webViewFragment.getWebView();
        if (webView != null) {
            context = webView.getContext();
        } else {
            context = webViewFragment.getActivity();
        }
        // Refreshed on each URI so a listener that the fragment swapped is picked up.
        pageListener = webViewFragment.getPageListener();

        String host = uri.getHost();
        String path = uri.getPath();

        if ("hide".equalsIgnoreCase(host)) {
            // Every hide path, including an unknown one, ends as Consumed; unknown paths do
            // nothing.
            if ("/loading".equalsIgnoreCase(path)) {
                if (pageListener != null) {
                    pageListener.hideLoading(webView);
                }
            }
            else if ("/failed".equalsIgnoreCase(path)) {
                if (pageListener != null) {
                    pageListener.hideFail(webView);
                }
            }
            else if ("/optionmenu".equalsIgnoreCase(path)) {
                if (pageListener != null) {
                    pageListener.hideMenus(webView);
                }
            }
            else if ("/loadingdialog".equalsIgnoreCase(path)) {
                // The loading dialog belongs to the fragment, not the listener, so this case runs
                // even when pageListener is null.
                webViewFragment.hideLoadingDialog();
            }

            return HandleResult.Consumed;
        }
        else if ("pay".equalsIgnoreCase(host)) {
            // Pay results are handled whole in handlePayResult, which also finishes the activity.
            return handlePayResult(uri);
        }
        else if ("execute/clientcall".equalsIgnoreCase(host + path)) {
            // Host and path are compared joined: host "execute" and path "/clientcall" give
            // "execute/clientcall".
            return handleClientCall(uri);
        }
        else if ("log".equalsIgnoreCase(host)) {
            // The log host is handled here and not passed on to the base class.
            return handleLog(uri);
        }
        else if ("fire/event".equalsIgnoreCase(host + path)) {
            // The event name is placed unchanged between single quotes in the fireEvent call;
            // event=refresh yields fireEvent('refresh'), and a missing parameter concatenates as
            // the text null.
            String event = uri.getQueryParameter("event");
            execJavascript("javascript:XiaoMaJSApi.fireEvent('" + event + "');");
            return HandleResult.Consumed;
        }

        // Hosts not matched above, including the show and goto hosts, are left to the base class.
        return super.handleUri(uri);
    }

    /**
     * Show counterpart of the hide branch in handleUri; it reads the webView and pageListener
     * fields set there.
     */
    @Override
    protected HandleResult handleShow(Uri uri) {
        String path = uri.getPath();
        String key;
        int index;

        // Loading and failure views are drawn by the page listener; with no listener the URI is
        // still consumed.
        if ("/loading".equalsIgnoreCase(path)) {
            if (pageListener != null) {
                pageListener.showLoading(webView);
            }
            return HandleResult.Consumed;
        }
        else if ("/failed".equalsIgnoreCase(path)) {
            // msg may be absent, so showFail can receive null.
            String failMsg = uri.getQueryParameter("msg");
            if (pageListener != null) {
                pageListener.showFail(webView, failMsg);
            }
            return HandleResult.Consumed;
        }
        else if ("/optionmenu".equalsIgnoreCase(path)) {
            // Menu items are read from indexed query keys title0, title1, and so on, until the
            // first missing or empty title.
            ArrayList<WebPageMenuItem> menuItems = new ArrayList<>();
            index = 0;
            while (true) {
                // Numbering must be contiguous: title0=Share&title1=&title2=Help yields a single
                // item, because the empty title1 ends the loop.
                key = "title" + index;
                String value = uri.getQueryParameter(key);
                if (TextUtils.isEmpty(value)) {
                    break;
                }
                WebPageMenuItem menuItem = new WebPageMenuItem(value);
                menuItems.add(menuItem);
                // scheme, iconpath and badgenumber use the same index as the title; any of them
                // may be null when absent.
                menuItem.setScheme(uri.getQueryParameter("scheme" + index));
                menuItem.setIconpath(uri.getQueryParameter("iconpath" + index));
                menuItem.setBadgenumber(uri.getQueryParameter("badgenumber" + index));
                index++;
            }
            // The list is sent even when empty, so a URI with no title0 asks the listener to show
            // zero menus.
            if (pageListener != null) {
                pageListener.showMenus(webView, menuItems);
            }

            return HandleResult.Consumed;
        }
        else if ("/loadingdialog".equalsIgnoreCase(path)) {
            // Unlike the other show branches this one does not return, so after showing the dialog
            // the URI also goes on to the base handler.
            webViewFragment.showLoadingDialog();
        }

        return super.handleShow(uri);
    }

    @Override
    protected HandleResult handleGoTo(Uri uri) {
        // Only /package is handled here; other goto paths are left to the base class.
        String cmd = uri.getPath();

        if ("/package".equalsIgnoreCase(cmd)) {
            // package, packagepath and the three page identifiers may each be null when absent and
            // are passed to goToPackage unchanged.
            String zipPackageName = uri.getQueryParameter("package");
            String webPath = uri.getQueryParameter("packagepath");
            // newpage defaults to true, so a package opens in a new page unless the URI says
            // otherwise.
            boolean newPage = getBoolQueryParam(uri, true, "newpage");
            String pageIdentifier = uri.getQueryParameter("pageidentifier");
            String backIndentifier = uri.getQueryParameter("backpageidentifier");
            String backToIndentifier = uri.getQueryParameter("backtopageidentifier");
            String title = uri.getQueryParameter("title");

            HybridPackageManager.goToPackage(webViewFragment, zipPackageName, webPath, newPage, pageIdentifier,
                    backIndentifier, backToIndentifier, title);

            return HandleResult.Consumed;
        }

        return super.handleGoTo(uri);
    }

    /**
     * Returns true when nobody is logged in and the login screen has been started; the caller
     * treats that as the URI being deferred.
     */
    @Override
    protected boolean requireLoginHandle(final Uri uri) {
        boolean notLogin = false;
        // A non-null logged user means no login is needed, and false is returned without side
        // effects.
        User user = AccountHelp.getLoggedUser();
        if (user == null) {
            notLogin = true;
            // Login runs under a fixed request code; the listener receives its result.
            webViewFragment.startActivityForResult(65283,
                    new Intent(context, UserLoginActivity.class), new AppActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Only a successful login replays the URI; a cancelled login drops it
                            // with no reply.
                            if (resultCode == Activity.RESULT_OK) {
                                if (uri != null) {
                                    // The replay goes through handleUriInWeb, so a new handler
                                    // with fresh fragment state processes the original URI.
                                    handleUriInWeb(webViewFragment, uri);
                                }
                            }
                        }
                    });
        }
        return notLogin;
    }

    /**
     * Page console output: msg is appended to the fragment's console, and a missing msg is passed
     * as null.
     */
    @Override
    protected HandleResult handleLog(Uri uri) {
        String log = uri.getQueryParameter("msg");
        webViewFragment.appendConsole(log);
        return HandleResult.Consumed;
    }

    /**
     * Runs one page command. cmd picks the branch; clientcallid, when present, is echoed back so
     * the page can match the reply to its request.
     */
    private HandleResult handleClientCall(Uri uri) {
        final String cmd = uri.getQueryParameter("cmd");
        String clientCallId = uri.getQueryParameter("clientcallid");
        // Created before dispatch so every branch, including callbacks that fire later, reports
        // under the same cmd and id.
        final ClientCallHandler clientCallHandler = new ClientCallHandler(cmd, clientCallId);

        JSONObject parameter;
        // The raw string is kept because some commands parse it themselves with Gson as an array
        // or as a model object.
        String parameterString = uri.getQueryParameter("parameter");
        // Starts as an empty object, so the optX reads below still work when the parameter is
        // missing or is not a JSON object.
        parameter = new JSONObject();
        // Any parse failure, including a missing parameter, leaves the empty object in place and
        // is ignored.
        try {
            parameter = new JSONObject(parameterString);
        } catch (Exception e) {
        }

        // Sends the logged user, serialised by Gson; when nobody is logged in,
        // onClientCallDone(Object) sends the JavaScript null.
        if ("getauthinfo".equalsIgnoreCase(cmd)) {
            clientCallHandler.onClientCallDone(AccountHelp.getLoggedUser());
        }
        else if ("getlbsinfo".equalsIgnoreCase(cmd)) {
            // The cached location is a "latitude,longitude" string; "31.2,121.4" gives latitude
            // 31.2 and longitude 121.4.
            String xy = LocManager.getLocationXy();
            IndexCity city = UserCityUtil.getChooseOrCurrentCity();
            try {
                JSONObject location = new JSONObject();
                JSONObject currentCity = new JSONObject();

                Float latitude = null, longitude = null;
                try {
                    // If the string cannot be split or parsed, the exception is printed and both
                    // values stay null.
                    latitude = Float.parseFloat(xy.split(",")[0]);
                    longitude = Float.parseFloat(xy.split(",")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                location.put("latitude", latitude);
                location.put("longitude", longitude);

                currentCity.put("cityId", city.getId());
                currentCity.put("cityName", city.getName());

                JSONObject result = new JSONObject();
                result.put("location", location);
                result.put("currentCity", currentCity);
                // The reply nests location and currentCity objects beside a flat address field.
                result.put("address", LocManager.getLocAddress());

                // The reply is sent before the refresh below, so it always carries the cached
                // values.
                clientCallHandler.onClientCallDone(result);

                // A one-shot location request is made after replying; it does not change the
                // answer already sent.
                LocManager.reqLocOnce(context);

            } catch (Exception e) {
                // Any failure while building the reply, such as a missing city, sends null to the
                // page instead of an error.
                e.printStackTrace();
                clientCallHandler.onClientCallDone(null);
            }
        }
        else if ("getapiversion".equalsIgnoreCase(cmd) || "getappversion".equalsIgnoreCase(cmd)) {
            // Both command names get the same formatted version name, sent as a JSON string
            // because it is a CharSequence.
            clientCallHandler.onClientCallDone(MyAppUtils.getVersionNameFormat());
        }
        else if ("showcitypicker".equalsIgnoreCase(cmd)) {
            // selectedcity preselects an entry in the picker; an absent key reads as an empty
            // string.
            final String selectedCityId = parameter.optString("selectedcity");
            // The city list is fetched with a progress dialog; the picker appears only after the
            // request succeeds.
            new ResponseTask<BuyCarCitiesResponse>(context, new RestRequest("operation/haggle/city")) {
                @Override
                protected void onPostExecuteSuc(RestResponse<BuyCarCitiesResponse> result) {
                    BuyCarCitiesResponse response = result.getResponse();
                    // Marks the requested city as selected, so getSelectedObjectChain below can
                    // position the picker on it.
                    response.setCitySelected(selectedCityId);
                    Map<String, Object> pairs = NameItemsPair.toMap(response.getDatas());
                    final MapGroupPicker groupPicker = new MapGroupPicker(WebViewSchemeHandler.this.context, pairs);
                    groupPicker.chooseObjectValues(response.getSelectedObjectChain());
                    // The handler's own context is used for the dialog, so it belongs to the
                    // page's screen.
                    new AlertDialog.Builder(WebViewSchemeHandler.this.context)
                            .setTitle("选择城市").setView(groupPicker)
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both the cancel button and a back-press or outside tap
                                    // report the same fixed cancel message.
                                    clientCallHandler.onClientCallCancelled("操作取消");
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    clientCallHandler.onClientCallCancelled("操作取消");
                                }
                            })
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // chooseValues holds one key per picker level; the first
                                        // narrows the city data and the second narrows the item
                                        // returned for it.
                                        String[] chooseValues = groupPicker.getChooseValues();
                                        BuyCarCities buyCarCities = result.getResponse()
                                                .removeExceptItem(chooseValues[0]);
                                        buyCarCities.removeExceptItem(chooseValues[1]);
                                        clientCallHandler.onClientCallDone(buyCarCities);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                }

                @Override
                protected void onPostExecuteFail(RestResponse<BuyCarCitiesResponse> result) {
                    super.onPostExecuteFail(result);
                    // On failure the page gets the task's failure toast text with the default
                    // error code of -1.
                    clientCallHandler.onClientCallFailed(getFailToast());
                }
            }.setProgressDialog().execute();
        }
        else if ("showoptionpicker".equalsIgnoreCase(cmd)) {
            final NameItemsPair.WrapSelfPair[] pairs;
            // The whole parameter string, not the parsed object, is read here as a JSON array of
            // pairs.
            pairs = gson.fromJson(parameterString, NameItemsPair.WrapSelfPair[].class);
            Map<String, Object> pairsMap = NameItemsPair.toMap(pairs);
            final MapGroupPicker groupPicker = new MapGroupPicker(context, pairsMap);
            // Preselects the chain of entries marked as selected in the pairs from the page.
            groupPicker.chooseObjectValues(NameItemsPair.getSelectedObjectChain(Arrays.asList(pairs)));
            new AlertDialog.Builder(context)
                    .setTitle("选择").setView(groupPicker)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clientCallHandler.onClientCallCancelled("操作取消");
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            clientCallHandler.onClientCallCancelled("操作取消");
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                String[] chooseValues = groupPicker.getChooseValues();
                                // A new root is built from the original pairs so the picker's data
                                // is not narrowed in place.
                                NameItemsPair<NameItemsPair.WrapSelfPair> root = NameItemsPair.createFromList(pairs);
                                NameItemsPair.WrapSelfPair lastPair = null, response = null;
                                // Each chosen key is passed to removeExceptItem on the pair
                                // returned for the previous key; the pair returned for the first
                                // key becomes the reply.
                                for (String key : chooseValues) {
                                    if (lastPair == null) {
                                        lastPair = root.removeExceptItem(key);
                                        response = lastPair;
                                    }
                                    else {
                                        lastPair = lastPair.removeExceptItem(key);
                                    }
                                }

                                // If no keys were chosen, response stays null and the page
                                // receives the JavaScript null.
                                clientCallHandler.onClientCallDone(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        }
        else if (ClientCall_REQUIRE_AUTH.equalsIgnoreCase(cmd)) {
            String userString;
            // getauthinfo answers null when logged out, while this command shows the login screen
            // and answers only after it.
            User user = AccountHelp.getLoggedUser();
            if (user != null) {
                userString = gson.toJson(user);
                // The Gson text is flagged as JSON so it is inserted into the callback as an
                // object, not quoted as a string.
                clientCallHandler.onClientCallDone(userString, true);
            }
            else {
                // Uses a different fixed request code from requireLoginHandle.
                webViewFragment.startActivityForResult(65282,
                        new Intent(context, UserLoginActivity.class), new AppActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // The user is read again after login returns OK, because the
                                    // login screen's result data is not used.
                                    User user = AccountHelp.getLoggedUser();
                                    if (user != null) {
                                        clientCallHandler.onClientCallDone(user);
                                    }
                                    else {
                                        clientCallHandler.onClientCallFailed("error：login finish, but user is null");
                                    }
                                }
                                else {
                                    // Any non-OK result, such as the user backing out, is reported
                                    // as a cancel.
                                    clientCallHandler.onClientCallCancelled("操作取消");
                                }
                            }
                        });
            }
        }
        else if ("getappconfig".equalsIgnoreCase(cmd)) {
            try {
                // The app config is round-tripped through Gson into a JSONObject so its fields can
                // be looked up by name.
                JSONObject appConfig = new JSONObject(gson.toJson(AppConfig.getAppConfig(context)));
                // level1key picks a nested object; if no object is stored under that name,
                // optJSONObject gives null and the next line throws into the catch.
                JSONObject level1 = appConfig.optJSONObject(parameter.optString("level1key"));
                // level2key is read as a string, so a nested value arrives as its JSON text and a
                // missing key gives an empty string.
                String leval2obj = level1.optString(parameter.optString("level2key"));

                // Sent as a plain string, so it is quoted before insertion into the callback.
                clientCallHandler.onClientCallDone(leval2obj, false);
            } catch (Exception e) {
                // Lookup failures reach the page as a failure carrying the exception message.
                clientCallHandler.onClientCallFailed(e.getMessage());
            }
        }
        else if ("sendmessage".equalsIgnoreCase(cmd)) {
            try {
                // Generic network passthrough: msgcmd and msgparams form the request, and the
                // whole RestResponse is serialised back on success. Toasts are switched off, so
                // the page handles errors.
                String msgcmd = parameter.optString("msgcmd");
                JSONObject reqParam = parameter.optJSONObject("msgparams");
                new ResponseTask<HybridNetResponse>(context, new HybridNetRequest(msgcmd, reqParam)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<HybridNetResponse> result) {
                        clientCallHandler.onClientCallDone(result);
                    }

                    @Override
                    protected void onPostExecuteFail(@Nullable RestResponse<HybridNetResponse> result) {
                        super.onPostExecuteFail(result);
                        // A server error passes its own info and code; a failure without an error
                        // object uses the toast text and code -1.
                        if (result != null && result.getError() != null) {
                            clientCallHandler.onClientCallFailed(result.getError().getErrorInfo(), result.getError().getErrorCode());
                        }
                        else {
                            clientCallHandler.onClientCallFailed(getFailToast());
                        }
                    }
                }.setToast(false).execute();
            } catch (Exception e) {
                e.printStackTrace();
                clientCallHandler.onClientCallFailed(e.getMessage());
            }
        }
        else if ("getcarbuyorder".equalsIgnoreCase(cmd)) {
            // Same pattern as sendmessage, with the order id read from oid; a missing oid is sent
            // as an empty string.
            String oid = parameter.optString("oid");
            new ResponseTask<BuyCarOrderCacheResponse>(context, new BuyCarOrderDetailRequest(oid)) {
                @Override
                protected void onPostExecuteSuc(RestResponse<BuyCarOrderCacheResponse> result) {
                    clientCallHandler.onClientCallDone(result);
                }

                @Override
                protected void onPostExecuteFail(@Nullable RestResponse<BuyCarOrderCacheResponse> result) {
                    super.onPostExecuteFail(result);
                    if (result != null && result.getError() != null) {
                        clientCallHandler.onClientCallFailed(result.getError().getErrorInfo(), result.getError().getErrorCode());
                    }
                    else {
                        clientCallHandler.onClientCallFailed(getFailToast());
                    }
                }
            }.setToast(false).execute();
        }
        else if ("showmodelselector".equalsIgnoreCase(cmd)) {
            // type is null when absent, unlike the empty-string default of optString; the brand
            // chooser gets it unchanged.
            String type = parameter.optString("type", null);
            webViewFragment.startActivityForResult(
                    CarBrandChooseActivity.createChooseCarIntent(context, type,
                            CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class),
                    new AppActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                // The chosen design is read from an extra keyed by the CarDesign
                                // class name.
                                CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                clientCallHandler.onClientCallDone(carDesign);
                            }
                            else {
                                clientCallHandler.onClientCallCancelled("操作取消");
                            }
                        }
                    });
        }
        else if ("showcarselector".equalsIgnoreCase(cmd)) {
            String type = parameter.optString("type", null);
            String level = parameter.optString("level");
            // Used only on the design level without a modelId, where it chooses between two
            // chooser fragments.
            boolean unknownDesign = parameter.optBoolean("unknownDesign", false);
            // Stays null only on the modelId path, where an activity is started directly and the
            // common start below is skipped.
            Class<? extends CarBrandChooseActivity.AbstractBrandChooseFrag> result = null;
            // level "brand" or "model" selects that chooser; any other value, including none,
            // means design level.
            if ("brand".equalsIgnoreCase(level)) {
                result = CarBrandChooseActivity.ResultBuyCarBrandFrag.class;
            }
            else if ("model".equalsIgnoreCase(level)) {
                result = CarBrandChooseActivity.ResultBuyCarInfoFrag.class;
            }
            else {
                // With a modelId the brand and model steps are skipped, and the design list for
                // that model opens directly.
                String modelId = parameter.optString("modelId");
                if (TextUtils.isEmpty(modelId)) {
                    if (unknownDesign) {
                        result = CarBrandChooseActivity.ResultBuyCarModelOrDesignFrag.class;
                    }
                    else {
                        result = CarBrandChooseActivity.ResultBuyCarDesignFrag.class;
                    }
                }
                else {
                    // The CarInfo is built with an empty first field and the given modelId, and
                    // type is passed on unchanged.
                    webViewFragment.startActivityForResult(
                            new Intent(context, BuyCarDesignsChooseActivity.class).putExtras(
                                    BuyCarDesignsChooseActivity.createExtra(new CarInfo("", modelId), true, false, true, type)),
                            new AppActivity.ActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                        // Keys go in brand, model, design order; brand and model
                                        // are null because this path never chooses them.
                                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                        map.put("brand", null);
                                        map.put("model", null);
                                        map.put("design", carDesign);
                                        clientCallHandler.onClientCallDone(map);
                                    }
                                    else {
                                        clientCallHandler.onClientCallCancelled("操作取消");
                                    }
                                }
                            });
                }

            }
            // The common path for brand, model and design-level choices; all three extras are read
            // whether the chosen level set them or not.
            if (result != null) {
                webViewFragment.startActivityForResult(
                        CarBrandChooseActivity.createChooseCarIntent(context, type, result),
                        new AppActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
                                    CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
                                    CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                    // A LinkedHashMap keeps brand, model and design in insertion
                                    // order when serialised.
                                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                    map.put("brand", carBrand);
                                    map.put("model", carModel);
                                    map.put("design", carDesign);
                                    clientCallHandler.onClientCallDone(map);
                                }
                                else {
                                    clientCallHandler.onClientCallCancelled("操作取消");
                                }
                            }
                        });
            }
        }
        else if ("setpageattr".equalsIgnoreCase(cmd)) {
            // setpageattr sends no reply to the page. Each attribute is applied independently, so
            // one bad value does not stop the rest.
            String title = parameter.optString("title", null);
            // The title goes to the fragment's current WebView, which may differ from the webView
            // field if the fragment replaced it.
            if (title != null && pageListener != null) {
                pageListener.showTitle(webViewFragment.getWebView(), title);
            }
            // pageId tags the hosting activity in the app's activity stack.
            try {
                String pageId = parameter.optString("pageId", null);
                if (pageId != null) {
                    AppActivity.ActivityStack.setActivityId(webViewFragment.getActivity(),
                            pageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // pageBg goes through Color.parseColor, so "#FFFFFF" or "#80FF0000" work; an
                // unparsable value throws into this block's catch.
                String pageBg = parameter.optString("pageBg");
                if (!TextUtils.isEmpty(pageBg)) {
                    // The same color is set on the window's decor view and on the WebView.
                    int colorBg = Color.parseColor(pageBg);
                    webViewFragment.getActivity().getWindow().getDecorView().setBackgroundColor(colorBg);
                    webViewFragment.getWebView().setBackgroundColor(colorBg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // trackPageId is separate from pageId above and sets the page id used by
            // EventRecorder.
            try {
                String pageId = parameter.optString("trackPageId");
                if (!TextUtils.isEmpty(pageId)) {
                    EventRecorder.setPageId(webViewFragment.getActivity(), pageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if ("showshare".equalsIgnoreCase(cmd)) {
            // Only a successful share is reported; the listener has no failure or cancel callback,
            // so those get no reply.
            String shareTitle = parameter.optString("title", null);
            String shareInfo = parameter.optString("shareinfo", null);
            ShareUtils.showShareCommonView(webViewFragment, shareInfo, shareTitle, new ShareUtils.ShareResultListener() {
                @Override
                public void onShareSuc(ShareInfoResponse.ShareInfo shareFinishInfo) {
                    clientCallHandler.onClientCallDone(shareFinishInfo);
                }
            });
        }
        else if ("showalert".equalsIgnoreCase(cmd)) {
            // The message is rendered as HTML. button1 is the negative button and button2 the
            // positive one, and a missing button label is kept as null.
            String title = parameter.optString("title");
            String msg = parameter.optString("msg");
            String button1 = parameter.optString("button1", null);
            String button2 = parameter.optString("button2", null);
            final String button1action = parameter.optString("button1action");
            final String button2action = parameter.optString("button2action");

            // With neither text the command ends here and the page gets no reply.
            if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(title)) {
                return HandleResult.Consumed;
            }

            AppDialogBuilder dialogBuilder = new AppDialogBuilder(context).setTitle(title)
                    .setMessage(Html.fromHtml(msg))
                    .setNegativeButton(button1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reply is sent before the optional action URI runs, so the page
                            // learns which button was pressed even if the action fails.
                            clientCallHandler.onClientCallDone("button1");
                            if (!TextUtils.isEmpty(button1action)) {
                                try {
                                    // The action is a full scheme URI dispatched through
                                    // handleNewUri; parse or dispatch errors are printed and not
                                    // reported.
                                    Uri uri = Uri.parse(button1action);
                                    handleNewUri(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .setPositiveButton(button2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clientCallHandler.onClientCallDone("button2");
                            if (!TextUtils.isEmpty(button2action)) {
                                try {
                                    Uri uri = Uri.parse(button2action);
                                    handleNewUri(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // Without any button the dialog can only be closed from the title bar
            if (button1 == null && button2 == null) {
                dialogBuilder.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog);
            }
            dialogBuilder.show();
        }
        else if ("showOptionPage".equalsIgnoreCase(cmd)) {
            // The command name is matched case-insensitively, like the others. multiChoose decides
            // whether the reply is a list or a single option.
            boolean isMultiChoice = parameter.optBoolean("multiChoose");
            String title = parameter.optString("title");
            String titleAlert = parameter.optString("titleAlert");

            // Each banner must be an object whose image value is a string; a failing entry is
            // skipped and the rest are still read.
            JSONArray banners = parameter.optJSONArray("banners");
            JSONArray options = parameter.optJSONArray("options");

            ArrayList<String> swipePictures = new ArrayList<>();

            if (banners != null) {
                for (int i = 0; i < banners.length(); i ++) {
                    try {
                        swipePictures.add((String) ((JSONObject) banners.get(i)).get("image"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ArrayList<ChooseOptionPageActivity.ChooseOption> chooseOptions = new ArrayList<>();

            for (int i = 0; i < options.length(); i++) {
                ChooseOptionPageActivity.ChooseOption option = new ChooseOptionPageActivity.ChooseOption();
                try {
                    // An option whose fields cannot be read is still added, carrying whatever
                    // defaults the new ChooseOption has.
                    JSONObject optionFromList = (JSONObject) options.get(i);
                    option.setValue(optionFromList.optString("value", null));
                    option.setColor(optionFromList.optString("color", null));
                    option.setName(optionFromList.optString("name", null));
                    option.setSelected(optionFromList.optBoolean("selected", false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chooseOptions.add(option);
            }

            Intent intent = ChooseOptionPageActivity.createIntent(
                    context,
                    title,
                    chooseOptions,
                    swipePictures,
                    titleAlert,
                    isMultiChoice);

            webViewFragment.startActivityForResult(intent, new AppActivity.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        // A missing result Intent is replaced by an empty one, so the extra read
                        // below gives null and the page gets a cancel.
                        if (data == null) {
                            data = new Intent();
                        }
                        // The extra is keyed by the ChooseOption array class name but holds an
                        // ArrayList.
                        ArrayList<ChooseOptionPageActivity.ChooseOption> chooseResult = (ArrayList<ChooseOptionPageActivity.ChooseOption>) data.getSerializableExtra(ChooseOptionPageActivity.ChooseOption[].class.getName());

                        if (chooseResult != null && chooseResult.size() != 0) {
                            // Multi-choice sends the whole list; single choice sends only the
                            // first element, so with options A and B chosen single mode returns A.
                            clientCallHandler.onClientCallDone(isMultiChoice ? chooseResult : chooseResult.get(0));
                        }
                        else {
                            // An OK result with nothing chosen is reported as a cancel with an
                            // empty message.
                            clientCallHandler.onClientCallCancelled("");
                        }
                    }
                    else {
                        clientCallHandler.onClientCallCancelled("");
                    }
                }
            });
        }
        else if ("showoptionactionsheet".equalsIgnoreCase(cmd)) {

            // options is parsed from a JSON string; an absent key becomes "[]", which gives zero
            // options and no reply.
            NameItemsPair[] options = gson.fromJson(parameter.optString("options", "[]"), NameItemsPair[].class);

            // A sheet appears only for two or more options; one option is answered at once without
            // any UI.
            if (options.length > 1) {
                String[] names = new String[options.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = options[i].getName();
                }

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tapped row's index maps straight to the options array, so
                                // the page gets back the full pair it sent.
                                clientCallHandler.onClientCallDone(options[which]);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clientCallHandler.onClientCallCancelled("");
                            }
                        })
                        .create();

                // The title is applied only when non-empty, so the sheet has no title bar
                // otherwise.
                String title = parameter.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    dialog.setTitle(title);
                }

                // Back-press or an outside tap reports the same empty cancel as the cancel button.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clientCallHandler.onClientCallCancelled("");
                    }
                });


                dialog.show();
            }
            else if (options.length == 1) {
                clientCallHandler.onClientCallDone(options[0]);
            }
        }
        else if ("showsharewithdata".equalsIgnoreCase(cmd)) {

            String title = parameter.optString("title");
            // The whole parameter string is read as share data, while title is taken from the
            // parsed object.
            ShareInfoResponse shareInfoResponse = gson.fromJson(parameterString, ShareInfoResponse.class);

            webViewFragment.startActivityForResult(
                    ShareCommonActivity.createIntent(context, shareInfoResponse, title),
                    new AppActivity.SimpleActivityResultListener() {
                        @Override
                        public void onActivityResultOK(int requestCode, Intent data) {
                            // On an OK result the share outcome comes from an extra keyed by the
                            // ShareInfo class name.
                            ShareInfoResponse.ShareInfo shareInfo = (ShareInfoResponse.ShareInfo)data.getSerializableExtra(ShareInfoResponse.ShareInfo.class.getName());
                            clientCallHandler.onClientCallDone(shareInfo);
                        }

                        @Override
                        public void onActivityResultFail(int requestCode, int resultCode, Intent data) {
                            super.onActivityResultFail(requestCode, resultCode, data);
                            // Any non-OK result is reported as a failure with an empty message and
                            // code -1.
                            clientCallHandler.onClientCallFailed("");
                        }
                    });
        }

        // Every command, including an unknown cmd, is consumed; unknown commands get no reply.
        return HandleResult.Consumed;
    }

    /**
     * Reports a payment outcome from the web page to the static PayUtil listener, then closes the
     * hosting activity.
     */
    private HandleResult handlePayResult(Uri uri) {
        String cmd = uri.getPath();
        // A URI with no path is consumed without finishing the activity.
        if (TextUtils.isEmpty(cmd)) {
            return HandleResult.Consumed;
        }

        if ("/result".equalsIgnoreCase(cmd)) {
            String status = uri.getQueryParameter("status");
            String errorDesc = uri.getQueryParameter("error");
            // With no listener registered, the result is dropped, though the activity still
            // finishes below.
            if (PayUtil.paylistener != null) {
                // Default messages fill in only when the page sent no error text; for example
                // status=2 without error gives onPayFail the fixed failure text.
                if (TextUtils.isEmpty(errorDesc) && "0".equalsIgnoreCase(status)) {
                    errorDesc = "订单正在支付中，请稍候再试";
                } else if (TextUtils.isEmpty(errorDesc) && "2".equalsIgnoreCase(status)) {
                    errorDesc = "订单支付失败";
                }
                // Only status "1" counts as success; any other value, including none, goes to
                // onPayFail, with a null description when none was supplied.
                if ("1".equalsIgnoreCase(status)) {
                    PayUtil.paylistener.onPaySuc();
                } else {
                    PayUtil.paylistener.onPayFail(errorDesc);
                }
            }
        }

        // Every non-empty path finishes the activity, whether or not it was /result.
        webViewFragment.getActivity().finish();
        return HandleResult.Consumed;
    }

    /**
     * Runs a JavaScript snippet in the page. On KitKat and later evaluateJavascript runs it; older
     * versions load it as a javascript: URL.
     */
    private void execJavascript(String js) {
        if (js != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final String finalJS = js;
                // Posting queues the call on the WebView's message queue, so it runs after the
                // current dispatch returns.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the outer check and is always true here. The leading
                        // "javascript:" is read by the JavaScript engine as a statement label, so
                        // the call still runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(finalJS, null);
                        }
                    }
                });
            } else {
                // loadUrl needs the javascript: scheme to run code, so it is added when missing.
                if (!js.startsWith("javascript:")) {
                    js = "javascript:" + js;
                }
                try {
                    // On older versions the URL is loaded straight away on the calling thread, and
                    // any exception is printed.
                    webView.loadUrl(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a client call's outcome back to the page. With no clientcallid the callback gets two
     * arguments, the quoted cmd and the data; with an id it gets one object literal holding cmd,
     * clientcallid and data or error.
     */
    class ClientCallHandler {

        String clientCall;
        String clientCallId;

        /**
         * Both values come straight from the URI and may be null; a null cmd is formatted as the
         * text null.
         */
        ClientCallHandler(String clientCall, String clientCallId) {
            this.clientCall = clientCall;
            this.clientCallId = clientCallId;
        }

        // Strips surrounding quotes and wraps the value as an escaped JS string literal
        private String checkValueIsString(String value) {
            // Worked example: "'hi'" (double quotes outside) first loses its leading double quote,
            // then its trailing one, leaving 'hi'. The single quotes survive because each loop
            // runs once in that order.
            if (value == null) {
                return null;
            }
            while (value.startsWith("'")) {
                value = value.substring(1);
            }
            while (value.startsWith("\"")) {
                value = value.substring(1);
            }
            while (value.endsWith("'")) {
                value = value.substring(0, value.length() - 1);
            }
            while (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
            // Gson turns the trimmed text into a JSON string literal with quotes and escapes, fit
            // to insert as a JavaScript value.
            value = gson.toJson(value);
            return value;
        }

        private void onClientCallDone(Object object) {
            // Chooses the encoding from the runtime type: null becomes the JavaScript null,
            // strings are quoted, JSON objects and arrays keep their text, and anything else is
            // serialised by Gson.
            if (object == null) {
                onClientCallDone("null", true);
            }
            else if (object instanceof CharSequence) {
                onClientCallDone(object.toString(), false);
            }
            else if (object instanceof JSONObject || object instanceof JSONArray) {
                onClientCallDone(object.toString(), true);
            }
            else {
                onClientCallDone(gson.toJson(object), true);
            }
        }

        private void onClientCallDone(String data, boolean isJson) {
            // JSON data is inserted unchanged; a plain string is quoted first, so "1.2" with
            // isJson false arrives as the string "1.2".
            if (!isJson && data != null) {
                data = checkValueIsString(data);
            }
            String js;
            // Example with an id: cmd getappversion, id 7 and data "1.2" give
            // {'cmd':'getappversion', 'clientcallid':'7', 'data':"1.2"}.
            if (clientCallId == null) {
                js = "'%s', %s";
                js = String.format(js, clientCall, data);
                execJS("javascript:XiaoMaJSApi.onClientCallDone(" + js + ");");
            }
            else {
                js = "{'cmd':'%s', 'clientcallid':'%s', 'data':%s}";
                js = String.format(js, clientCall, clientCallId, data);
                execJS("javascript:XiaoMaJSApi.onClientCallDone(" + js + ");");
            }
        }

        /**
         * Failures without a code use -1.
         */
        private void onClientCallFailed(String error) {
            onClientCallFailed(error, -1);
        }

        private void onClientCallFailed(String error, int errorCode) {
            String js;
            // The message is stored under both errorInfo and errorinfo so either spelling can be
            // read; HashMap leaves the key order of the JSON unspecified.
            Map<String, Object> errorObject = new HashMap<>();
            errorObject.put("errorInfo", error);
            errorObject.put("errorinfo", error);
            errorObject.put("errorCode", errorCode);
            // Same two call shapes as onClientCallDone, with the error object in place of data.
            if (clientCallId == null) {
                js = "'%s', %s";
                js = String.format(js, clientCall, gson.toJson(errorObject));
                execJS("javascript:XiaoMaJSApi.onClientCallFailed(" + js + ");");
            }
            else {
                js = "{'cmd':'%s', 'clientcallid':'%s', 'error':%s}";
                js = String.format(js, clientCall, clientCallId, gson.toJson(errorObject));
                execJS("javascript:XiaoMaJSApi.onClientCallFailed(" + js + ");");
            }
        }

        /**
         * Cancels without a code use -1; unlike failures, only the errorInfo spelling is set.
         */
        private void onClientCallCancelled(String error) {
            onClientCallCancelled(error, -1);
        }

        private void onClientCallCancelled(String error, int errorCode) {
            String js;
            Map<String, Object> errorObject = new HashMap<>();
            errorObject.put("errorInfo", error);
            errorObject.put("errorCode", errorCode);
            if (clientCallId == null) {
                js = "'%s', %s";
                js = String.format(js, clientCall, gson.toJson(errorObject));
                execJS("javascript:XiaoMaJSApi.onClientCallCancelled(" + js + ");");
            }
            else {
                js = "{'cmd':'%s', 'clientcallid':'%s', 'error':%s}";
                js = String.format(js, clientCall, clientCallId, gson.toJson(errorObject));
                execJS("javascript:XiaoMaJSApi.onClientCallCancelled(" + js + ");");
            }
        }

        /**
         * Every reply goes through the outer execJavascript, so it uses the webView captured by
         * this handler's last handleUri.
         */
        private void execJS(String js) {
            WebViewSchemeHandler.this.execJavascript(js);
        }
    }//ClientCallHandler

}
