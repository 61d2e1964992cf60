/*
 * Drives an ActionBarActivity's title bar and content overlays from WebView page events. Progress
 * and title go to the title bar, and loading and failure states swap the activity's content
 * loading views. Page menus become right-side title bar actions: one item becomes a single text or
 * icon action, while several collapse into a "more" icon whose click opens a popup list. Every
 * menu action, in either form, loads the item's scheme through the WebViewFragment. A failure also
 * installs a one-shot back listener on the fragment that clears the failure view, and a retry
 * click reloads the page and removes that listener.
 */
package com.garrinor.shijia.hybrid.pagelistener;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ImageAction;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.views.ListPopupHelper;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.model.WebPageMenuItem;

import java.util.List;

/**
 * Description: web页面监听, 使用ActionBar实现
 */
public class ActionBarWebPageListener implements WebPageListener {

    /**
     * Host whose title bar, progress and content loading views this listener drives; it is also
     * the context used to inflate popup rows.
     */
    private final ActionBarActivity actionBarActivity;
    /**
     * Fragment used to reach the WebView for icon paths, to load menu schemes and to hold the back
     * listener set on failure.
     */
    private final WebViewFragment webViewFragment;

    public ActionBarWebPageListener(ActionBarActivity actionBarActivity, WebViewFragment webViewFragment) {
        this.actionBarActivity = actionBarActivity;
        this.webViewFragment = webViewFragment;
        // Only in debug builds, the fragment's debug helper is handed the activity's title bar
        // text.
        if (AppBuildConfig.DEBUG) {
            webViewFragment.debugHelper.initDebug(actionBarActivity.getTitleBarTxt());
        }
    }

    @Override
    public void showProgress(WebView view, int newProgress) {
        // Progress, 0 to 100 per the interface, is passed on for a smoothed title bar progress
        // display.
        actionBarActivity.setTitleProgressSmooth(newProgress);
    }

    @Override
    public void showTitle(WebView view, String title) {
        actionBarActivity.setTitle(title);
    }

    @Override
    public void showFail(WebView view, int errorCode, String description, String failingUrl) {
        // The error code and failing URL are dropped; only the description reaches the failure
        // view.
        showFail(view, description);
    }

    @Override
    public void showFail(final WebView webView, String description) {
        // Clears the current loading overlay before the failure view is added.
        actionBarActivity.removeContentLoadingView();
        actionBarActivity.addContentLoadingFailView(description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the page, reloads it and drops the back listener installed below,
                // so the next back key is no longer intercepted by it.
                webView.clearView();
                webView.reload();
                webViewFragment.setBackListener(null);
            }
        });
        // One-shot back handler: the first key event after a failure removes the overlay and
        // unregisters itself, and returning false does not report the event as consumed.
        webViewFragment.setBackListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                actionBarActivity.removeContentLoadingView();
                webViewFragment.setBackListener(null);
                return false;
            }
        });
    }

    @Override
    public void hideFail(WebView view) {
        actionBarActivity.removeContentLoadingView();
    }

    @Override
    public void showLoading(WebView view) {
        actionBarActivity.addContentLoadingView();
    }

    @Override
    public void hideLoading(WebView view) {
        actionBarActivity.removeContentLoadingView();
    }

    @Override
    public void showMenus(WebView view, final List<WebPageMenuItem> menuItems) {
        // Existing right actions are always removed first, so repeated calls replace menus rather
        // than stack them, and an empty list just clears them.
        actionBarActivity.getActionTitleBar().removeAllRightAction();

        // Exactly one item gets its own action; whether it is text or an icon depends on whether
        // the item yields an icon path for the current WebView.
        if (menuItems.size() == 1) {
            final WebPageMenuItem menuItem = menuItems.get(0);
            // Any exception while building the single action is only printed, so the action may be
            // missing from a bar that was already cleared above.
            try {
                String iconUri = menuItem.getIconPath(webViewFragment.getWebView());
                // With no icon path, a text action showing the item's title and badge string is
                // used instead.
                if (TextUtils.isEmpty(iconUri)) {
                    // 显示字符串
                    final TextAction textAction = new TextAction(actionBarActivity,
                            menuItem.getTitle(), menuItem.getBadgeNumber());
                    actionBarActivity.getActionTitleBar().addAction(textAction);
                    // Clicking loads the item's scheme in the fragment, the same target that the
                    // icon action and the popup rows use.
                    textAction.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webViewFragment.loadUrl(menuItem.getScheme());
                        }
                    });
                } else {
                    final ImageAction imageAction = new ImageAction(actionBarActivity, iconUri);
                    imageAction.setHorizontalRule(1);
                    actionBarActivity.getActionTitleBar().addAction(imageAction);
                    imageAction.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webViewFragment.loadUrl(menuItem.getScheme());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (menuItems.size() > 1) {
            // Several items collapse into one "more" action whose badge is the sum of every item's
            // parsed badge number, e.g. items with badges 2 and 3 give the text "5".
            int badgeNumber = 0;
            for (WebPageMenuItem m : menuItems) {
                // Each item's icon is requested in the background up front, with a null callback,
                // before the popup rows bind the same paths.
                BitmapManager.getBitmapInBg(m.getIconPath(webViewFragment.getWebView()), null);
                badgeNumber += m.getParsedBadgeNumber();
            }

            final ImageAction extraViewAction = new ImageAction(actionBarActivity, R.drawable.topbar_ic_more, "" + badgeNumber);
            actionBarActivity.getActionTitleBar()
                    .addAction(extraViewAction);
            // The popup and its adapter are built anew on each click, reading the menuItems list
            // captured when showMenus ran.
            extraViewAction.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListPopupHelper.showAsMenuList(extraViewAction.getView(), new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return menuItems.size();
                        }

                        @Override
                        public WebPageMenuItem getItem(int position) {
                            return menuItems.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            // Rows have no stable ids; clicks are resolved by position instead.
                            return 0;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            final WebPageMenuItem menuItem = getItem(position);
                            // Only freshly inflated rows hide the summary view; recycled rows
                            // already had it hidden when they were first inflated.
                            if (convertView == null) {
                                convertView = LayoutInflater.from(actionBarActivity).inflate(
                                        R.layout.topbar_menu_item, parent, false);
                                convertView.findViewById(android.R.id.summary).setVisibility(View.GONE);
                            }
                            ((TextView) convertView.findViewById(android.R.id.title)).setText(menuItem.getTitle());
                            final ImageView iconView = (ImageView) convertView.findViewById(android.R.id.icon);
                            BitmapManager.bindView(iconView, menuItem.getIconPath(webViewFragment.getWebView()));

                            // Every branch below resets the badge's visibility, background,
                            // drawable, minimum width and height, because a recycled row may still
                            // carry the previous item's badge styling.
                            final TextView redPointView = (TextView) convertView.findViewById(R.id.red_point);
                            redPointView.setText(menuItem.getBadgeNumber());
                            // Badge string: empty or null hides the badge; whitespace only, e.g. "
                            // ", shows a small red dot beside the blank text; anything else, e.g.
                            // "3", shows the text on a larger red background whose size comes from
                            // 18 through MyAppUtils.convertToDp.
                            if (TextUtils.isEmpty(menuItem.getBadgeNumber())) {
                                redPointView.setVisibility(View.GONE);
                            } else {
                                redPointView.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(menuItem.getBadgeNumber().trim())) {
                                    redPointView.setBackgroundColor(Color.TRANSPARENT);
                                    redPointView.
                                            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_red_point, 0);
                                    redPointView.setMinimumWidth(0);
                                    redPointView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                } else {
                                    redPointView.setBackgroundResource(R.drawable.common_ic_red_point_big);
                                    redPointView.
                                            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    int size = (int) MyAppUtils.convertToDp(18);
                                    redPointView.setMinimumWidth(size);
                                    redPointView.getLayoutParams().height = size;
                                }
                            }
                            return convertView;
                        }
                    }, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the same list the adapter exposes, so the
                            // clicked row maps directly to its item.
                            WebPageMenuItem menuItem = menuItems.get(position);
                            webViewFragment.loadUrl(menuItem.getScheme());
                        }
                    });
                }
            });
        }
    }

    @Override
    public void hideMenus(WebView view) {
        // Removes every right action, covering both the single action and the "more" action.
        actionBarActivity.getActionTitleBar().removeAllRightAction();
    }

    @Override
    public void onPageLoadFinish(WebView webView, String url) {
        // Forces the bar to 100 on finish, even if the last progress update stopped short of it.
        actionBarActivity.setTitleProgressSmooth(100);
    }
}
