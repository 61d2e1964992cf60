package com.garrinor.shijia.user.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.RadioGroupFragmentBinder;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.RedPointRefreshRequest;
import com.garrinor.shijia.common.model.RedPointRefreshResponse;
import com.garrinor.shijia.common.utils.AppNewVersionHelper;
import com.garrinor.shijia.common.utils.RedPointHelper;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.Action;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionTitleBar;
import com.garrinor.shijia.framework.base.activity.actionbar.ImageAction;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.account.LoginActivity;
import com.taobao.openim.AliIMHelper;

/**
 * The main screen: tabs home, chehou, orders, service tel and my, a centre tab button, and the
 * action bar actions the tabs share (city switch, order menu, IM service).
 */
public class FrameActivity extends BroadcastReceiveActivity {
    RadioGroupFragmentBinder fragmentBinder;
    RadioGroup radioGroup;

    View redPointOrders, redPointMy;
    /*
     * 跳转到登录页面的时候，相关联的页面ID。退出登录时需要需要释放这些页面，以保证下次重新加载。
     * 用户退出登录状态 可能只影响其中的部分页面，所以独立这些ID出来，提供更广泛的使用
     */
    int[] userLoginRelatePageIds = {R.id.app_frame_orders};
    public static final int Request_Login_From_Orders = 1;

    private static FrameActivity instance;

    private TextAction mCitySwitchAction;
    private ImageAction mOrderAction;
    /** IM service entry of the home tab, null when the app config disables it. */
    Action mImServiceAction;
    private ImageView mTabCenterBtn;
    private long mStopTime;
    private boolean mBackFrontOverFiveMin;

    private AccountHelp.UserChangeListener mUserChangeListener = new AccountHelp.UserChangeListener() {
        @Override
        public void onChange(@Nullable User user) {
            onUserChange(user);
        }
    };

    @Nullable
    public static FrameActivity getInstance() {
        return instance;
    }

    /**
     * 如果主页面尚未启动则启动它
     *
     * @param context
     */
    public static boolean startMeIfNeed(Context context) {
        return startMeIfNeed(context, null);
    }

    /**
     * Starts the main screen only when no instance exists and returns true only in that case.
     * NEW_TASK is needed because the context may not be an Activity. The uri reaches parseIntent,
     * which forwards it to AppSchemeBridge.
     */
    public static boolean startMeIfNeed(Context context, Uri uri) {
        if (instance == null) {
            context.startActivity(new Intent(context, FrameActivity.class).setData(uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getInstance and startMeIfNeed see this activity from the
        // start; onDestroy clears it again, so a null result means no main screen is alive.
        instance = this;
        super.onCreate(savedInstanceState);
        AccountHelp.checkTokenAvailable(this);
        AccountHelp.addUserChangeListener(mUserChangeListener);
        setContentView(R.layout.app_frame);
        hideDefaultReturnAction();
        initActions();
        mTabCenterBtn = (ImageView) findViewById(R.id.app_frame_tab_center);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Fragments are created lazily, per checked tab id. An unknown id yields null.
        fragmentBinder = new RadioGroupFragmentBinder(getSupportFragmentManager(),
                R.id.contain) {
            @Override
            public Fragment instanceFragment(int checkedId) {
                AppFragment fragment;
                switch (checkedId) {
                    case R.id.app_frame_home:
                        fragment = new HomeFragment();
                        break;
                    case R.id.app_frame_chehou:
                        fragment = ChehouFragment.getInstance();
                        break;
                    case R.id.app_frame_orders:
                        fragment = new OrderFragment();
                        break;
                    case R.id.app_frame_service_tel:
                        fragment = new ServiceTelFragment();
                        break;
                    case R.id.app_frame_person:
                        fragment = new MyFragment();
                        break;
                    default:
                        fragment = null;
                        break;
                }
                return fragment;
            }

        };
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fragmentBinder.onCheckedChanged(group, checkedId);
                updateActionBar(checkedId);
            }
        });

        ((CompoundButton) radioGroup.findViewById(R.id.app_frame_home)).setChecked(true);
        // Runs after the home tab is checked, so a tab given in the intent replaces that default.
        parseIntent(getIntent());
    }

    /**
     * Left: the city switch (text set by the home and chehou tabs). Right: the order menu
     * (click set by OrderFragment) and, when enabled, the IM service with its unread count.
     */
    private void initActions() {
        mCitySwitchAction = new TextAction(this, "", R.drawable.common_ic_arrow_down, 1);
        mCitySwitchAction.setHorizontalRule(0);
        getActionTitleBar().addAction(mCitySwitchAction);
        mOrderAction = new ImageAction(this, R.drawable.topbar_ic_more);
        if (AppConfig.getAppConfig(this).isIMServiceHomeEntranceEnable()) {
            final Action imAction = new ImageAction(this, R.drawable.topbar_ic_imservice, "" + AliIMHelper.getUnreadCount())
                    .setClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 首页 的客服
                            AliIMHelper.openChatActivity(v.getContext());
                        }
                    });
            AliIMHelper.setUnreadCountChangeListener(new AliIMHelper.UnreadCountChangeListener() {
                @Override
                public void onUnreadCountChange(final int unreadCount) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imAction.setBadge("" + unreadCount);
                        }
                    });
                }
            });
            mImServiceAction = imAction;
        }
    }

    /**
     * Title and actions of the checked tab. The my tab hides the bar itself (MyFragment).
     */
    private void updateActionBar(int checkedId) {
        ActionTitleBar titleBar = getActionTitleBar();
        titleBar.removeAllRightAction();
        mCitySwitchAction.getActionView().setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.app_frame_home:
                setTitle("首页");
                mCitySwitchAction.getActionView().setVisibility(View.VISIBLE);
                if (mImServiceAction != null) {
                    titleBar.addAction(mImServiceAction);
                }
                break;
            case R.id.app_frame_chehou:
                setTitle("买车之后");
                mCitySwitchAction.getActionView().setVisibility(View.VISIBLE);
                break;
            case R.id.app_frame_orders:
                setTitle("订单");
                titleBar.addAction(mOrderAction);
                break;
            case R.id.app_frame_service_tel:
                setTitle("客服");
                break;
            default:
                break;
        }
    }

    public TextAction getCitySwitchAction() {
        return mCitySwitchAction;
    }

    public Action<ImageView> getOrderAction() {
        return mOrderAction;
    }

    public ImageView getTabCenterBtn() {
        return mTabCenterBtn;
    }

    /**
     * True while this screen is showing again after more than five minutes out of sight.
     */
    public boolean isBackFrontOverFiveMin() {
        return mBackFrontOverFiveMin;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mBackFrontOverFiveMin = System.currentTimeMillis() - mStopTime > 5 * 60 * 1000L;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens the orders tab after a successful login started with Request_Login_From_Orders.
        if (resultCode == RESULT_OK && requestCode == Request_Login_From_Orders) {
            ((CompoundButton) radioGroup.findViewById(R.id.app_frame_orders)).setChecked(true);
        }
    }

    /**
     * Runs on every resume. Toasts are off, so a failed check changes nothing on screen. The red
     * point views are looked up once and then reused.
     */
    private void checkRedPoint() {
        new ResponseTask<RedPointRefreshResponse>(this, new RedPointRefreshRequest()) {

            @Override
            protected void onPostExecuteSuc(RestResponse<RedPointRefreshResponse> result) {
                RedPointRefreshResponse response = result.getResponse();
                if (response.getAppVersion().hasNewVersion()) {
                    AppNewVersionHelper.receiveAppVersion(FrameActivity.this, response.getAppVersion());
                }

                if (redPointOrders == null) {
                    redPointOrders = findViewById(R.id.ic_unread_point_app_frame_orders);
                }
                if (redPointMy == null) {
                    redPointMy = findViewById(R.id.ic_unread_point_app_frame_my);
                }
                if (RedPointHelper.isNoReadOrders(taskContext)) {
                    redPointOrders.setVisibility(View.VISIBLE);
                } else {
                    redPointOrders.setVisibility(View.INVISIBLE);
                }

                if (RedPointHelper.isNoReadMy(taskContext)) {
                    redPointMy.setVisibility(View.VISIBLE);
                } else {
                    redPointMy.setVisibility(View.INVISIBLE);
                }

                {//检测更新我的页面
                    // The personal page updates its own markers only when it is the tab on screen.
                    Fragment fragment = fragmentBinder.getCheckedFragment();
                    if (fragment instanceof MyFragment) {
                        ((MyFragment) fragment).checkRedPoint();
                    }
                }
            }
        }.setToast(false).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRedPoint();
    }

    /**
     * Left empty, so the activity reports no page itself; each tab fragment reports its page
     * through StatService when shown and hidden.
     */
    @Override
    protected void statOnPause() {

    }

    @Override
    protected void statOnResume() {

    }

    /**
     * Called when the logged-in user changes; a null user is logged as "null". Work is posted to
     * the UI thread because it touches views and fragments.
     */
    public void onUserChange(User user) {
        DebugLogger.d("onUserChange", user == null ? "null" : GsonUtil.gson.toJson(user));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked before removing the login-related pages, because after removal the
                // binder can no longer tell which tab was showing.
                boolean reCreate = fragmentBinder.getCheckedFragment() instanceof OrderFragment;
                fragmentBinder.removeFragment(userLoginRelatePageIds);
                if (reCreate) {//需要刷新当前的页面
                    // Clearing the check first makes the later check of the orders tab a real
                    // change, so the binder builds a fresh OrderFragment instead of ignoring a
                    // re-check of the same id.
                    radioGroup.clearCheck();
                    //不分离时执行时可能 还是之前的Fragment,利用Handler的机制 实现真正清除释放完成后再重建
                    getWeakHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            radioGroup.check(R.id.app_frame_orders);
                        }
                    }, 50);
                }

                // The personal page is refreshed even when hidden, so its login or logout state is
                // already right when the user switches to it.
                Fragment personFrag = fragmentBinder.getFragment(R.id.app_frame_person);
                if (personFrag instanceof MyFragment) {
                    //更新个人中心页面的显示
                    ((MyFragment) personFrag).refreshLogLayout(personFrag.getView());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountHelp.removeUserChangeListener(mUserChangeListener);
        if (mImServiceAction != null) {
            AliIMHelper.setUnreadCountChangeListener(null);
        }
        instance = null;
    }

    /**
     * A token invalidation broadcast sends the user to the login screen.
     */
    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The extra keyed by RadioGroup's class name holds a tab button id. The default -1 and unknown
     * ids select nothing, since findViewById returns null.
     */
    private void parseIntent(Intent intent) {
        int checked = intent.getIntExtra(RadioGroup.class.getName(), -1);
        if (checked > 0) {
            CompoundButton cb = (CompoundButton) radioGroup.findViewById(checked);
            if (cb != null) {
                cb.setChecked(true);
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            startActivity(new Intent(this, AppSchemeBridge.class)
                    .setData(uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }


    /**
     * Fragments get the back press first, then the fragment back stack, e.g. an open city picker.
     * Only when neither consumes it does the exit dialog appear.
     */
    @Override
    public void onBackPressed() {
        if (!onFragmentsBackPressed()) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                new AlertDialog.Builder(this).setTitle(R.string.Commons_Prompt).setIcon(R.drawable.ic_launcher).setMessage("确定退出吗？").
                        setNegativeButton(android.R.string.cancel, null).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent reads, such as the "page" extra in
        // OrderFragment, see the new one.
        setIntent(intent);
        parseIntent(intent);
    }

    public static class ServiceTelFragment extends AppFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The call button and service-time text both come from AppConfig at the time the view
            // is built.
            View view = inflater.inflate(R.layout.app_frame_service_tel, container, false);
            view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.call(getActivity(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
                }
            });
            ((TextView) view.findViewById(R.id.app_frame_service_tel_tip)).setText(AppConfig.getAppConfig(context).getTextForServiceTime());
            return view;
        }

        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();
            StatService.onPageStart(context, "主页面-客服");
        }

        @Override
        public void onFragmentHidden() {
            super.onFragmentHidden();
            StatService.onPageEnd(context, "主页面-客服");
        }
    }
}
