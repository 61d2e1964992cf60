/*
 * Keeps offline web-content packages on the device for the hybrid WebView and maps remote page
 * URLs to files inside them. A check runs one second after init, on every app resume, and from the
 * debug dialog. It unpacks packages bundled in the assets once per app version, asks the server
 * for the package list, and queues downloads for packages that are missing or whose MD5 changed.
 * The queue runs one download at a time, and each success starts the next. The static
 * mappedPackageList feeds URL mapping, package lookup, old-version cleanup and the goToPackage
 * navigation, which opens a WebViewActivity.
 */
package com.garrinor.shijia.hybrid.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.DebugHelper;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AppLifeHelper;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ZipUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.model.HybridPackageList;
import com.garrinor.shijia.hybrid.model.HybridPackageRequest;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HybridPackageManager {

    /**
     * Minimum gap between non-debug checks: 5 * 60 * 1000 = 300000 ms, compared with
     * lastCheckPackagesTime.
     */
    private static final long CheckPackagesTimeDiv = 5 * 60 * 1000;

    public static final String HybridDefaultIndexFile = "index.html";

    public static final String HybridPackageDirName = "hybrid";

    /**
     * Starts at 0, so the first check always passes the interval test. It is set back to 0 when a
     * request fails, so the next call retries at once.
     */
    private static long lastCheckPackagesTime;

    /**
     * Pending downloads in order, with the head being the one started. A task leaves the list when
     * it succeeds. When a new server list arrives, the whole list is cancelled and rebuilt.
     */
    private static Vector<HybridPackageDownloadTask> downloadingTasks = new Vector<HybridPackageDownloadTask>();


    /**
     * Registers a resume listener and schedules a first check 1000 ms later on the main looper.
     * Resumes within five minutes of a started check are skipped by the interval test.
     */
    public static void init(final Context context) {
        AppLifeHelper.addAppLifeListener(new AppLifeHelper.SimpleLifeListener() {
            @Override
            public void onAppResume(Activity activity) {
                HybridPackageManager.checkDownloadHybridPackages(context);
            }
        });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HybridPackageManager.checkDownloadHybridPackages(context);
            }
        }, 1000);
    }

    /**
     * Returns null when there is no network or the five-minute interval has not passed; otherwise
     * returns the started request task.
     */
    @Nullable
    public static ResponseTask<HybridPackageList> checkDownloadHybridPackages(final Context context) {
        return checkDownloadHybridPackages(context, null, null);
    }

    @Nullable
    public static ResponseTask<HybridPackageList> checkDownloadHybridPackages(final Context context, boolean isDebug) {
        // With isDebug true, a non-null writer is passed, and the interval test treats any debug
        // log as a forced run, so the check always starts when the network is up.
        return checkDownloadHybridPackages(context, isDebug ? new PrintWriter(new StringWriter()) : null, null);
    }

    @Nullable
    private static ResponseTask<HybridPackageList> checkDownloadHybridPackages(final Context context,
                                                                               final PrintWriter debugLog,
                                                                               final Runnable debugRunAfterGetResponse) {
        // Without network, the same call, with the same log and hook, is reposted after 60 s and
        // null is returned. This repeats every minute until the network comes back.
        if (!MyAppUtils.hasNetWork()) {
            if (debugLog != null) {
                debugLog.println("no network, wait 1 min for network");
            }

            MyAppUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkDownloadHybridPackages(context, debugLog, debugRunAfterGetResponse);
                }
            }, 60 * 1000);
            return null;
        }

        // Example: with the last check at t = 0 and a call at t = 200000 ms, 200000 < 300000, so
        // nothing starts unless a debug log is given.
        if (System.currentTimeMillis() - lastCheckPackagesTime >= CheckPackagesTimeDiv || debugLog != null) {
            if (debugLog != null) {
                debugLog.println("start check hybrid resource");
            }

            // Stamped before the request is sent, so another call inside the window does not start
            // a second request while this one runs.
            lastCheckPackagesTime = System.currentTimeMillis();
            ResponseTask<HybridPackageList> task = new ResponseTask<HybridPackageList>(null, new HybridPackageRequest()) {
                @Override
                protected RestResponse<HybridPackageList> doInBackground(Object... param) {
                    // Both unpacking and downloading are done only when SDK_INT is above 10.
                    if (Build.VERSION.SDK_INT > 10) {
                        //解压内置资源
                        HybridPackageList testAppInsideList = HybridPackageList.getAppCachedList(context);
                        // Unpacking runs only when a cached list exists and
                        // PreferenceUtils.canRunOnce allows the key, which includes the app
                        // version name.
                        if (testAppInsideList != null && PreferenceUtils.canRunOnce("unpack_app_inside_hybrid_" + MyAppUtils.getVersionName())) {
                            for (HybridPackage hybridPackage : testAppInsideList.getItems()) {
                                String name = hybridPackage.getPackageName();
                                // Asset path is the hybrid folder plus the package name and
                                // ".zip"; for example, package "shop" gives "hybrid/shop.zip".
                                String path = HybridPackageDirName + "/" + name + ".zip";
                                HybridPackageUri uri = new HybridPackageUri(context, hybridPackage);

                                //已经下载的不能覆盖
                                if (!uri.isPackageDownloaded()) {
                                    // The zip is extracted straight into that package's version
                                    // directory, the same place downloads are checked for.
                                    File file = new File(uri.getPackageVersionDir());
                                    try {
                                        ZipUtil.unzip(context.getAssets().open(path), file);
                                        DebugLogger.d(HybridPackageManager.class.getName(), "unpack app_inside hybrid zip to " + file.getPath());

                                        if (debugLog != null) {
                                            debugLog.println("unpack app_inside hybrid zip to " + file.getPath());
                                        }
                                    } catch (Exception e) {
                                        // A failed unzip is logged and its partial directory removed,
                                        // and the loop goes on with the next package.
                                        DebugLogger.w(HybridPackageManager.class.getName(), "unpack app_inside hybrid fail " + file.getPath());
                                        CommonUtil.deleteDir(file);
                                    }
                                }
                            }
                        }
                    }
                    // Unpacking finishes on this background thread before super.doInBackground
                    // makes the server request, so bundled copies already exist when the download
                    // check runs.
                    return super.doInBackground(param);
                }

                @Override
                protected void onPostExecuteFail(@Nullable RestResponse<HybridPackageList> restResponse) {
                    super.onPostExecuteFail(restResponse);

                    lastCheckPackagesTime = 0;//下次再试
                }

                @Override
                protected void onPostExecuteSuc(RestResponse<HybridPackageList> restResponse) {
                    // The debug hook runs before the queue is rebuilt; "clear and update" uses it
                    // to empty mappedPackageList.
                    if (debugRunAfterGetResponse != null) {
                        debugRunAfterGetResponse.run();
                    }

                    for (HybridPackageDownloadTask downloadingTask : downloadingTasks) {
                        //优先下载最新的
                        downloadingTask.cancel();
                    }
                    // After the cancel loop, the list is emptied so only tasks for the newly
                    // received list remain.
                    downloadingTasks.clear();

                    if (Build.VERSION.SDK_INT > 10) {
                        List<HybridPackage> list = restResponse.getResponse().getItems();
                        for (final HybridPackage hybridPackage : list) {
                            HybridPackageUri uri = new HybridPackageUri(context, hybridPackage);
                            try {
                                // The URL object is built only to validate the string; a malformed
                                // download URL makes the package be skipped without a download.
                                new URL(hybridPackage.getDownloadUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }

                            if (uri.isPackageDownloaded()) {
                                String lastMD5 = uri.getCurrentVersionMD5Value();
                                // A downloaded package with no stored MD5 is also treated as
                                // current. The match ignores case, so "ABC12" and "abc12" count as
                                // equal.
                                if (lastMD5 == null || lastMD5.equalsIgnoreCase(hybridPackage.getMd5())) {//已经下载
                                    continue;
                                }

                                //md5变了，强制更新
                                File dir = new File(uri.getPackageVersionDir());
                                CommonUtil.deleteDir(dir);
                            }

                            // setOnSuccessRunnable  支持顺序下载
                            final HybridPackageDownloadTask downloadTask = new HybridPackageDownloadTask(hybridPackage, context) {
                                // Wraps execute only to write a start line to the debug log.
                                @Override
                                public ResultAsyncTask<File> execute() {
                                    if (debugLog != null) {
                                        debugLog.println("start download hybrid resource: " + hybridPackage.getDownloadUrl());
                                    }
                                    return super.execute();
                                }
                            };
                            // Chains the queue. Example: with [A, B, C], A succeeds, so A is
                            // removed, giving [B, C], and B is started.
                            downloadTask.setOnSuccessRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (debugLog != null) {
                                        debugLog.println("finish download hybrid resource: " + hybridPackage.getDownloadUrl());
                                    }

                                    downloadingTasks.remove(downloadTask);
                                    if (downloadingTasks.size() > 0) {
                                        HybridPackageDownloadTask task = downloadingTasks.get(0);

                                        // Skips a task that is already downloading, such as one
                                        // started early by checkMappedPackage, so it is not
                                        // executed twice.
                                        if (!task.isDownloading()) {
                                            task.execute();
                                        }
                                    } else {
                                        DebugLogger.d(HybridPackageManager.class.getName(), "all hybrid packages download finish");

                                        if (debugLog != null) {
                                            debugLog.println("all hybrid packages download finish");
                                        }
                                    }
                                }
                            });
                            // Toasts are turned off for background downloads.
                            downloadTask.setToast(false);
                            downloadingTasks.add(downloadTask);
                        }

                        // Only the head is started here; the rest run one by one through the
                        // success runnables.
                        if (downloadingTasks.size() > 0) {
                            HybridPackageDownloadTask task = downloadingTasks.get(0);
                            task.execute();
                        } else {
                            if (debugLog != null) {
                                debugLog.println("all hybrid packages already downloaded");
                            }
                        }
                    }
                }
            };
            // Toasts are also off for the list request; the task is returned so debug callers hold
            // it.
            task.setToast(false).execute();
            return task;
        }
        return null;
    }

    //资源缓存文件夹
    public static File getHybridPackageDir(Context context) {
        // The root is a "hybrid" folder under the app files directory. mkdirs runs on every call,
        // so the folder exists whenever a File is returned.
        File hybridRoot = new File(context.getFilesDir(), HybridPackageDirName);
        hybridRoot.mkdirs();
        return hybridRoot;
    }

    //获取当前路径的维护包，不存在时返回null
    public static String getCurrentPackageName(WebViewFragment fragment) {
        // Maps the WebView's URL to a local file, then parses that file URI to find its package. A
        // null mapped path makes new File(null) throw, so any unmapped or failing URL gives null.
        try {
            String url = fragment.getWebView().getUrl();
            String resPath = getMappedResourcePath(fragment.getContext(), url);
            HybridPackageUri uri = HybridPackageUri.parse(fragment.getContext(), Uri.fromFile(new File(resPath)).toString());
            if (uri != null) {
                return uri.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loaded from the cache when the class initialises, using the application context. Every
     * lookup, merge and cleanup in this class shares this one list.
     */
    private static HybridPackageList mappedPackageList = HybridPackageList.getCachedList(MyAppUtils.getContext());

    //获取映射的离线包路径
    public static String getMappedResourcePath(Context context, String requestUrl) {
        // Mapping is done only when hybrid mode is on in AppConfig, DebugHelper.HybridLocalEnable
        // is set, and the URL is non-empty.
        if (AppConfig.getAppConfig(context).getEnableHybridMode() && DebugHelper.HybridLocalEnable && !TextUtils.isEmpty(requestUrl)) {
            // The first package whose base URL prefixes the request wins, so list order decides
            // between overlapping base URLs.
            for (HybridPackage hybridPackage : mappedPackageList.getItems()) {
                String remoteRoot = hybridPackage.getBaseUrl();
                if (!TextUtils.isEmpty(remoteRoot) && requestUrl.startsWith(remoteRoot)) {
                    // Example: with base B and request B + "//a/b.html?x=1#top", stripping slashes
                    // gives "a/b.html?x=1#top", the fragment cut gives "a/b.html?x=1", and the
                    // query cut gives "a/b.html".
                    String relatePath = requestUrl.substring(remoteRoot.length());
                    while (relatePath.startsWith("/")) {
                        relatePath = relatePath.substring(1);
                    }

                    //过滤掉"#"片段
                    int start = relatePath.lastIndexOf("#");
                    if (start >= 0) {
                        relatePath = relatePath.substring(0, start);
                    }

                    //过滤掉参数路径
                    start = relatePath.indexOf("?");
                    // The query is cut at the first '?' after the fragment is gone, so a '?'
                    // inside a fragment never decides the cut.
                    if (start >= 0) {
                        relatePath = relatePath.substring(0, start);
                    }

                    HybridPackageUri uri = new HybridPackageUri(context, hybridPackage);
                    uri.path = relatePath;
                    String localPath = uri.getLocalFilePath();
                    // A path like "../../x" resolves outside the version directory and is refused.
                    // Both refusal and a missing file return null at once, and no later package is
                    // tried.
                    if (localPath == null || !isInsideDir(uri.getPackageVersionDir(), localPath)) {
                        return null;
                    }
                    return localPath;
                }
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The separator is appended so that ".../v1" does
     * not match a sibling ".../v10". An IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            return file.equals(dir) || file.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getMappedPackageVersion(String packageName) {
        // Returns null when the name is null or no mapped package has that name.
        HybridPackage hybridPackage = getMappedPackage(packageName);
        return hybridPackage != null ? hybridPackage.getVersion() : null;
    }

    /**
     * Linear search by package name; the first match in list order is returned.
     */
    public static HybridPackage getMappedPackage(String packageName) {
        if (packageName != null) {
            for (HybridPackage hp : mappedPackageList.getItems()) {
                if (packageName.equals(hp.getPackageName())) {
                    return hp;
                }
            }
        }
        return null;
    }

    //同步映射包列表到本地
    private static void syncMappedPackageList(Context context) {
        // Merges the cached server response into the mapped list, runs a throttled download check,
        // then deletes stale versions. Any exception is only printed, so callers carry on with the
        // current list.
        try {
            HybridPackageList svr = ResponseCacheHelper.getCachedResponse(context, new HybridPackageRequest(), HybridPackageList.class);
            if (svr != null) {
                mappedPackageList.merge(context, svr.getItems(), false);
            }
            checkDownloadHybridPackages(context);

            clearOldVersionPackage(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除旧版本的资源包，防止文件夹增长
    private static void clearOldVersionPackage(Context context) {
        // For each package, every child of its package directory not named after the current
        // version is deleted. Example: "1.0" and "1.1" with version "1.1" leaves only "1.1". A
        // missing directory gives null and is skipped.
        for (HybridPackage hybridPackage : mappedPackageList.getItems()) {
            HybridPackageUri uri = new HybridPackageUri(context, hybridPackage);
            File[] children = new File(uri.getPackageDir()).listFiles();
            for (File child : children == null ? new File[0] : children) {
                if (!child.getName().equals(hybridPackage.getVersion())) {
                    CommonUtil.deleteDir(child);
                }
            }
        }
    }

    //如果当前版本不存在会下载，存在会缓存
    public static void checkMappedPackage(final Context context, String packageName, final ValueCallback<HybridPackage> callback) {
        // Syncing first lets the lookup below see packages merged from the latest cached response.
        syncMappedPackageList(context);

        // With a null callback or name, the call only syncs the list.
        if (callback != null && packageName != null) {
            HybridPackage hybridPackage = getMappedPackage(packageName);
            if (hybridPackage != null) {
                //不为空，已经下载包或下载中
                callback.onReceiveValue(hybridPackage);
            } else {
                //为空，没有下载过，尝试下载
                new ResponseTask<HybridPackage>(context, new HybridPackageRequest(packageName)) {
                    // a link's AppSchemeBridge has finished by the time the answer comes
                    @Override
                    protected boolean isActivityLifeRelative() {
                        return false;
                    }

                    @Override
                    protected void onPostExecuteSuc(RestResponse<HybridPackage> restResponse) {
                        // A null package in the response ends the call without invoking the
                        // callback.
                        HybridPackage hybridPackage = restResponse.getResponse();
                        if (hybridPackage != null) {
                            // Merged before the callback so URL mapping and getMappedPackage
                            // already know the package when the caller opens it.
                            mappedPackageList.merge(context, hybridPackage);//合并到列表

                            callback.onReceiveValue(hybridPackage);//回调

                            // 已在下载队列中时立即下载
                            for (HybridPackageDownloadTask task : downloadingTasks) {
                                if (hybridPackage.equals(task.hybridPackage)) {
                                    // Removing while iterating is followed at once by return, so
                                    // the iterator is never advanced after the change. The task is
                                    // pulled from the queue and started now, out of order.
                                    downloadingTasks.remove(task);

                                    if (!task.isDownloading()) {
                                        task.execute();
                                    }
                                    return;
                                }
                            }

                            // A package not in the queue gets a standalone download that is not
                            // tracked in downloadingTasks.
                            new HybridPackageDownloadTask(hybridPackage, context).setToast(false).execute();
                        }
                    }
                }.setProgressDialog().execute();
            }
        }
    }

    //定位到离线包指定路径
    public static void goToPackage(Context context, @NonNull String packageName, String path, String title) {
        // Delegates with no page id, back page id or back-to page id.
        goToPackage(context, packageName, path, null, null, null, title);
    }

    //定位到离线包指定路径，并指定当前页面路径
    public static void goToPackage(final Context context, @NonNull String packageName, @Nullable final String packagePath,
                                   final String pageId, final String backPageId, final String backToPageId, final String title) {
        DebugLogger.d(HybridPackageManager.class.getName(), "change to package :" + packageName);

        checkMappedPackage(context, packageName, new ValueCallback<HybridPackage>() {
            @Override
            public void onReceiveValue(HybridPackage hybridPackage) {
                // The package's URL for the given path is opened in a new WebViewActivity with no
                // base URL, so it is used as given.
                String url = hybridPackage.getUrl(context, packagePath);
                openPage(context, null, url, pageId, backPageId, backToPageId, title);
            }
        });
    }

    //packagePath默认是"index.html"
    public static void goToPackage(WebViewFragment fragment, @Nullable String packageName, @Nullable String packagePath, boolean openBackOriginPage,
                                   final String pageId, final String backPageId, final String backToPageId, final String title) {
        // A null path becomes "index.html".
        if (packagePath == null) {
            packagePath = HybridDefaultIndexFile;
        }

        // A null name, or the name of the package the fragment is showing, means stay in the same
        // package: the path is resolved against the current URL. Any other name goes through
        // checkMappedPackage.
        boolean samePackage = packageName == null || packageName.equals(HybridPackageManager.getCurrentPackageName(fragment));
        if (samePackage) {
            openPage(fragment, packagePath, pageId, backPageId, backToPageId, title);
        } else {
            HybridPackageManager.goToPackage(fragment.getContext(), packageName, packagePath, pageId, backPageId, backToPageId, title);
        }

        //不保留原页面时，关闭当前页面
        if (!openBackOriginPage) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Zero transitions on both sides of performBack close the origin page without an
                // animation.
                activity.overridePendingTransition(0, 0);
                fragment.performBack();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private static void openPage(WebViewFragment fragment, String urlOrRelatedUrl, String pageId, String backPageId, String backToPageId, String title) {
        // Does nothing when the fragment has no WebView.
        WebView webView = fragment.getWebView();
        if (webView != null) {
            HybridPackageManager.openPage(fragment.getContext(), webView.getUrl(), urlOrRelatedUrl, pageId, backPageId, backToPageId, title);
        }
    }

    private static void openPage(Context context, @Nullable String baseUrl, String urlOrRelatedUrl, String pageId, String backPageId, String backToPageId, String title) {
        String res = urlOrRelatedUrl;
        // Only a relative target is resolved. Example: base ".../app/a/b.html" with "c.html"
        // resolves to ".../app/a/c.html". An absolute target, or one that fails to parse, is kept
        // as it is.
        if (!TextUtils.isEmpty(baseUrl)) {
            try {
                URI webviewUri = new URI(res);
                if (!webviewUri.isAbsolute()) {
                    res = new URI(baseUrl)
                            .resolve(webviewUri)
                            .toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no page id, the resolved URL is used as the page id.
        WebViewActivity.start(context, res, title, TextUtils.isEmpty(pageId) ? res : pageId, backPageId, backToPageId);
    }

    /**DebugTool,help function*************************************************************************************/

    //更新资源并展示本地资源
    public static void showCurrentUsePackage(final Context context) {
        // Debug tool: syncs first, then lists the mapped packages with name, base URL and version.
        syncMappedPackageList(context);

        ObjectXListView listView = new ObjectXListView(context);
        listView.setOverScrollLoadEnable(false);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<HybridPackage>() {
            @Override
            public View bindView(HybridPackage hybridPackage, int position, View convertView) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.common_title_summary_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title)).setText(hybridPackage.getPackageName());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(hybridPackage.getBaseUrl());
                ((TextView) convertView.findViewById(android.R.id.hint)).setText("v" + hybridPackage.getVersion());
                return convertView;
            }

            @Override
            public List<HybridPackage> instanceNewList() throws Exception {
                // The adapter gets a copy, so clearing mappedPackageList later does not change the
                // list on screen.
                return new ArrayList<>(mappedPackageList.getItems());
            }
        });
        new AlertDialog.Builder(context)
                .setTitle("当前使用的离线包")
                .setView(listView)
                .setNegativeButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugHelper.LogTextView logView = new DebugHelper.LogTextView(context);
                        // The writer goes to a log view, so the check bypasses the interval and
                        // its progress is shown in a second dialog.
                        checkDownloadHybridPackages(context, new PrintWriter(logView.getLogWrite()), null);
                        new AlertDialog.Builder(context).setTitle("更新资源").setView(logView).show();
                    }
                })
                .setNeutralButton("清除并更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Deletes the whole hybrid root. On failure a toast is shown, but the
                            // update still runs.
                            CommonUtil.deleteDir(getHybridPackageDir(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "删除缓存失败", Toast.LENGTH_SHORT).show();
                        }

                        DebugHelper.LogTextView logView = new DebugHelper.LogTextView(context);
                        checkDownloadHybridPackages(context, new PrintWriter(logView.getLogWrite()), new Runnable() {
                            @Override
                            public void run() {
                                // Runs when the list response arrives, before downloads are
                                // queued, so the dialog's cleared state matches the emptied disk.
                                mappedPackageList.getItems().clear();
                            }
                        });
                        new AlertDialog.Builder(context).setTitle("更新资源").setView(logView).show();
                    }
                })
                .setPositiveButton("确定", null)
                .show();
    }

}
