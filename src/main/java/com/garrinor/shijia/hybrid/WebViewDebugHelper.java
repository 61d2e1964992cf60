/*
 * Adds a debug menu to a WebViewFragment's view and carries out its actions: reload, adding and
 * browsing bookmarks, URL entry, browsing history, the app log, a console overlay and hybrid
 * settings. initDebug routes a downward fling to the same long-click handler, which reads the
 * current title and URL from the fragment's WebView each time an item is picked. A single
 * ConsoleFragment is created lazily and shared by appendConsole and toggleConsoleView, so lines
 * logged while the overlay is hidden stay in its list. Bookmarks and history are read from
 * ActiveAndroid tables in pages of ten, newest first, inside a dialog. A bookmark is edited by
 * saving a new record and then deleting the old one.
 */
package com.garrinor.shijia.hybrid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.DebugHelper;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.SimpleDirectionGesture;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.views.ListPopupHelper;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.WebBookmark;
import com.garrinor.shijia.hybrid.model.WebHistory;

import java.util.List;

public class WebViewDebugHelper {

    /**
     * The fragment through which every instance method reaches the WebView, the FragmentManager
     * and the Context.
     */
    WebViewFragment webViewFragment;

    public WebViewDebugHelper(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    public void initDebug(final View view) {
        // A downward fling opens the same menu as a long press by calling performLongClick on the
        // view.
        view.setOnTouchListener(new SimpleDirectionGesture(view) {

            @Override
            public void onFling(int direction) {
                if (direction == DIRECTION_DOWN) {
                    view.performLongClick();
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Context context = v.getContext();
                // The menu position, not the label, selects the action in the switch below, so
                // this array order and the case numbers must change together.
                String[] items = new String[] { "刷新", "加入书签", "输入网址", "书签", "查看历史", "App日志", "控制台开关", "Hybrid设置" };
                ListPopupHelper.showAsMenuList(v, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Title and URL are read at click time, so the bookmark and URL dialogs
                        // are prefilled from the page currently shown; both stay null when there
                        // is no WebView.
                        WebView webView = webViewFragment.getWebView();
                        String title = null;
                        String url = null;
                        if (webView != null) {
                            title = webView.getTitle();
                            url = webView.getUrl();
                        }
                        switch (position) {
                            case 0:
                                if (webView != null) {
                                    webView.reload();
                                }
                                break;
                            case 1: // add bookmark
                                showAddBookmarkDialog(title, url);
                                break;
                            case 2: // input site
                                showInputSiteDialog(url);
                                break;
                            case 3: // show bookmark
                                showBookmark(context);
                                break;
                            case 4: // history
                                showHistory(context);
                                break;
                            case 5: // App Log
                                DebugLogger.showDebugLogList(context);
                                break;
                            case 6: // show console
                                toggleConsoleView();
                                break;
                            case 7: // Hybrid设置
                                DebugHelper.showHybridDebugSetting(context);
                                break;
                        }
                    }
                });
                // Returning false reports the long click as not consumed by this listener, per the
                // View.OnLongClickListener contract.
                return false;
            }
        });
    }

    /**
     * Created lazily by either toggleConsoleView or appendConsole and then kept, so the same
     * instance and its stored lines survive hiding and showing the overlay.
     */
    ConsoleFragment consoleFragment;

    public void toggleConsoleView() {
        if (consoleFragment == null) {
            consoleFragment = new ConsoleFragment();
        }
        // The class-name tag is how the overlay is found again, and whether a fragment with that
        // tag exists decides between adding and removing.
        Fragment added = webViewFragment.getFragmentManager().findFragmentByTag(ConsoleFragment.class.getName());
        if (added == null) {
            // Added over android.R.id.content so it covers the activity's content.
            // commitAllowingStateLoss lets the toggle run even after state has been saved, at the
            // cost of that change not being restored with the saved state.
            webViewFragment.getFragmentManager().beginTransaction()
                    .add(android.R.id.content, consoleFragment, ConsoleFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            webViewFragment.getFragmentManager().beginTransaction().remove(added).commitAllowingStateLoss();
        }
    }

    /**
     * Shorthand that takes the context from the fragment and passes no callback.
     */
    public void showAddBookmarkDialog(String title, String url) {
        showAddBookmarkDialog(webViewFragment.getContext(), title, url, null);
    }

    /**
     * Also used as an editor by showBookmark. The fields start with the given title and URL, and
     * OK saves a new WebBookmark tagged with the logged-in user's name.
     */
    public static void showAddBookmarkDialog(final Context context, String title, String url, final ValueCallback<WebBookmark> callback) {
        final EditText titleEt = new EditText(context);
        titleEt.setHint("输入title");
        titleEt.setSingleLine();
        titleEt.setText(title);
        final EditText urlEt = new EditText(context);
        urlEt.setHint("输入url");
        urlEt.setSingleLine();
        urlEt.setText(url);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(titleEt);
        ll.addView(urlEt);
        new AlertDialog.Builder(context).setTitle("加入书签")
                .setView(ll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = urlEt.getText().toString();
                        String title = titleEt.getText().toString();
                        // If building or saving throws, the stack trace is printed and neither the
                        // callback nor the success toast runs. The callback fires only after save
                        // returns, and before the toast.
                        try {
                            WebBookmark webBookmark = new WebBookmark(url, title, AccountHelp.getLoggedUserName());
                            webBookmark.save();
                            if (callback != null) {
                                callback.onReceiveValue(webBookmark);
                            }
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    public void showInputSiteDialog(String url) {
        final Context context = webViewFragment.getContext();
        final EditText urlEt = new EditText(context);
        urlEt.setHint("输入url");
        urlEt.setSingleLine();
        urlEt.setText(url);
        new AlertDialog.Builder(context).setTitle("进入网址")
                .setView(urlEt)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("当前窗口载入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loads the trimmed text in this fragment's WebView; the positive button
                        // below instead passes it to AppSchemeHandler.handleUri.
                        webViewFragment.loadUrl(urlEt.getText().toString().trim());
                    }
                }).setPositiveButton("新窗口打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSchemeHandler.handleUri(context, urlEt.getText().toString().trim());
            }
        }).show();
    }

    /**
     * Lines logged while the console is hidden go to the lazily created fragment, which keeps them
     * in its list until its view exists.
     */
    public void appendConsole(String log) {
        if (consoleFragment == null) {
            consoleFragment = new ConsoleFragment();
        }
        consoleFragment.appendConsole(log);
    }

    public static void showHistory(final Context context) {
        final ObjectXListView listView = new ObjectXListView(context);
        // Overscroll paging stays off until a full page arrives; see onLoadSuc.
        listView.setOverScrollLoadEnable(false);
        listView.setHeaderDividersEnabled(false);

        // One query is built per dialog, newest first, ten rows at a time; each page request below
        // only sets its offset before executing.
        final From from = new Select().from(WebHistory.class)
                .orderBy("time DESC")
                .limit(10);
        final Dialog dg = new AppDialogBuilder(context).setTitle("网页浏览历史")
                .setView(listView)
                .setNegativeButton(null).create();

        listView.setAdapter(new ObjectXAdapter.LocalPagesAdapter<WebHistory>() {
            @Override
            public List<WebHistory> instanceLocalList(int page) throws Exception {
                // Page n reads from offset (n-1)*10, so page 1 reads rows 0 to 9 and page 3 reads
                // rows 20 to 29.
                return from.offset((page - 1) * 10).execute();
            }

            @Override
            public void onLoadSuc(List<WebHistory> list) {
                super.onLoadSuc(list);
                // A short page means the table is exhausted: 7 rows ends loading. Exactly 10 rows
                // keeps it open even if none remain, so the next page may come back empty and end
                // loading then.
                if (list.size() < 10) {
                    setLoadEnd(true);
                } else {
                    setLoadEnd(false);
                    // this.listView is the adapter's own list reference, through which
                    // more-loading is turned on after a full page.
                    this.listView.setOverScrollLoadEnable(true);
                }
            }

            @Override
            public View bindView(WebHistory webHistory, int position, View convertView) {
                if (convertView == null) {
                    // Uses the shared title/summary/hint row layout to show title, URL and
                    // formatted time.
                    convertView = View.inflate(context, R.layout.common_title_summary_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title)).setText(webHistory.getTitle());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(webHistory.getUrl());
                ((TextView) convertView.findViewById(android.R.id.hint)).setText(webHistory.getTimeFormat());
                return convertView;
            }

            @Override
            public void onItemClick(WebHistory webHistory, View view, int position, long id) {
                super.onItemClick(webHistory, view, position, id);
                // The dialog is closed before the page opens in a new WebViewActivity.
                dg.dismiss();
                WebViewActivity.start(context, webHistory.getUrl());
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                WebHistory history = (WebHistory) listView.getItemAtPosition(position);
                // Returning true consumes the long press, so the item click does not also open the
                // page.
                CommonUtil.copyTextToClipboard(context, history.getUrl(), "已复制地址到剪切板");
                return true;
            }
        });

        dg.show();
    }

    /**
     * Same paged dialog as showHistory, but over WebBookmark rows, and a long press edits the
     * bookmark instead of copying its URL.
     */
    public static void showBookmark(final Context context) {
        final ObjectXListView listView = new ObjectXListView(context);
        listView.setOverScrollLoadEnable(false);
        listView.setHeaderDividersEnabled(false);

        final From from = new Select().from(WebBookmark.class)
                .orderBy("time DESC")
                .limit(10);
        final Dialog dg = new AppDialogBuilder(context).setTitle("书签")
                .setView(listView)
                .setNegativeButton(null).create();

        listView.setAdapter(new ObjectXAdapter.LocalPagesAdapter<WebBookmark>() {
            @Override
            public List<WebBookmark> instanceLocalList(int page) throws Exception {
                return from.offset((page - 1) * 10).execute();
            }

            @Override
            public void onLoadSuc(List<WebBookmark> list) {
                super.onLoadSuc(list);
                if (list.size() < 10) {
                    setLoadEnd(true);
                } else {
                    setLoadEnd(false);
                    this.listView.setOverScrollLoadEnable(true);
                }
            }

            @Override
            public View bindView(WebBookmark webBookmark, int position, View convertView) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.common_title_summary_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title)).setText(webBookmark.getTitle());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(webBookmark.getUrl());
                ((TextView) convertView.findViewById(android.R.id.hint)).setText(webBookmark.getTimeFormat());
                return convertView;
            }

            @Override
            public void onItemClick(WebBookmark webBookmark, View view, int position, long id) {
                super.onItemClick(webBookmark, view, position, id);
                dg.dismiss();
                WebViewActivity.start(context, webBookmark.getUrl());
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final WebBookmark bookmark = (WebBookmark) listView.getItemAtPosition(position);
                // Editing reuses the add dialog. OK saves a new record first, and only then does
                // the callback delete the old one and call reloadWithClear on the list, so a
                // failed save leaves the old bookmark in place.
                showAddBookmarkDialog(context, bookmark.getTitle(), bookmark.getUrl(), new ValueCallback<WebBookmark>() {
                    @Override
                    public void onReceiveValue(WebBookmark value) {
                        bookmark.delete();
                        listView.reloadWithClear();
                    }
                });
                return true;
            }
        });

        dg.show();
    }
}
