package com.garrinor.shijia.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.RadioGroupFragmentBinder;
import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.pager.PointIndicator;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.CarOrderListActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.activity.common.FeedBackFragment;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.activity.selftour.SelfTourOrderListActivity;
import com.garrinor.shijia.activity.user.my.AboutActivity;
import com.garrinor.shijia.activity.user.my.EditUserInfoActivity;
import com.garrinor.shijia.activity.user.my.GiftCouponActivity;
import com.garrinor.shijia.activity.user.order.UserOrderListActivity;
import com.garrinor.shijia.activity.user.usedcar.ChehouFragment;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.LogoutRequest;
import com.garrinor.shijia.model.common.RedPointRefreshRequest;
import com.garrinor.shijia.model.common.RedPointRefreshResponse;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.model.user.IndexBanner;
import com.garrinor.shijia.model.user.IndexCity;
import com.garrinor.shijia.model.user.IndexLayoutTag;
import com.garrinor.shijia.model.user.IndexRequest;
import com.garrinor.shijia.model.user.IndexResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppNewVersionHelper;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.RedPointHelper;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.SimpleDirectionGesture;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.gson.GsonUtil;
import com.garrinor.shijia.utils.log.DebugLogger;
import com.garrinor.shijia.views.NetImgsBanner;
import com.garrinor.shijia.views.drawableclose.DrawableCloseTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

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
        setContentView(R.layout.app_frame);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Fragments are created lazily, per checked tab id. An unknown id yields null.
        radioGroup.setOnCheckedChangeListener(fragmentBinder = new RadioGroupFragmentBinder(getSupportFragmentManager(),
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

        });

        ((CompoundButton) radioGroup.findViewById(R.id.app_frame_home)).setChecked(true);
        // Runs after the home tab is checked, so a tab given in the intent replaces that default.
        parseIntent(getIntent());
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
        instance = null;
    }

    /**
     * A token invalidation broadcast sends the user to the login screen.
     */
    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        startActivity(new Intent(this, LoginActivity.class));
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

    /**
     * Shows the buy-car order list inside contain2 and offers the drive-order list as a right-hand
     * menu entry.
     */
    public static class OrderFragment extends AppFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = getActivity();
            FrameLayout contain = new FrameLayout(context);
            contain.setId(R.id.contain2);
            TopBarContain topBarContain = new TopBarContain(context).setTitle("订单").setContentView(contain).addRightMenu(new String[]{"试驾订单"}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        startActivity(new Intent(context, UserOrderListActivity.class).putExtra("page", R.id.Page_DriveOrders));
                    }
                }
            });

            // Uses the fragment manager that also holds this tab. isChildFragmentOfMe treats
            // whatever sits in contain2 as belonging to this page.
            getFragmentManager().beginTransaction().replace(R.id.contain2, new UserOrderListActivity.BuyCarOrderFragment()).commitAllowingStateLoss();
            return topBarContain;
        }

        @Override
        protected boolean isChildFragmentOfMe(Fragment fragment) {
            return fragment.getId() == R.id.contain2;
        }

        private void tryGoToDrivePage() {
            if (getActivity() != null) {
                // The "page" extra is removed after reading, so the drive-order list opens once
                // per intent, not on every show of the tab.
                int pageId = getActivity().getIntent().getIntExtra("page", -1);
                getActivity().getIntent().removeExtra("page");
                if (pageId == R.id.Page_DriveOrders) {
                    startActivity(new Intent(context, UserOrderListActivity.class).putExtra("page", R.id.Page_DriveOrders));
                }
            }
        }

        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();
            tryGoToDrivePage();
            StatService.onPageStart(context, "主页面-订单");
        }

        @Override
        public void onFragmentHidden() {
            super.onFragmentHidden();
            StatService.onPageEnd(context, "主页面-订单");
        }
    }

    public static class ServiceTelFragment extends AppFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The call button and service-time text both come from AppConfig at the time the view
            // is built.
            View view = new TopBarContain(context).setTitle("客服").setContentView(R.layout.app_frame_service_tel);
            view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtil.call(getActivity(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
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

    public static class HomeFragment extends AppFragment {
        View contentView;
        ResponseTask responseTask;
        Button homeCityBtn;
        TopBarContain topBarContain;
        final String key_LastShowLocationCity = "lastShowCitySwitchName";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topBarContain = new TopBarContain(inflater.getContext()).setTitle("首页").setLeftBtn("", 0, R.drawable.common_ic_arrow_down_white, null);
            contentView = View.inflate(context, R.layout.app_frame_home, null);

            homeCityBtn = topBarContain.getLeftBtn();

            // A cached index response fills the page at once. Without one, a loading view runs the
            // request, and only that network path calls checkShowCityPage.
            final IndexResponse response = IndexResponse.getCacheInstance(topBarContain.getContext());
            if (response == null) {
                initCity(null);
                topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                    @Override
                    public ResultAsyncTask call() throws Exception {
                        return responseTask = new ResponseTask<IndexResponse>(getActivity(), new IndexRequest(null, true)) {
                            @Override
                            protected void onPostExecuteSuc(RestResponse<IndexResponse> result) {
                                IndexResponse response = result.getResponse();
                                // Keeps whatever city the user already chose while taking the
                                // server's current city.
                                MyApp.setCurrentAndChooseCity(response.getCurrentCity(), MyApp.getChooseCity());
                                topBarContain.setContentViewWithScroll(contentView);
                                topBarContain.getContentView().setVerticalScrollBarEnabled(false);
                                initLayout(response.getLayouts());
                                initBanner(response.getBanners());
                                initCity(response);
                                checkShowCityPage(response);
                            }
                        };
                    }
                });
            } else {
                topBarContain.setContentViewWithScroll(contentView);
                topBarContain.getContentView().setVerticalScrollBarEnabled(false);

                initLayout(response.getLayouts());
                initBanner(response.getBanners());
                initCity(response);
            }
            return topBarContain;
        }


        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();

            // Reloads silently on every show, but not while the first load is still running, so
            // the two requests don't overlap.
            if (!topBarContain.isContentViewLoading()) {
                reloadResponse(true, MyApp.getChooseCity());
            }

            StatService.onPageStart(context, "主页面-首页");
        }

        @Override
        public void onFragmentHidden() {
            super.onFragmentHidden();
            StatService.onPageEnd(context, "主页面-首页");
        }

        /**
         * Opens the city picker at most once per change, and only while the user has never picked
         * a city by hand. The stored value defaults to the current city name. For example, with
         * current city A, location B and nothing stored, A differs from B, so the picker opens and
         * B is stored; the next response with location B stays quiet. An empty location city never
         * counts as a change on its own.
         */
        private void checkShowCityPage(IndexResponse response) {
            //1.让用户手动切换了城市之后不再提示
            if (MyApp.getChooseCity() == null) {
                //当前缓存的城市与最新的判断结果不同
                String lastCurrentCityName = MyApp.getCachedCurrentCityName();
                String currentCityName = response.getCurrentCity().getName();
                boolean isLastCurrentCityNameChange = !TextUtils.equals(lastCurrentCityName, currentCityName);

                //上次与当前需要弹出的城市不同
                String locationCity = response.getLocationCity();
                String lastShowLocationCity = MyApp.getDefaultSP().getString(key_LastShowLocationCity, currentCityName);
                boolean locationCityChange = !TextUtils.equals(lastShowLocationCity, locationCity) && !TextUtils.isEmpty(locationCity);
                if (isLastCurrentCityNameChange || locationCityChange) {
                    if (homeCityBtn != null) {
                        // Reuses the button's own listener. initCity has already bound it to this
                        // response, so the click opens the picker rather than the wait toast.
                        homeCityBtn.performClick();
                    }
                    MyApp.getDefaultSP().edit().putString(key_LastShowLocationCity, locationCity).commit();
                }
            }
        }

        /**
         * Does nothing once the view is gone. Any task still running is cancelled first, so an
         * older response cannot overwrite a newer city choice.
         */
        private void reloadResponse(final boolean isSilent, final IndexCity chooseCity) {
            final View view = getView();
            if (view != null) {
                if (responseTask != null) {
                    responseTask.cancel(true);
                }
                // The second argument is true only when this fragment has never had a task. It is
                // read before responseTask is replaced, so it reflects the earlier task, not the
                // new one.
                responseTask = new ResponseTask<IndexResponse>(getActivity(), new IndexRequest(chooseCity, responseTask == null)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<IndexResponse> result) {
                        IndexResponse response = result.getResponse();
                        if (response != null) {
                            // Stores the city passed in, not the global one. A silent refresh
                            // passes MyApp.getChooseCity() and keeps the user's choice, while the
                            // picker passes the newly chosen city.
                            MyApp.setCurrentAndChooseCity(response.getCurrentCity(), chooseCity);
                            initCity(response);
                            initLayout(response.getLayouts());
                            initBanner(response.getBanners());
                            checkShowCityPage(response);
                        }
                    }

                    @Override
                    protected RestResponse<IndexResponse> doInBackground(Object... params) {
                        if (!isSilent) {//非静默加载时先等待200毫秒
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return super.doInBackground(params);
                    }
                };
                // Silent reloads fail without a toast; user-started reloads show a progress dialog
                // instead.
                if (isSilent) {
                    responseTask.setToast(false);
                } else {
                    responseTask.setProgressDialog();
                }
                responseTask.execute();
            }
        }

        /**
         * Groups tags into columns by getCol. The TreeMap lays columns out left to right in
         * ascending col order, and each column is sorted by the tags' natural order.
         */
        private void initLayout(List<IndexLayoutTag> layoutTags) {
            View view = contentView;
            TreeMap<Integer, ArrayList<IndexLayoutTag>> map = new TreeMap<>();
            for (IndexLayoutTag layoutTag : layoutTags) {
                int key = layoutTag.getCol();
                ArrayList<IndexLayoutTag> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(key, list);
                }
                list.add(layoutTag);
            }

            for (ArrayList<IndexLayoutTag> list : map.values()) {
                Collections.sort(list);
            }
            // Spacing is 1/64 of the screen width, e.g. 1080 px gives 16 px. It is the bottom
            // margin under every tile and the left margin before every column except the first.
            int div = view.getResources().getDisplayMetrics().widthPixels / 64;
            final LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            blockParams.bottomMargin = div;
            try {
                ArrayList<View> vLines = new ArrayList<>();
                for (ArrayList<IndexLayoutTag> list : map.values()) {
                    LinearLayout vLinear = new LinearLayout(view.getContext());
                    vLinear.setOrientation(LinearLayout.VERTICAL);

                    for (final IndexLayoutTag layoutTag : list) {
                        View layoutView = layoutTag.createCachedImageView(context);
                        final View.OnClickListener click = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = null;
                                try {
                                    uri = Uri.parse(layoutTag.getLinkUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Links that fail to parse or carry no scheme are ignored on
                                // click.
                                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                                    DefaultSchemeHandler.handleUri(HomeFragment.this.context, uri);
                                }
                            }
                        };
                        // No cached image yet: a loading view holds the slot, and the bitmap
                        // callback swaps the real image into the same index.
                        if (layoutView == null) {
                            final View loadingView = layoutTag.createLoadingView(context);
                            layoutView = loadingView;
                            layoutTag.loadBitmap(context, new ValueCallback<Bitmap>() {
                                @Override
                                public void onReceiveValue(Bitmap value) {
                                    if (value != null) {
                                        View cachedView = layoutTag.createCachedImageView(context);
                                        if (cachedView != null) {
                                            int viewIndex = vLinear.indexOfChild(loadingView);
                                            // The placeholder may already be gone if the layout
                                            // was rebuilt in the meantime; the late bitmap is then
                                            // dropped.
                                            if (viewIndex >= 0) {
                                                vLinear.removeView(loadingView);
                                                vLinear.addView(cachedView, viewIndex, blockParams);
                                                ViewUtils.setMetro(cachedView);
                                                cachedView.setOnClickListener(click);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        ViewUtils.setMetro(layoutView);
                        layoutView.setOnClickListener(click);
                        vLinear.addView(layoutView, blockParams);
                    }
                    vLines.add(vLinear);
                }
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.home_layout_contain);
                // Old tiles are removed only after every new column has been built, so an
                // exception while building leaves the previous layout on screen.
                ViewUtils.recycleAndRemoveAllView(layout);
                for (View vLinear : vLines) {
                    // Zero width with weight 1 gives every column an equal share of the row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    if (layout.getChildCount() > 0) {
                        params.leftMargin = div;
                    }
                    layout.addView(vLinear, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void initBanner(List<IndexBanner> banners) {
            View view = contentView;
            NetImgsBanner banner = (NetImgsBanner) view.findViewById(R.id.viewpager);
            // With no banners the pager collapses to zero height and the default image shows
            // instead.
            if (banners == null || banners.size() == 0) {
                banner.getLayoutParams().height = 0;
                banner.requestLayout();
                view.findViewById(R.id.app_frame_home_banner_default).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.app_frame_home_banner_default).setVisibility(View.GONE);
                // Banner height is 3/8 of the screen width, e.g. 1080 px gives 405 px.
                banner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 8;
                banner.requestLayout();

                banner.setIndexBanners(banners);
                PointIndicator pointIndicator = (PointIndicator) view.findViewById(R.id.pointIndicator);
                banner.setPageIndicator(pointIndicator);
            }
        }

        /**
         * The button shows the chosen city, or the current one when none was chosen. Until a
         * response is bound, a click only shows a wait toast.
         */
        private void initCity(final IndexResponse response) {
            homeCityBtn.setText(MyApp.getChooseOrCurrentCity().getName());
            homeCityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (response == null) {
                        Toast.makeText(context, R.string.Commons_PleaseWait, Toast.LENGTH_SHORT).show();
                    } else {
                        CitySwitchFragment citySwitchFragment = createFragment(CitySwitchFragment.class, MyApp.getChooseOrCurrentCity(), response);
                        citySwitchFragment.setTargetFragment(HomeFragment.this, 1);
                        // The picker is added over the whole content view and put on the back
                        // stack, so the activity's back handling pops it. The target fragment lets
                        // it call reloadResponse when a city is picked.
                        getFragmentManager().beginTransaction().add(android.R.id.content, citySwitchFragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        }
    }


    /**
     * Expects an IndexResponse and the current IndexCity among its extras; both are dereferenced
     * without checks, as is the coming-cities list.
     */
    public static class CitySwitchFragment extends AppFragment {
        //初始化是全屏幕的 动画会使用dismiss 来填充 而结束动画会使用show填充
        View contentView;
        TopBarContain topbar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            IndexResponse response = getSerializableExtra(IndexResponse.class);
            List<IndexCity> availableCities = response.getCities();
            ArrayList<IndexCity> comingCities = response.getComingCities();
            IndexCity currentCity = getSerializableExtra(IndexCity.class);

            contentView = View.inflate(context, R.layout.app_frame_home_city_switch, null);
            FrameLayout contain = new FrameLayout(context);
            contain.addView(contentView);

            topbar = new TopBarContain(context).setTitle("首页").setContentView(contain)
                    .setRightBtn("取消", backClick).
                            setLeftBtn(currentCity.getName(), 0, R.drawable.common_ic_arrow_up_white, backClick);

            //show & dismiss 按top形式
            TextView tv1 = new TextView(context);
            tv1.setGravity(Gravity.CENTER);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, topbar.getTitleTv().getTextSize());
            tv1.setTextColor(topbar.getTitleTv().getTextColors());
            tv1.setText("切换城市");
            topbar.getCenterExtraWidget().addView(tv1, -2, -1);

            // fillAfter keeps the title hidden after it slides away, while the "切换城市" label slides
            // into its place. backClick plays the reverse.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.dismiss_tobottom);
            anim.setFillAfter(true);
            topbar.getTitleTv().startAnimation(anim);
            topbar.getCenterExtraWidget().startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_tobottom));

            //show & dismiss 按alpha形式
            anim = AnimationUtils.loadAnimation(context, R.anim.show_tobottom_with_alpha);
            anim.setInterpolator(new DecelerateInterpolator(2));
            contentView.startAnimation(anim);

            contentView.setOnTouchListener(new SimpleDirectionGesture(contentView) {
                @Override
                public void onFling(int direction) {
                    // A fling in direction 1 closes the picker the same way as the back button.
                    if (direction == 1) {
                        backClick.onClick(null);
                    }
                }
            });

            final String gpsCity = response.getLocationCity();
            if (!TextUtils.isEmpty(gpsCity)) {
                TextView gpsCityTv = (TextView) topbar.findViewById(R.id.city_switch_grid_gps_city_content);
                gpsCityTv.setText(gpsCity);
                gpsCityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (IndexCity city : availableCities) {
                            // The location name only has to contain an available city's name, and
                            // the first match wins. If none matches, a "not yet open" toast shows.
                            if (gpsCity.contains(city.getName())) {
                                chooseCity(city, currentCity);
                                return;
                            }
                        }
                        Toast.makeText(v.getContext(), "该城市暂未开通服务，敬请期待!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                topbar.findViewById(R.id.city_switch_grid_gps_city_title).setVisibility(View.GONE);
                topbar.findViewById(R.id.city_switch_grid_gps_city_content).setVisibility(View.GONE);
            }

            ObjectXListView availableList = (ObjectXListView) topbar.findViewById(R.id.city_switch_grid_available);
            availableList.setOverScrollLoadEnable(false);
            // Both grids show five columns from lists already in memory. getUrl returns null and
            // instanceNewList returns the prepared list.
            availableList.setAdapter(new ObjectXAdapter.SingleGridPageAdapter<IndexCity>(5) {

                @Override
                protected View bindGridView(IndexCity city, int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new DrawableCloseTextView(CitySwitchFragment.this.context);
                        convertView.setMinimumHeight((int) MyApp.convertToDp(50));
                        ((TextView) convertView).setCompoundDrawablePadding((int) MyApp.convertToDp(3));
                        ((TextView) convertView).setGravity(Gravity.CENTER);
                        ((TextView) convertView).setTextColor(CitySwitchFragment.this.context.getResources().getColor(R.color.gray_dark));
                    }
                    ((TextView) convertView).setText(city.getName());

                    // The red point marks the city currently in effect.
                    int drawableId = city.equals(currentCity) ? R.drawable.common_ic_red_point : 0;
                    ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    return convertView;
                }

                @Override
                public List<IndexCity> instanceNewList(String responseString) throws Exception {
                    return availableCities;
                }

                @Override
                public boolean isDynamicHeight() {
                    return true;
                }

                @Override
                public String getUrl() {
                    return null;
                }

                @Override
                public void onItemClick(IndexCity indexCity, View view, int position, long id) {
                    super.onItemClick(indexCity, view, position, id);
                    chooseCity(indexCity, currentCity);
                }
            });

            // The coming-soon title is hidden when the list is empty.
            if (comingCities.size() == 0) {
                topbar.findViewById(R.id.city_switch_grid_wait_title).setVisibility(View.GONE);
            } else {
                ObjectXListView waitList = (ObjectXListView) topbar.findViewById(R.id.city_switch_grid_wait);
                waitList.setOverScrollLoadEnable(false);
                waitList.setAdapter(new ObjectXAdapter.SingleGridPageAdapter<IndexCity>(5) {

                    @Override
                    protected View bindGridView(IndexCity city, int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = new DrawableCloseTextView(CitySwitchFragment.this.context);
                            int padding = (int) MyApp.convertToDp(15);
                            convertView.setPadding(0, padding, 0, padding);
                            ((TextView) convertView).setGravity(Gravity.CENTER);
                            ((TextView) convertView).setTextColor(CitySwitchFragment.this.context.getResources().getColor(R.color.gray_light));
                        }
                        ((TextView) convertView).setText(city.getName());
                        return convertView;
                    }

                    @Override
                    public List<IndexCity> instanceNewList(String responseString) throws Exception {
                        return comingCities;
                    }

                    @Override
                    public boolean isDynamicHeight() {
                        return true;
                    }

                    @Override
                    public String getUrl() {
                        return null;
                    }
                });
            }
            return topbar;
        }

        @Override
        public boolean onBackPressed() {
            // Always consumes back, so the exit animation plays before the pop.
            backClick.onClick(null);
            return true;
        }

        /**
         * Reloads the home page non-silently only for a different city and only when the target is
         * a HomeFragment. The picker closes either way.
         */
        private void chooseCity(IndexCity indexCity, IndexCity currentCity) {
            if (!indexCity.equals(currentCity) && getTargetFragment() instanceof HomeFragment) {
                ((HomeFragment) getTargetFragment()).reloadResponse(false, indexCity);
            }

            backClick.onClick(null);
        }

        private View.OnClickListener backClick = new View.OnClickListener() {
            private boolean isBacking;

            @Override
            public void onClick(View v) {
                // Guards against taps, flings and back presses arriving during the exit animation;
                // without it the back stack could be popped more than once.
                if (!isBacking) {
                    isBacking = true;
                    Animation anim = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.dismiss_totop_with_alpha);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Pops only after the exit animation finishes, so the picker stays
                            // visible while it plays.
                            getFragmentManager().popBackStack();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    contentView.startAnimation(anim);
                    topbar.getTitleTv().startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_totop));
                    anim = AnimationUtils.loadAnimation(context, R.anim.dismiss_totop);
                    anim.setFillAfter(true);
                    topbar.getCenterExtraWidget().startAnimation(anim);
                }
            }
        };

        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();
            StatService.onPageStart(context, "主页面-城市切换");
        }

        @Override
        public void onFragmentHidden() {
            super.onFragmentHidden();
            StatService.onPageEnd(context, "主页面-城市切换");
        }
    }

    /**
     * Personal page; its login area follows AccountHelp and is refreshed on every show and on user
     * change.
     */
    public static class MyFragment extends AppFragment {
        ImageView redPointGift;
        public static final int Request_Login = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.app_frame_my, null);

            refreshLogLayout(view);

            view.findViewById(R.id.my_gift_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, GiftCouponActivity.class));
                }
            });
            view.findViewById(R.id.my_about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(v.getContext(), AboutActivity.class));
                }
            });

            view.findViewById(R.id.my_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonActivity.start(getActivity(), FeedBackFragment.class);
                }
            });

            //违章代办
            view.findViewById(R.id.ll_break_law_deal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(v.getContext(), CarOrderListActivity.class));
                }
            });

            //自驾游

            view.findViewById(R.id.ll_seltour_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(v.getContext(), SelfTourOrderListActivity.class));
                }
            });
            return view;
        }

        private void checkRedPoint() {
            View view = getView();
            if (view != null) {
                if (RedPointHelper.isNewVersion(context)) {
                    view.findViewById(R.id.ic_new_version).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ic_new_version).setVisibility(View.INVISIBLE);
                }

                if (redPointGift == null) {
                    redPointGift = (ImageView) view.findViewById(R.id.ic_red_point_gift);
                }
                // A new-gift flag shows the marker with the image it already has. Otherwise an
                // unread gift shows it with the red point drawable.
                if (RedPointHelper.isNewGiftCoupon(context)) {
                    redPointGift.setVisibility(View.VISIBLE);
                } else {
                    redPointGift.setVisibility(View.INVISIBLE);

                    if (RedPointHelper.isNoReadGiftCoupon(context)) {
                        redPointGift.setImageResource(R.drawable.common_ic_red_point);
                        redPointGift.setVisibility(View.VISIBLE);
                    } else {
                        redPointGift.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();

            checkRedPoint();
            refreshLogLayout(getView());
            StatService.onPageStart(context, "主页面-我的");
        }

        @Override
        public void onFragmentHidden() {
            super.onFragmentHidden();
            StatService.onPageEnd(context, "主页面-我的");
        }

        /**
         * Does nothing for a null view. It switches the login button, name, edit and logout
         * controls between the logged-in and logged-out states.
         */
        private void refreshLogLayout(View view) {
            if (view != null) {
                final TextView loginBtn = (TextView) view.findViewById(R.id.my_btn_login);

                if (AccountHelp.isUserLogin()) {
                    loginBtn.setOnClickListener(null);
                    loginBtn.setText("");
                    loginBtn.setBackgroundResource(R.drawable.my_img_logged);
                    ((TextView) view.findViewById(R.id.my_name)).setText(AccountHelp.getLoggedUserName());

                    view.findViewById(R.id.my_btn_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.my_btn_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                        }
                    });
                    view.findViewById(R.id.my_btn_logout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.my_btn_logout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context).setTitle(R.string.Commons_Prompt).setMessage("确定要退出账户吗？").
                                    setNegativeButton(android.R.string.cancel, null).
                                    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The logout request runs in the background with no
                                            // context and its result is ignored. The local user is
                                            // cleared right away, whatever the server returns.
                                            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                                @Override
                                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {

                                                }
                                            }.execute();
                                            AccountHelp.saveLoggedUser(getActivity(), null);
                                        }
                                    }).show();
                        }
                    });
                } else {
                    loginBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is started with this fragment's own request code,
                            // Request_Login.
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), Request_Login);
                        }
                    });
                    loginBtn.setText("点击\n登录");
                    ViewUtils.setMetro(loginBtn);
                    loginBtn.setBackgroundColor(Color.WHITE);

                    view.findViewById(R.id.my_btn_edit).setVisibility(View.GONE);
                    view.findViewById(R.id.my_btn_logout).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.my_name)).setText("");
                }
            }
        }
    }
}
