/*
 * Builds the personal tab: about, feedback, cache clearing after a confirmation dialog and a
 * service phone row, plus a header whose login button, name, edit and logout controls follow the
 * current login state. refreshLogLayout rewrites that header from AccountHelp; it runs when the
 * view is created, each time onFragmentShowed fires and right after logout. While the tab is
 * shown, the host's action title bar is hidden and a statistics page is started. onHiddenChanged
 * shows the bar again and onFragmentHidden ends the page.
 */
package com.garrinor.shijia.user.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.LogoutRequest;
import com.garrinor.shijia.common.utils.RedPointHelper;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.AboutActivity;
import com.garrinor.shijia.user.account.EditUserInfoActivity;
import com.garrinor.shijia.user.account.FeedBackFragment;
import com.garrinor.shijia.user.account.LoginActivity;

public class MyFragment extends AppFragment {

    /**
     * Request code used to start the login activity from refreshLogLayout.
     */
    public static final int Request_Login = 0x1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the header is filled at once so it matches the login
        // state before the first show.
        View mView = View.inflate(getActivity(), R.layout.app_frame_my, null);
        refreshLogLayout(mView);
        mView.findViewById(R.id.my_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AboutActivity.class));
            }
        });
        mView.findViewById(R.id.my_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.start(getActivity(), FeedBackFragment.class);
            }
        });
        mView.findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button clears the response cache from ResponseCacheHelper and
                // shows a toast; cancel just closes the dialog.
                new AlertDialog.Builder(v.getContext()).setTitle("提示").setMessage("确定清除缓存吗?").setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResponseCacheHelper.getCacheManagerForResponse(getActivity()).clearCache();
                        Toast.makeText(getActivity(), "已清除缓存", Toast.LENGTH_SHORT).show();
                    }
                }).show();
            }
        });

        ((TextView) mView.findViewById(R.id.client_call_text)).setText(String.format("联系电话  %s", AppConfig.getAppConfig(getActivity()).getServicePhoneNumber()));
        // The number is read from AppConfig again at tap time instead of reusing the text set when
        // the view was built.
        mView.findViewById(R.id.client_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.call(v.getContext(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
            }
        });
        return mView;
    }


    /**
     * Does nothing while getView returns null; otherwise the new-version icon is VISIBLE when
     * RedPointHelper reports a new version and INVISIBLE, keeping its layout space, when it does
     * not.
     */
    public void checkRedPoint() {
        View contentView = getView();
        if (contentView != null) {

            if (RedPointHelper.isNewVersion(context)) {
                contentView.findViewById(R.id.ic_new_version).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.ic_new_version).setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public void onFragmentShowed() {
        super.onFragmentShowed();
        // Hosts that are ActionBarActivity get their title bar hidden while this tab is shown;
        // onHiddenChanged shows it again.
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionTitleBar().hide();
        }
        checkRedPoint();
        // Reading the login state again here picks up logins and logouts made on other screens.
        refreshLogLayout(getView());
        // Paired with StatService.onPageEnd in onFragmentHidden under the same page name.
        StatService.onPageStart(context, "主页面-我的");
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        StatService.onPageEnd(context, "主页面-我的");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to hidden shows the bar; on becoming visible, onFragmentShowed hides it
        // again.
        if (hidden && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionTitleBar().show();
        }
    }

    /**
     * Both branches set the same controls (login button listener, text and background, edit and
     * logout visibility, name text), so repeated calls switch the header correctly in either
     * direction; a null contentView is ignored.
     */
    public void refreshLogLayout(View contentView) {
        if (contentView != null) {
            TextView btnLogin = (TextView) contentView.findViewById(R.id.my_btn_login);
            boolean logged = AccountHelp.isUserLogin();
            if (logged) {
                // Logged in: the login button loses its tap action and its text and shows the
                // logged-in image as its background.
                btnLogin.setOnClickListener(null);
                btnLogin.setText("");
                btnLogin.setBackgroundResource(R.drawable.my_img_logged);

                ((TextView) contentView.findViewById(R.id.my_name)).setText(AccountHelp.getLoggedUserName());
                contentView.findViewById(R.id.my_btn_edit).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.my_btn_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                    }
                });

                contentView.findViewById(R.id.my_btn_logout).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.my_btn_logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context).setTitle(R.string.Commons_Prompt).setMessage("确定要退出账户吗？").setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The logout request runs with an empty success handler and is not
                                // waited for; the saved user is cleared and the header redrawn at
                                // once, whatever the server answers.
                                new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                    @Override
                                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                    }
                                }.execute();
                                AccountHelp.saveLoggedUser(getActivity(), null);
                                refreshLogLayout(getView());
                            }
                        }).show();
                    }
                });
            } else {//登录按钮
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started for a result with Request_Login; the header is also refreshed
                        // the next time the fragment is shown.
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), Request_Login);
                    }
                });
                // Two-line prompt on a white background, styled by ViewUtils.setMetro.
                btnLogin.setText("点击\n登录");
                ViewUtils.setMetro(btnLogin);
                btnLogin.setBackgroundColor(Color.WHITE);

                contentView.findViewById(R.id.my_btn_edit).setVisibility(View.GONE);
                contentView.findViewById(R.id.my_btn_logout).setVisibility(View.GONE);
                ((TextView) contentView.findViewById(R.id.my_name)).setText("");
            }
        }
    }
}
