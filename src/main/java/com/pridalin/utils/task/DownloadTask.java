package com.pridalin.utils.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridalin.utils.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a URL into a file, optionally continuing a partial file, and reports the bytes done
 * in its progress dialog. The result is the file, or null when the download failed.
 */
public abstract class DownloadTask extends ResultAsyncTask<File> {
    private final HttpGet request;
    private final File targetFile;
    private final boolean continueDown;
    private Runnable onSuccessRunnable;
    private Handler handler;

    public DownloadTask(Context context, HttpGet request, File targetFile, boolean continueDown) {
        super(context);
        this.request = request;
        this.targetFile = targetFile;
        this.continueDown = continueDown;
        setToast(null, "下载失败");
    }

    public DownloadTask(android.app.Activity activity, String url) {
        this(activity, new HttpGet(url), createTempDownFile(activity, url), false);
    }

    /**
     * A file in the cache folder "download", named after the URL's last path part.
     */
    public static File createTempDownFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "download");
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) name = String.valueOf(url.hashCode());
        return new File(dir, name);
    }

    public static String sizeToString(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format("%.1fK", size / 1024f);
        return String.format("%.1fM", size / 1024f / 1024f);
    }

    public Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public boolean isDownloading() {
        return isLoading();
    }

    public void setOnSuccessRunnable(Runnable onSuccessRunnable) {
        this.onSuccessRunnable = onSuccessRunnable;
    }

    @Override
    protected File doInBackground(Object... params) {
        InputStream in = null;
        OutputStream out = null;
        try {
            long done = continueDown && targetFile.exists() ? targetFile.length() : 0;
            request.removeHeaders("Range");
            if (done > 0) request.setHeader("Range", "bytes=" + done + "-");
            HttpResponse response = HttpUtils.getClient().execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (code != 200 && code != 206 || entity == null) return null;
            if (code == 200) done = 0;// the server sent it all again
            long total = done + entity.getContentLength();
            targetFile.getParentFile().mkdirs();
            in = entity.getContent();
            out = new FileOutputStream(targetFile, done > 0);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (isCancelled()) return null;
                out.write(buf, 0, n);
                done += n;
                publishProgress(done, total);
            }
            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (getProgressDialog() != null) {
            long done = (Long) values[0], total = (Long) values[1];
            getProgressDialog().setMessage("正在下载 " + sizeToString(done) + (total > done ? "/" + sizeToString(total) : ""));
        }
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        if (isResultOK(result) && onSuccessRunnable != null) onSuccessRunnable.run();
    }
}
