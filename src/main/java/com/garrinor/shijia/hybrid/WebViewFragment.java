/*
 * Hosts a WebView for hybrid pages inside a fragment: onCreateView builds the WebView, applies
 * zoom and cache options from the arguments and loads the start URL. Every load, whether called
 * directly or triggered by in-page navigation, goes through loadUrl, where the fragment's own
 * listeners and then the global one may claim it; otherwise it is loaded with extra headers.
 * Requests that map to files of the local hybrid package are answered from disk. Page events go to
 * a listener wrapper, visited pages are saved as history, and page statistics are started and
 * ended in step with resume and pause. A static LRU of the four most recently resumed fragments
 * decides which keep their WebView attached to the view tree.
 */
package com.garrinor.shijia.hybrid;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.BroadcastFragment;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.WebHistory;
import com.garrinor.shijia.hybrid.pagelistener.WebPageListener;
import com.garrinor.shijia.hybrid.pagelistener.WebPageListenerGlobal;
import com.garrinor.shijia.hybrid.pagelistener.WebPageListenerWrap;
import com.garrinor.shijia.hybrid.urlloader.LoadUrlListener;
import com.garrinor.shijia.hybrid.urlloader.LoadUrlListenerGlobal;
import com.garrinor.shijia.hybrid.urlloader.LoadUrlListenerWrap;
import com.garrinor.shijia.hybrid.webview.UploadImageWebChromeClient;
import com.garrinor.shijia.hybrid.webview.WebViewFactory;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class WebViewFragment extends BroadcastFragment {
    /**
     * Argument keys read in onCreateView: the start URL, and two booleans that enable zoom and
     * turn off the WebView cache.
     */
    public static final String Extra_Url = "url";
    public static final String Extra_NoCache = "noCache";
    public static final String Extra_ZoomAble = "zoomAble";


    // 最多保留4个页面的WebView在视图树中，被淘汰的页面把WebView移出视图树
    private static LruCache<Long, WeakReference<WebViewFragment>> showingMap = new LruCache<Long, WeakReference<WebViewFragment>>(4) {
        @Override
        protected void entryRemoved(boolean evicted, Long key, WeakReference<WebViewFragment> oldValue, WeakReference<WebViewFragment> newValue) {
            if (oldValue == null) {
                return;
            }
            WebViewFragment old = oldValue.get();
            WebViewFragment v = newValue == null ? null : newValue.get();
            if (old == null || old == v) {
            } else {
                old.removeFromViewTree();
            }
        }
    };

    public static WebViewFragment createInstance(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        // The URL is packed through an Intent only to obtain a Bundle holding it under Extra_Url.
        webViewFragment.setArguments(new Intent().putExtra(Extra_Url, url).getExtras());
        return webViewFragment;
    }

    public WebViewDebugHelper debugHelper = new WebViewDebugHelper(this);


    WebView webView;
    WebPageListenerWrap webPageListener = new WebPageListenerWrap(WebPageListenerGlobal.getInstance());
    private String initTitle;

    LoadUrlListenerWrap loadUrlListeners = new LoadUrlListenerWrap();


    /**
     * Receives the diagnostic lines built by both client classes; the body is empty, so they go
     * nowhere unless a subclass overrides this public method.
     */
    public void appendConsole(String log) {
    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    @NonNull
    public WebPageListener getPageListener() {
        return webPageListener;
    }

    public void setPageListener(WebPageListener pageListener) {
        // The global listener is always added back after the given one, so it keeps receiving page
        // events and is called after any custom listener.
        webPageListener.clear();
        if (pageListener != null) {
            webPageListener.add(pageListener);
        }
        webPageListener.add(WebPageListenerGlobal.getInstance());
    }

    public void setLoadUrlListener(LoadUrlListener urlListener) {
        // Unlike setPageListener, no global listener is added here, because loadUrl and
        // onLoadResource consult the global one separately.
        loadUrlListeners.clear();
        if (urlListener != null) {
            loadUrlListeners.add(urlListener);
        }
    }

    public void addLoadUrlListener(LoadUrlListener urlListener) {
        if (urlListener != null) {
            loadUrlListeners.add(urlListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The superclass gets the first chance; WebView history is only used when the current page
        // is not served from the hybrid package, otherwise false lets the host handle back.
        if (super.onBackPressed()) {
            return true;
        }
        if (!isCurrentUrlInHybridPackage() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    public void loadUrl(String url) {
        // Does nothing before onCreateView has created the WebView.
        if (webView != null) {
            if (TextUtils.isEmpty(url)) {
                url = "about:blank";
            }
            // The fragment's listeners are asked first, and the global listener only when none of
            // them claimed the URL; a claimed URL is not loaded at all.
            boolean handleByWrapListener = loadUrlListeners.shouldOverrideUrlLoading(this, url);
            boolean handleByGlobalListener = false;
            if (!handleByWrapListener) {
                handleByGlobalListener = LoadUrlListenerGlobal.getInstance().shouldOverrideUrlLoading(this, url);
            }
            if (!handleByWrapListener && !handleByGlobalListener) {
                // Local pages report progress as 0 through onProgressChanged, so no progress is
                // shown for them.
                ignoreProgress = !isNetRequest(url);

                String token = AccountHelp.getLoggedToken();
                HashMap<String, String> heads = new HashMap<>();
                // The token header is sent only to the app's own site, while the version header
                // goes with every load.
                if (!TextUtils.isEmpty(token) && isAppSiteUrl(url)) {
                    heads.put("token", token);
                }
                heads.put("appVersion", MyAppUtils.getVersionNameFormat());
                webView.loadUrl(url, heads);
            }
        }
    }

    /**
     * The login token goes only to the API's own site: the API host's domain (its first label
     * cut off) or a subdomain of it. A url with no host returns false.
     */
    private boolean isAppSiteUrl(String url) {
        String apiHost = Uri.parse(AppConfig.getAppConfig(context).getUrlForApi()).getHost();
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(apiHost) || TextUtils.isEmpty(host)) {
            return false;
        }
        // Example: api host "api.shop.test" gives site "shop.test", so "m.shop.test" and
        // "shop.test" match but "evilshop.test" does not; a host without a dot keeps the whole
        // host, since indexOf returns -1 and substring starts at 0.
        String siteHost = apiHost.toLowerCase(Locale.US).substring(apiHost.indexOf('.') + 1);
        host = host.toLowerCase(Locale.US);
        return host.equals(siteHost) || host.endsWith("." + siteHost);
    }

    private boolean isCurrentUrlInHybridPackage() {
        if (null == webView) {
            return false;
        }
        String url = webView.getUrl();
        // True only when the URL maps to a package file that exists with non-zero length; length
        // is 0 for a missing file.
        String localPath = HybridPackageManager.getMappedResourcePath(context, url);
        return localPath != null && (new File(localPath)).length() > 0;

    }

    private boolean isNetRequest(String url) {
        boolean isNet = false;
        try {
            String localPath = HybridPackageManager.getMappedResourcePath(context, url);
            // A URL mapped to a non-empty local file is never a network request; otherwise any
            // scheme containing "http" counts, so both "http" and "https" give true and "file" or
            // "about" give false.
            if (localPath == null || (new File(localPath)).length() <= 0) {
                Uri u = Uri.parse(url);
                if (!TextUtils.isEmpty(u.getScheme()) && u.getScheme().contains("http")) {
                    isNet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A URL that fails to parse is treated as a network request.
            isNet = true;//解析失败
        }
        return isNet;
    }

    boolean ignoreProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view replaces the previous WebView, which is destroyed first.
        if (webView != null) {
            webView.destroy();
        }
        webView = WebViewFactory.createNewWebView(context);

        // Both clients are set before the first load so that shouldOverrideUrlLoading and
        // shouldInterceptRequest already apply to the start URL.
        webView.setWebViewClient(new AppWebViewClient());
        webView.setWebChromeClient(new AppChromeClient());
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        WebSettings s = webView.getSettings();
        if (args.getBoolean(Extra_ZoomAble)) {
            s.setSupportZoom(true);
            s.setBuiltInZoomControls(true);
            s.setDisplayZoomControls(false);
        }
        if (args.getBoolean(Extra_NoCache)) {
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        String url = args.getString(Extra_Url);
        if (TextUtils.isEmpty(url)) {
            // Falls back to a String extra when the arguments carry no URL; an empty result still
            // loads "about:blank" through loadUrl.
            url = getSerializableExtra(String.class);
        }
        loadUrl(url);
        return webView;
    }

    public void setInitTitle(String initTitle) {
        // While paused the title is ignored, so a page start is not recorded for a fragment that
        // is not shown.
        if (initTitle == null || isPause()) {
            return;
        }
        // The stored, prefixed title is the page name later used by onPause and onResume to end
        // and restart the statistics page.
        this.initTitle = "网页:" + initTitle;
        StatService.onPageStart(context, this.initTitle);
    }


    private void refreshTitle(String title) {
        webPageListener.showTitle(webView, title);
    }


    ProgressDialog loadingDialog;

    public void showLoadingDialog() {
        // Created lazily on first use and then reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(getString(R.string.Task_PleaseWait));
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        loadingDialog.hide();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause is only available from API 11, hence the version check; freeMemory is
        // also called only there.
        if (Build.VERSION.SDK_INT >= 11) {
            if (webView != null) {
                webView.onPause();
                webView.freeMemory();
            }
        }

        if (initTitle != null) {
            // Ends the statistics page started in setInitTitle or onResume, keeping start and end
            // calls paired.
            StatService.onPageEnd(context, initTitle);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            if (webView != null) {
                webView.onResume();
            }
        }
        if (initTitle != null) {
            StatService.onPageStart(context, initTitle);
        }
        // Reattaches a WebView that LRU eviction detached, using the parent remembered by
        // removeFromViewTree.
        restoreToViewTree();
        WeakReference<WebViewFragment> weakReference = showingMap.get((long) this.hashCode());
        WebViewFragment fragment = weakReference == null ? null : weakReference.get();
        if (fragment == null) {
            showingMap.put((long) this.hashCode(), new WeakReference<>(this));
        }
    }

    private ViewGroup webViewContain;

    private void removeFromViewTree() {
        if (webViewContain == null) {
            // The parent is remembered the first time, since after removal the WebView no longer
            // has one; with no parent yet, nothing is removed.
            webViewContain = (ViewGroup) webView.getParent();
        }
        if (webViewContain != null && webViewContain.indexOfChild(webView) >= 0) {
            webViewContain.removeView(webView);
        }
    }

    private void restoreToViewTree() {
        // Does nothing if the WebView was never detached, because the container is only known
        // after removeFromViewTree.
        if (webViewContain != null && webViewContain.indexOfChild(webView) < 0) {
            webViewContain.addView(webView);
        }
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onReceiveBroadcastAction(Context context, Intent intent) {
        super.onReceiveBroadcastAction(context, intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost(), path = uri.getPath();
            if ("fire/globalevent".equalsIgnoreCase(host + path)) {
                String event = uri.getQueryParameter("event");
                String data = uri.getQueryParameter("data");
                // Both values are escaped because they are placed inside single-quoted JavaScript
                // strings; a missing parameter becomes the literal text null, which inside the
                // quotes is the JS string 'null'.
                webView.loadUrl("javascript:XiaoMaJSApi.onGlobalEventFired('" + escapeJsString(event) + "','" + escapeJsString(data) + "');");
            }
        }
    }

    // 转义后放入JS单引号字符串
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 记录浏览历史，原始地址与上次保存的不同时才保存
     */
    String lastSaveHistoryUrl;

    /**
     * Called after page finish and after title receipt, so the same page can trigger it twice; the
     * URL comparison stores it once. Errors are only printed.
     */
    private void checkSaveHistory() {
        if (context != null) {
            try {
                String url = webView.getOriginalUrl();
                if (!TextUtils.equals(url, lastSaveHistoryUrl)) {
                    lastSaveHistoryUrl = url;
                    String title = webView.getTitle();
                    new WebHistory(url, title, AccountHelp.getLoggedUserName()).save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class AppWebViewClient extends WebViewClient {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //此方法子线程中被调用
            WebResourceResponse response = null;
            // URLs starting with "xmsj" are never mapped to local files and are left to the
            // WebView.
            if (!TextUtils.isEmpty(url) && !url.startsWith("xmsj")) {
                try {
                    String localPath = HybridPackageManager.getMappedResourcePath(view.getContext(), url);
                    if (localPath != null) {
                        String fileType = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
                        android.webkit.MimeTypeMap mime = android.webkit.MimeTypeMap.getSingleton();
                        String type = mime.getMimeTypeFromExtension(fileType);
                        String encoding = "UTF-8";
                        File file = new File(localPath);
                        if (file.exists() && !file.isDirectory()) {
                            // The package directory is replaced by a placeholder only for the
                            // console text; the file opened is the full path.
                            String localPathShow = localPath.replaceFirst(HybridPackageManager.getHybridPackageDir(context).getPath(), "%hybrid%");
                            appendConsole("load local res:" + localPathShow + ", url:" + url);
                            // The MIME type comes from the URL's extension and the encoding is
                            // fixed to UTF-8; the WebView reads the stream.
                            return new WebResourceResponse(type, encoding, new FileInputStream(file));
                        } else {
                            appendConsole("load local res, but file not exist : " + localPath);
                        }
                    }
                    appendConsole("not find local res, url: " + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null lets the WebView fetch the URL itself.
            return response;
        }


        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Every navigation is routed through loadUrl so listeners can claim it and the headers
            // are added; returning true stops the WebView loading the URL on its own.
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLogger.d(context.getClass().getSimpleName(), "onPageFinished,url:\n" + url);
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // Titles contained in the URL are skipped, so a title that is only the address text is
            // not shown.
            if (!TextUtils.isEmpty(title) && !url.contains(title)) {
                refreshTitle(view.getTitle());
            }
            getPageListener().onPageLoadFinish(view, url);
            checkSaveHistory();

        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Here the global listener runs before the fragment's listeners, the reverse of the
            // order in loadUrl, and both always run.
            LoadUrlListenerGlobal.getInstance().onLoadResource(WebViewFragment.this, url);
            loadUrlListeners.onLoadResource(WebViewFragment.this, url);

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The raw code and the WebView's own description are logged before the description is
            // translated.
            LogToService.logLoadSiteError(failingUrl, errorCode + "", description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Codes not listed keep the description supplied by the WebView.
            switch (errorCode) {
                case ERROR_AUTHENTICATION:
                    description = "验证失败";
                    break;
                case ERROR_BAD_URL:
                    description = "错误的地址";
                    break;
                case ERROR_CONNECT:
                    description = "网络连接失败";
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE:
                    description = "SSL handshake错误";
                    break;
                case ERROR_FILE:
                    description = "写入失败";
                    break;
                case ERROR_FILE_NOT_FOUND:
                    description = "文件不存在";
                    break;
                case ERROR_REDIRECT_LOOP:
                    description = "错误：重复重定向";
                    break;
                case ERROR_HOST_LOOKUP:
                    description = "域名解析失败";
                    break;
                case ERROR_IO:
                    description = "IO错误";
                    break;
                case ERROR_PROXY_AUTHENTICATION:
                    description = "代理验证失败";
                    break;
                case ERROR_TIMEOUT:
                    description = "请求超时";
                    break;
                case ERROR_TOO_MANY_REQUESTS:
                    description = "错误：请求已到上限";
                    break;
                case ERROR_UNKNOWN:
                    description = "未知错误";
                    break;
                case ERROR_UNSUPPORTED_AUTH_SCHEME:
                    description = "Scheme验证失败";
                    break;
                case ERROR_UNSUPPORTED_SCHEME:
                    description = "不支持的Scheme";
                    break;
            }
            // Clears the page body so the failed page's content is not left visible behind the
            // failure shown by the listener.
            view.loadUrl("javascript:document.body.innerHTML='';");
            webPageListener.showFail(view, errorCode, description, failingUrl);
        }
    }

    class AppChromeClient extends UploadImageWebChromeClient {

        public AppChromeClient() {
            super(WebViewFragment.this);
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            refreshTitle(s);
            // The first received title becomes the statistics page name; later titles only refresh
            // the displayed title.
            if (initTitle == null) {
                setInitTitle(s);
            }
            checkSaveHistory();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            StringBuilder sb = new StringBuilder();
            // Produces text such as (ERROR)"message", source:page.js(12).
            sb.append("(").append(consoleMessage.messageLevel().toString()).append(")")
                    .append("\"").append(consoleMessage.message()).append("\", ")
                    .append("source:").append(consoleMessage.sourceId()).append("(").append(consoleMessage.lineNumber()).append(")");
            appendConsole(sb.toString());

            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                // Only error-level messages are also sent to the remote log, tagged with the
                // current page URL.
                LogToService.logLoadSiteError(webView.getUrl(), "console", sb.toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (ignoreProgress) {
                // Set by loadUrl for non-network URLs, so local pages always report 0.
                newProgress = 0;
            }
            webPageListener.showProgress(view, newProgress);
        }


    }


}
