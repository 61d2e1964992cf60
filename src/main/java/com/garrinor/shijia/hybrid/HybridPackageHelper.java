/*
 * Keeps hybrid web packages, zip bundles unpacked under the app's files directory in a
 * name/version/src layout, and serves their files in place of remote pages. checkCachePackages
 * first unpacks any app-bundled asset zips that are missing. It then fetches the package list and
 * queues downloads in the shared static downloadTasks vector, which run one after another through
 * each task's success runnable. getMappedResourcePath maps a remote URL to a local file by
 * matching package base URLs in the static mappedPackageList, which checkMappedPackage refreshes
 * from the cached response or a single-package request. The goToPackage and openPage overloads
 * resolve the target and start WebViewActivity.
 */
package com.garrinor.shijia.hybrid;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.pridalin.utils.task.DownloadTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.model.HybridPackageList;
import com.garrinor.shijia.hybrid.model.HybridPackageRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.utils.MD5Util;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ZipUtil;
import com.garrinor.shijia.utils.log.DebugLogger;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;

public class HybridPackageHelper {
    public static final String HybridPackageDirName = "hybrid";
    public static final String HybridDefaultIndexFile = "index.html";
    /**
     * Shared download queue: checkCachePackages starts the head task, and each task's success
     * runnable removes itself and starts the new head, so queued downloads run one at a time.
     */
    private static Vector<PackageDownloadTask> downloadTasks = new Vector<>();
    /**
     * Loaded once when the class initialises; every mapping lookup reads it, and
     * checkMappedPackage merges newer entries into it.
     */
    private static HybridPackageList mappedPackageList = HybridPackageList.getCachedList(MyApp.getContext());
    /**
     * Epoch milliseconds of the last remote check; it is reset to 0 on failure so the next call is
     * not throttled.
     */
    private static long lastCheckPackagesTime;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private static final long CheckPackagesTimeDiv = 10 * 60 * 1000;//过多久检查次(毫秒)

    public static void checkCachePackages(final Context context) {
        if (!MyApp.hasNetWork()) {
            // Without network, retries on the main looper after 60 s, and keeps retrying until
            // MyApp.hasNetWork() is true.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCachePackages(context);
                }
            }, 60000);
            return;
        }
        // Throttle: a call made 5 minutes after the last check returns at once; a call after 10
        // minutes or more proceeds.
        if (System.currentTimeMillis() - lastCheckPackagesTime < CheckPackagesTimeDiv) {
            return;
        }
        // Stamped before the request starts, so calls made while it is still running are skipped
        // too.
        lastCheckPackagesTime = System.currentTimeMillis();
        new ResponseTask<HybridPackageList>(null, new HybridPackageRequest()) {
            @Override
            protected RestResponse<HybridPackageList> doInBackground(Object... objects) {
                // Before delegating to super.doInBackground, each app-bundled package whose
                // version src directory is absent is unpacked from assets, so a bundled version is
                // present without a download.
                HybridPackageList cachedPackages = HybridPackageList.getAppCachedList(context);
                for (HybridPackage inpk : cachedPackages.getItems()) {
                    String innerZipFilePathFormat = HybridPackageDirName + "/%s.zip";
                    // For package name "shop" this gives the asset path "hybrid/shop.zip".
                    String zipFileName = String.format(innerZipFilePathFormat, inpk.getPackageName());
                    HybridPackageUri uri = new HybridPackageUri(MyApp.getContext(), inpk);
                    if (!uri.isPackageDownloaded()) {
                        File unpackTo = new File(uri.getPackageVersionDir());
                        try {
                            ZipUtil.unzip(context.getAssets().open(zipFileName), unpackTo);
                            DebugLogger.d(HybridPackageHelper.class.getName(), "unpack app_inside hybrid zip to " + unpackTo.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLogger.e(HybridPackageHelper.class.getName(), "unpack app_inside hybrid fail " + unpackTo.getPath());
                        }
                    }
                }
                return super.doInBackground(objects);
            }


            @Override
            protected void onPostExecuteFail(@Nullable RestResponse<HybridPackageList> response) {
                super.onPostExecuteFail(response);
                lastCheckPackagesTime = 0;
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<HybridPackageList> response) {
                // Rebuilds the queue from this response alone, dropping tasks queued by an earlier
                // check.
                downloadTasks.clear();
                if (Build.VERSION.SDK_INT > 9) {
                    for (final HybridPackage inpk : response.getResponse().getItems()) {
                        HybridPackageUri uri = new HybridPackageUri(context, inpk);
                        // Only versions whose src directory does not exist yet are queued.
                        if (!uri.isPackageDownloaded()) {
                            final PackageDownloadTask task = new PackageDownloadTask(inpk, context);
                            task.setOnSuccessRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTasks.remove(task);
                                    if (downloadTasks.size() > 0) {
                                        PackageDownloadTask nextTask = downloadTasks.get(0);
                                        // Skips a head task that has already been started, for
                                        // example by checkMappedPackage.
                                        if (!nextTask.isDownloading()) {
                                            nextTask.execute();
                                        }
                                    } else {
                                        DebugLogger.d(HybridPackageHelper.class.getName(), "hybrid packages download finish");
                                    }
                                }
                            });
                            task.setToast(false);
                            downloadTasks.add(task);
                        }
                    }
                    // Only the first task is started here; the rest are started by the success
                    // chain.
                    if (downloadTasks.size() > 0) {
                        PackageDownloadTask task = downloadTasks.get(0);
                        task.execute();
                    }
                }
            }
        }.setToast(false).execute();
    }

    /**
     * Calls mkdirs on every call and returns files/hybrid whether or not creation succeeded.
     */
    public static File getHybridPackageDir(Context context) {
        File dir = new File(context.getFilesDir(), HybridPackageDirName);
        dir.mkdirs();
        return dir;
    }

    public static String getCurrentPackageName(WebViewFragment fragment) {
        try {
            // Maps the current URL to a local path and parses the package name from it. An
            // unmapped URL gives a null path, new File(null) throws NullPointerException, and that
            // is caught so the method returns null.
            String currentUrl = fragment.getWebView().getUrl();
            String localPath = HybridPackageHelper.getMappedResourcePath(fragment.getContext(), currentUrl);
            HybridPackageUri uri = HybridPackageHelper.HybridPackageUri.parse(fragment.getContext(), Uri.fromFile(new File(localPath)).toString());
            if (uri != null) {
                return uri.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据目标url获取可以加载得本地路径
     *
     * @param url     资源url
     */
    public static String getMappedResourcePath(Context context, String url) {
        String path = null;
        // Works only when hybrid mode is enabled in the app config, the MyApp.HybridLocalEnable
        // flag is set, and the URL is non-empty; otherwise the result is null.
        if (AppConfig.getAppConfig(context).getEnableHybridMode() && MyApp.HybridLocalEnable && !TextUtils.isEmpty(url)) {
            for (HybridPackage pk : mappedPackageList.getItems()) {
                String baseUrl = pk.getBaseUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    // The first package whose base URL is a prefix wins, and the break below stops
                    // the search even when the local path is rejected.
                    if (url.startsWith(baseUrl)) {
                        String relatePath = url.substring(baseUrl.length());
                        while (relatePath.startsWith("/")) {
                            relatePath = relatePath.substring(1);
                        }
                        // The fragment is cut first at the last '#' and then the query at the
                        // first '?'. For example, base B plus "//page.html?x=1#top" becomes
                        // "page.html".
                        int anchorIndex = relatePath.lastIndexOf("#");
                        if (anchorIndex >= 0) {
                            relatePath = relatePath.substring(0, anchorIndex);
                        }
                        int queryIndex = relatePath.indexOf("?");
                        if (queryIndex >= 0) {
                            relatePath = relatePath.substring(0, queryIndex);
                        }
                        HybridPackageUri uri = new HybridPackageUri(context, pk);
                        // The path field is set directly, so the version comes from the mapped
                        // package.
                        uri.path = relatePath;
                        String localPath = uri.getLocalFilePath();
                        // The canonical containment check rejects relative paths such as
                        // "../other" that would resolve outside the version's src directory,
                        // leaving the result null.
                        if (isInsideDir(localPath, uri.getCurrentVersionBasePath())) {
                            path = localPath;
                        }
                        break;
                    }
                }
            }
        }
        return path;
    }

    private static boolean isInsideDir(String filePath, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Canonical paths resolve ".." and drop the trailing slash of baseDir. Requiring the
            // separator after base stops a sibling such as "src2" from counting as inside "src".
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void deleteDir(File dir) {
        // Depth-first, so each directory is emptied before its own delete; listFiles returns null
        // for plain files, which ends the recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static String getMappedPackageVersion(String packageName) {
        HybridPackage pk = getMappedPackage(packageName);
        return pk != null ? pk.getVersion() : null;
    }

    /**
     * Linear search by package name returning the first match; a null name returns null.
     */
    public static HybridPackage getMappedPackage(String packageName) {
        if (packageName != null) {
            for (HybridPackage pk : mappedPackageList.getItems()) {
                if (packageName.equals(pk.getPackageName())) {
                    return pk;
                }
            }
        }
        return null;
    }

    public static void checkMappedPackage(final Context context, String packageName, final ValueCallback<HybridPackage> callback) {
        try {
            // Merges the cached list response into the mapped list first; a failure there is only
            // logged.
            HybridPackageList cached = ResponseTask.getCachedResponse(context, new HybridPackageRequest(), HybridPackageList.class);
            if (cached != null) {
                mappedPackageList.merge(context, cached.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback fires at once when the package is already mapped. Otherwise a request runs
        // with a progress dialog, and the callback fires only if it succeeds with a non-null
        // package.
        if (callback != null && packageName != null) {
            HybridPackage packageCached = getMappedPackage(packageName);
            if (packageCached != null) {
                callback.onReceiveValue(packageCached);
            } else {
                new ResponseTask<HybridPackage>(context, new HybridPackageRequest(packageName)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<HybridPackage> response) {
                        HybridPackage pk = response.getResponse();
                        if (pk != null) {
                            mappedPackageList.merge(context, pk);
                            callback.onReceiveValue(pk);
                            boolean isDowning = false;
                            for (PackageDownloadTask task : downloadTasks) {
                                if (pk.equals(task.hybridPackage)) {
                                    isDowning = true;
                                    // A queued task for this package is taken out of the queue and
                                    // started directly, and the break ends the iteration straight
                                    // after the removal.
                                    downloadTasks.remove(task);
                                    if (!task.isDownloading()) {
                                        task.execute();
                                    }
                                    break;
                                }
                            }
                            if (!isDowning) {
                                // With no queued task, a fresh download is started outside the
                                // queue.
                                new PackageDownloadTask(pk, context).setToast(false).execute();
                            }
                        }
                    }
                }.setProgressDialog().execute();
            }
        }
    }

    public static void goToPackage(Context context, @NonNull String packageName, String packagePath, String title) {
        // Passes null page ids.
        HybridPackageHelper.goToPackage(context, packageName, packagePath, null, null, title);
    }

    public static void goToPackage(final Context context, @NonNull String packageName, @Nullable final String packagePath, final String pageId, final String backPageId, final String title) {
        DebugLogger.d(HybridPackageHelper.class.getName(), "change to package :" + packageName);
        // Navigation happens in the callback, which may run synchronously or only after the
        // package request returns. The throttled package check is triggered afterwards.
        checkMappedPackage(context, packageName, new ValueCallback<HybridPackage>() {
            @Override
            public void onReceiveValue(HybridPackage value) {
                String url = value.getUrl(context, packagePath);
                WebViewActivity.start(context, url, title, pageId, backPageId);
            }
        });
        checkCachePackages(context);
    }

    public static void goToPackage(final WebViewFragment fragment, @Nullable String packageName, @Nullable String packagePath, boolean newPage, String pageId, String backPageId, String title) {
        // A null path means the package's index.html.
        if (packagePath == null) {
            packagePath = HybridDefaultIndexFile;
        }
        // getCurrentPackageName returns null for an unmapped page, so any non-null name is then
        // treated as a different package. A null or equal name opens the path relative to the
        // current page.
        if (packageName != null && !packageName.equals(HybridPackageHelper.getCurrentPackageName(fragment))) {
            HybridPackageHelper.goToPackage(fragment.getContext(), packageName, packagePath, pageId, backPageId, title);
        } else {
            HybridPackageHelper.openPage(fragment, packagePath, pageId, backPageId, title);
        }
        // When no new page is wanted, the current page is closed through performBack, with
        // transitions disabled on both sides.
        if (!newPage) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.overridePendingTransition(0, 0);
                fragment.performBack();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private static void openPage(final WebViewFragment fragment, String urlOrRelatedUrl, String pageId, String backPageId, String title) {
        HybridPackageHelper.openPage(fragment.getContext(), fragment.getWebView().getUrl(), urlOrRelatedUrl, pageId, backPageId, title);
    }

    private static void openPage(Context context, String baseUrl, String urlOrRelatedUrl, String pageId, String backPageId, String title) {
        String url = urlOrRelatedUrl;
        // A relative URL is resolved against the base with URI.resolve. For example, base
        // ".../src/index.html" with "detail.html?id=3" gives ".../src/detail.html?id=3". Absolute
        // URLs, an empty base or a parse error leave the URL unchanged.
        if (!TextUtils.isEmpty(baseUrl)) {
            try {
                URI uri = new URI(url);
                if (!uri.isAbsolute()) {
                    URI baseUri = new URI(baseUrl);
                    URI resolvedUri = baseUri.resolve(uri);
                    url = resolvedUri.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WebViewActivity.start(context, url, title, pageId, backPageId);
    }

    /**
     * Names a file inside a package: name, optional version (an empty one falls back to the mapped
     * version) and path relative to the version's src directory. The fields are package-private,
     * and getMappedResourcePath sets path directly.
     */
    public static class HybridPackageUri {
        Context context;
        String name;
        String version;
        String path;

        private HybridPackageUri(Context context, HybridPackage hybridPackage) {
            this(context, hybridPackage.getPackageName(), hybridPackage.getVersion(), null);
        }

        private HybridPackageUri(Context context, String name) {
            this(context, name, null, null);
        }

        private HybridPackageUri(Context context, String name, String path) {
            this(context, name, null, path);
        }


        public HybridPackageUri(Context context, String name, String version, String path) {
            this.context = context;
            this.name = name;
            this.version = version;
            this.path = path;
        }


        public String getName() {
            return name;
        }

        public String getCurrentVersionOrMappedIfNull() {
            try {
                if (TextUtils.isEmpty(version)) {
                    return getMappedPackageVersion(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        }

        public String getPath() {
            // An empty path means index.html. Otherwise the normalised value is stored back into
            // path: "/?a=1" becomes "index.html?a=1".
            if (TextUtils.isEmpty(path)) {
                return HybridDefaultIndexFile;
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("?")) {
                path = HybridDefaultIndexFile + path;
            }
            return path;
        }

        public boolean isPackageMapped() {
            return getMappedPackageVersion(name) != null;
        }

        public boolean isPackageDownloaded() {
            // Counts as downloaded when the src directory of the current or mapped version exists;
            // its contents are not checked.
            return new File(getCurrentVersionBasePath()).exists();
        }

        public String toUrl() {
            String url;
            // With a mapped base URL the result is that base plus "/" (if missing) plus the
            // normalised path. A null base URL gives the local file URI, and so does an unmapped
            // name, because pk is null and the exception is caught.
            try {
                HybridPackage pk = getMappedPackage(name);
                String baseUrl = pk.getBaseUrl();
                if (baseUrl == null) {
                    url = toLocalUri();
                } else {
                    if (!baseUrl.endsWith("/")) {
                        baseUrl = baseUrl + "/";
                    }
                    url = baseUrl + getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                url = toLocalUri();
            }
            return url;
        }

        public String toLocalUri() {
            // Built from toString, the full local file path.
            return "file:///" + this;
        }

        /**
         * Layout: files/hybrid/<name>/<version>/src/<path>.
         */
        public String getPackageDir() {
            return getHybridPackageDir(context).getPath() + "/" + getName();
        }

        public String getPackageVersionDir() {
            return getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull();
        }

        public String getCurrentVersionBasePath() {
            return getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull() + "/src/";
        }

        public String getLocalFilePath() {
            return toString();
        }

        @Override
        public String toString() {
            return getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull() + "/src/" + getPath();
        }

        /**
         * 格式包名/版本号/src/路径
         */
        @Nullable
        public static HybridPackageUri parse(Context context, String localAbsoluteFilePath) {
            // For "<hybrid dir>/shop/3/src/a/b.html" this gives name "shop", version "3" and path
            // "a/b.html". A non-file scheme, empty input or any exception (such as fewer than two
            // segments) returns null.
            if (!TextUtils.isEmpty(localAbsoluteFilePath)) {
                try {
                    Uri uri = Uri.parse(localAbsoluteFilePath);
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        File hybridPackageDir = HybridPackageHelper.getHybridPackageDir(context);
                        // Removes the hybrid directory prefix with replace, which replaces every
                        // occurrence.
                        String relativePath = uri.getPath().replace(hybridPackageDir.getPath(), "");
                        while (relativePath.startsWith("/")) {
                            relativePath = relativePath.substring(1);
                        }
                        String strs[] = relativePath.split("/");
                        String packageName = strs[0];
                        String packageVersion = strs[1];
                        // Strips the "name/version/src/" prefix to leave the in-package path.
                        String packagePath = relativePath.replace(packageName + "/" + packageVersion + "/src/", "");
                        return new HybridPackageUri(context, packageName, packageVersion, packagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Downloads one package zip, verifies its MD5 against the package's value, unzips it into the
     * version directory and deletes the zip afterwards.
     */
    private static class PackageDownloadTask extends DownloadTask {
        HybridPackage hybridPackage;

        public PackageDownloadTask(HybridPackage hybridPackage, Context context) {
            // Downloads into a file from createTempDownFile, passing true as continueDown.
            this(hybridPackage, context, createTempDownFile(context, hybridPackage.getDownloadUrl()), true);
        }

        public PackageDownloadTask(HybridPackage hybridPackage, Context context, File file) {
            this(hybridPackage, context, file, false);
        }

        public PackageDownloadTask(HybridPackage hybridPackage, Context context, File file, boolean continueDown) {
            super(context, new HttpGet(hybridPackage.getDownloadUrl()), file, continueDown);
            this.hybridPackage = hybridPackage;
            setToast(false, true);
        }

        @Override
        protected boolean isActivityLifeRelative() {
            return false;
        }

        @Override
        protected void onPostExecuteSuc(File result) {

        }

        @Override
        protected File doInBackground(Object... params) {
            // A null result from the parent download means it failed, and nothing is verified.
            File file = super.doInBackground(params);
            if (file == null) {
                file = null;
            } else {
                try {
                    String md5 = MD5Util.getFileMD5String(file);
                    // Only a matching checksum is unpacked. A mismatch, including a null digest,
                    // is logged, and if a progress dialog exists a failure toast is posted through
                    // the task's handler.
                    if (md5 != null && md5.equals(hybridPackage.getMd5())) {
                        HybridPackageUri uri = new HybridPackageUri(MyApp.getContext(), hybridPackage);
                        try {
                            ZipUtil.unzip(file, uri.getPackageVersionDir());
                        } catch (Exception e) {
                            // A partial unpack is deleted so isPackageDownloaded does not report
                            // the version as present. The rethrown exception is caught below.
                            deleteDir(new File(uri.getPackageVersionDir()));
                            throw e;
                        }
                        DebugLogger.d(HybridPackageHelper.class.getName(), "unpack hybrid zip to " + uri.getPackageVersionDir());
                    } else {
                        DebugLogger.e(HybridPackageHelper.class.getName(), "check md5 fail, want:" + hybridPackage.getMd5() + ",real:" + md5);
                        if (getProgressDialog() != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getProgressDialog().getContext(), "文件校验失败,请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The zip is deleted after every verification attempt, whether it passed or
                // failed.
                file.delete();
            }
            return file;
        }
    }
}
