/*
 * Debug tools: gestures that open a debug list, settings dialogs, an API server picker and a text
 * view that shows text written to a Writer. The settings dialogs flip static fields that other
 * code reads (HybridLocalEnable, PreferenceUtils.IgnoreRunOnce, AccountHelp.fakeToken), so a
 * change applies across the whole process. Choosing an API server saves it through
 * AppConfig.saveCustomApiUrl and then calls logoutWhenDebugConfigChange, which clears the local
 * user and sends a server logout. LogTextView collects writes in a StringWriter and shows them in
 * one refresh 100 ms after the last write.
 */
package com.garrinor.shijia.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.common.model.LogoutRequest;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.SimpleDirectionGesture;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

public class DebugHelper {

    public static void init(Context context) {
    }


    /**
     * A null view is ignored. A long press opens the debug list with goApiListIfDebug set to true.
     */
    public static void initClickShowDebug(View view) {
        if (view != null) {
            //向下滑动或长按弹出调试列表
            view.setOnTouchListener(new SimpleDirectionGesture(view) {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onFling(int direction) {
                    if (direction == DIRECTION_DOWN) {
                        // The fling goes through performLongClick, so a downward fling and a real
                        // long press both end in the long-click listener below.
                        view.performLongClick();
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDebugList(v, true);
                    // Returning false tells Android the long click was not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Passes false for the flag that the long-press path sets to true.
     */
    public static void showDebugList(View view) {
        showDebugList(view, false);
    }

    /**
     * Read by the first label of the Hybrid settings dialog and flipped by that item. Because it
     * is static it is shared across the process, and it starts as true each time the class loads.
     */
    public static boolean HybridLocalEnable = true;

    private static void showDebugList(View view, final boolean goApiListIfDebug) {
    }



    /**
     * Items map by index to the switch below: 0 sets a fake location, 1 edits a fake token and 2
     * toggles IgnoreRunOnce. The label of item 2 holds the flag's value from when the dialog was
     * built, so it shows the old value until the dialog is reopened.
     */
    public static void showOtherSetting(final Context context) {
        new AlertDialog.Builder(context).setTitle("其他设置")
                .setItems(new String[]{"模拟坐标",
                        "模拟Token",
                        "忽略‘仅执行一次’:" + PreferenceUtils.IgnoreRunOnce,
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                LocManager.showSetFakeLocation(context);
                                break;
                            case 1:
                                if (!AccountHelp.isUserLogin()) {
                                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The title shows the logged-in token, and the edit box is
                                    // prefilled from getFakeTokenOrToken.
                                    new AppDialogBuilder(context).setTitle("Token:" + AccountHelp.getLoggedToken()).setEditText(AccountHelp.getFakeTokenOrToken(), "").setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The cast requires the dialog passed to this listener
                                            // to be the AppDialogBuilder itself. The trimmed text
                                            // replaces AccountHelp.fakeToken, so an empty entry
                                            // stores an empty string.
                                            AccountHelp.fakeToken = ((AppDialogBuilder) dialog).getEditTextValue().trim();
                                        }
                                    }).show();
                                }
                                break;
                            case 2:
                                PreferenceUtils.IgnoreRunOnce = !PreferenceUtils.IgnoreRunOnce;
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Follows the same index-to-switch pattern as showOtherSetting. The first label shows
     * HybridLocalEnable as it was when the dialog opened.
     */
    public static void showHybridDebugSetting(final Context context) {
        new AlertDialog.Builder(context).setTitle("Hybrid设置")
                .setItems(new String[]{"Hybrid离线载入:" + HybridLocalEnable,
                        "查看XMJSAPI DEMO",
                        "查看当前使用的Hybrid包",
                        "查看所有页面pageid"
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                HybridLocalEnable = !HybridLocalEnable;
                                break;
                            case 1:
                                // Item 1 passes a fixed demo page address to
                                // AppSchemeHandler.handleUri.
                                String local = "http://m.carshop.example/ci/xmsj_js_api/last_version/example/index.html";
                                AppSchemeHandler.handleUri(context, local);
                                break;
                            case 2:
                                HybridPackageManager.showCurrentUsePackage(context);
                                break;
                            case 3:
                                AppActivity.getActivityStack().showActivityListDebug(context);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 当切换API地址时 免得出现问题 应退出登录
     *
     * @param context
     */
    public static void logoutWhenDebugConfigChange(Context context) {
        // Acts only when a user is logged in. The logout request runs asynchronously with an empty
        // success handler. The local user is cleared at once without waiting for it, so the local
        // logout happens whatever the request's result.
        if (AccountHelp.isUserLogin()) {
            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                @Override
                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {

                }
            }.execute();
            AccountHelp.saveLoggedUser(context, null);
            Toast.makeText(context, "已自动退出登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the configured API URLs as single-choice items, with the current URL in the title.
     */
    public static void showDebugApiList(final Context context) {
        final AppConfig appConfig = AppConfig.getAppConfig(context);
        final String[] urlForApis = appConfig.getUrlsForApi();
        final String urlForApi = appConfig.getUrlForApi();
        // indexOf returns -1 when the current URL is a custom one not in the list, and -1 leaves
        // no item checked.
        int checkedIndex = Arrays.asList(urlForApis).indexOf(appConfig.getUrlForApi());
        new AlertDialog.Builder(context)
                .setTitle("当前:" + urlForApi)
                .setSingleChoiceItems(urlForApis, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String choseUrl = urlForApis[which];
                        // Choosing the URL equal to the in-config product URL saves null instead
                        // of the URL. For example, with the list [product, test], choosing test
                        // saves the test URL and choosing product saves null.
                        if (choseUrl != null && choseUrl.equals(appConfig.getInConfigProductUrlForApi())) {
                            choseUrl = null;
                        }
                        AppConfig.saveCustomApiUrl(context, choseUrl);
                        // Each tap saves the URL and logs out right away, before OK is pressed. A
                        // single-choice list stays open after a tap, so several taps can each
                        // trigger this.
                        logoutWhenDebugConfigChange(context);
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only starts a Hybrid package download check with true as its second argument;
                // the URL was already saved when it was tapped.
                HybridPackageManager.checkDownloadHybridPackages(context, true);
            }
        }).setNegativeButton("自定义", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field starts from the current URL. The trimmed text is saved as typed,
                // without the product-URL comparison above, so entering the product URL here saves
                // that URL and not null.
                EditText editText = new EditText(context);
                editText.setText(appConfig.getUrlForApi());
                new AlertDialog.Builder(context).setView(editText).setTitle("自定义服务器地址")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppConfig.saveCustomApiUrl(context, editText.getText().toString().trim());
                                logoutWhenDebugConfigChange(context);
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        }).show();

    }

    /**
     * 方便在界面上查看写入的日志
     */
    public static class LogTextView extends TextView {

        /**
         * Backing buffer for the shown text. Each write overload appends first and then schedules
         * a refresh, so text written through getLogWrite() appears without further calls.
         */
        StringWriter sw = new StringWriter() {
            @Override
            public void write(String str, int off, int len) {
                super.write(str, off, len);
                postInvalidateText();
            }

            @Override
            public void write(String str) {
                super.write(str);
                postInvalidateText();
            }

            @Override
            public void write(int c) {
                super.write(c);
                postInvalidateText();
            }

            @Override
            public void write(char[] cbuf, int off, int len) {
                super.write(cbuf, off, len);
                postInvalidateText();
            }


        };
        /**
         * Runs from the view's message queue and copies the whole buffer into the view with
         * setText.
         */
        private Runnable refreshTextRun = new Runnable() {
            @Override
            public void run() {
                setText(sw.toString());
            }
        };

        public LogTextView(Context context) {
            super(context);
            setVerticalScrollBarEnabled(true);
            setMovementMethod(ScrollingMovementMethod.getInstance());

            // Field initializers have already created sw and refreshTextRun, so the first refresh
            // can be scheduled here.
            postInvalidateText();
        }

        public Writer getLogWrite() {
            return sw;
        }

        /**
         * Debounces refreshes: each call cancels the pending run and posts it again 100 ms later,
         * so a burst of writes causes a single setText. For example, writes at 0, 50 and 90 ms
         * refresh once, at about 190 ms.
         */
        public void postInvalidateText() {
            removeCallbacks(refreshTextRun);
            postDelayed(refreshTextRun, 100);
        }
    }
}
