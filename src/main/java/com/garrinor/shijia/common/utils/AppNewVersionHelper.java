/*
 * Finds out about new app versions and shows an update dialog. checkNewVersionObvious asks the
 * server on demand and either shows the dialog or toasts that the app is current.
 * receiveAppVersion also takes version data from other callers and, unless isObvious is set, is
 * throttled both per process and per ignored version. The dialog either downloads the APK and
 * opens it, or hands the update URL to AppSchemeHandler; when the user ignores a version, the time
 * is stored per version in SharedPreferences.
 */
package com.garrinor.shijia.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.task.DownloadTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.RedPointRefreshRequest;
import com.garrinor.shijia.common.model.RedPointRefreshResponse;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.OpenFileUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import java.io.File;
import java.net.URI;

public class AppNewVersionHelper {


    /**
     * Time of the last notification attempt, shared by all callers in the process. It starts at 0,
     * so the first call always passes the five-minute check.
     */
    private static long lastNoticeUpdateTime = 0;

    public static void checkNewVersionObvious(final Activity activity) {
        new ResponseTask<RedPointRefreshResponse>(activity, new RedPointRefreshRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<RedPointRefreshResponse> result) {
                if (result.getResponse().getAppVersion().hasNewVersion()) {
                    // Passes isObvious = true because the user asked, so both the five-minute and
                    // the seven-day throttles are skipped.
                    receiveAppVersion(activity, result.getResponse().getAppVersion(), true);
                } else {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }.setProgressDialog().execute();
    }

    public static void receiveAppVersion(final Activity activity, final RedPointRefreshResponse.AppVersion appVersion) {
        receiveAppVersion(activity, appVersion, false);
    }

    public static void receiveAppVersion(final Activity activity, final RedPointRefreshResponse.AppVersion appVersion, final boolean isObvious) {
        if (!isObvious && System.currentTimeMillis() - lastNoticeUpdateTime < 5 * 60 * 1000) {//五分钟之内只会提醒一次
            return;
        }
        // Updated before hasNewVersion is checked, so a call that finds no new version still
        // starts a new five-minute window.
        lastNoticeUpdateTime = System.currentTimeMillis();
        if (appVersion.hasNewVersion()) {
            final SharedPreferences sp = activity.getSharedPreferences("appVersion", Context.MODE_PRIVATE);
            // The key is the latest version followed by "_last_ignore", so ignoring one version
            // does not hide a later one.
            final String versionIgnoreKey = appVersion.getLatestVersion() + "_last_ignore";
            long lastIgnoreTime = sp.getLong(versionIgnoreKey, 0);
            // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int.
            if (!isObvious && System.currentTimeMillis() - lastIgnoreTime < 7 * 24 * 3600 * 1000) {//7天之内无提醒
                return;
            }
            View root = View.inflate(activity, R.layout.app_dialog_new_version, null);
            final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
            dialog.setContentView(root);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ((TextView) root.findViewById(android.R.id.content)).setText(appVersion.getChangeLog());
            root.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Choosing to update clears this version's ignore record, so it can be offered
                    // again without the seven-day wait.
                    sp.edit().remove(versionIgnoreKey).apply();
                    if (appVersion.isApkDownload()) {
                        String dlUrl = appVersion.getUpdateUrl();
                        try {
                            if (TextUtils.isEmpty(new URI(dlUrl).getScheme())) {//https://、ftp://
                                dlUrl = "http://" + dlUrl;//补http://
                            }
                        } catch (Exception e) {
                        }
                        new DownloadTask(activity, dlUrl) {
                            @Override
                            protected void onPostExecuteSuc(File result) {
                                activity.startActivity(OpenFileUtil.getOpenIntent(result.getPath()));
                                // For a forced update, the dialog is shown again after the
                                // installer is launched.
                                if (appVersion.isForceUpdate()) {
                                    dialog.show();
                                }
                            }

                            @Override
                            protected void onPostExecuteFail(File result) {
                                super.onPostExecuteFail(result);
                                // After a failed download the dialog comes back, so the update can
                                // be retried.
                                dialog.show();
                            }
                        }.setProgressDialog(!appVersion.isForceUpdate()).execute();
                    } else {
                        AppSchemeHandler.handleUri(activity, appVersion.getUpdateUrl());
                    }
                }
            });
            root.findViewById(android.R.id.hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Stores when this version was ignored; non-obvious checks skip it for the
                    // next seven days.
                    sp.edit().putLong(versionIgnoreKey, System.currentTimeMillis()).apply();
                }
            });
            if (appVersion.isForceUpdate()) {
                root.findViewById(android.R.id.hint).setVisibility(View.GONE);
                dialog.setCancelable(false);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
