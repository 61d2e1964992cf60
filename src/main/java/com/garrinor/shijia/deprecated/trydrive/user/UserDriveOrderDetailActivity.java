/*
 * Shows the user one test-drive order, fetched fresh from the server, and builds the page from
 * sections chosen by the order's status. The activity keeps the current DriveOrder in its
 * driveOrder field. Each load stores the response there, hands it back as the activity result and
 * calls initView, which clears the previous sections and inflates a status layout whose fragment
 * tags create the nested DetailFragment subclasses. Each section copies the activity's driveOrder
 * in onCreate and renders one piece of it: car owner, payment, time and place, test-drive person,
 * price, countdowns, refund, routes or action buttons. Sections that change the order call
 * reCreate either with the new order, which re-runs initView directly, or with an order id, which
 * reloads from the server first.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.MessageReceiver;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.common.views.LinkTextView;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderDetailRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderDetailResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.DrivePayOrderResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.PreDriveOrderRequest;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.NeedLoginBroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.ExpandBtnGesture;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts the order detail page; the two broadcast callbacks it overrides come from its base class
 * and are how pushed order changes and token loss reach it.
 */
public class UserDriveOrderDetailActivity extends NeedLoginBroadcastReceiveActivity {

    /**
     * Current order, shared by every section: DetailFragment.onCreate reads it, so it must hold
     * the loaded order before initView inflates them. It starts as the order from the intent and
     * is replaced by each successful load and by DetailFragment.reCreate.
     */
    DriveOrder driveOrder;

    /**
     * The intent must carry a DriveOrder under the key DriveOrder.class.getName(); without it the
     * activity closes at once. Only its id is used here: the page is built from the server copy,
     * and the first load hands its task to addContentLoadingView instead of showing a progress
     * dialog.
     */
    @Override
    protected void onCreateReal() {
        driveOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());
        if (driveOrder == null) {
            finish();
        } else {
            loadOrderDetail(driveOrder.getId(), false);
        }
    }

    /**
     * Fetches the order by id and, on success, rebuilds the whole page from the response.
     * isShowProgress picks how the wait is shown: false for the first load, through
     * addContentLoadingView, and true for refreshes from pushes, new intents and sections, through
     * a progress dialog over the current page. Any failure closes the activity, refreshes
     * included, after the base class's own failure handling has run.
     */
    private void loadOrderDetail(String orderId, boolean isShowProgress) {
        ResponseTask<DriveOrderDetailResponse> task = new ResponseTask<DriveOrderDetailResponse>(this,
                new DriveOrderDetailRequest(orderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                driveOrder = result.getResponse();
                // Publishes the newest copy as the result each time, so a caller that started this
                // screen for a result gets the order as last loaded, not as first passed in.
                setResult(RESULT_OK, new Intent().putExtra(DriveOrder.class.getName(), driveOrder));
                // initView reads driveOrder, so it has to follow the assignment above.
                initView();
                // Clears the pending notification for this order once its details are on screen.
                MessageReceiver.cancelTryDriveOrderNotify(UserDriveOrderDetailActivity.this, driveOrder.getId());
            }

            @Override
            protected void onPostExecuteFail(RestResponse<DriveOrderDetailResponse> result) {
                super.onPostExecuteFail(result);
                finish();
            }
        };
        if (isShowProgress) {
            task.setProgressDialog().execute();
        } else {
            addContentLoadingView(task);
        }
    }

    /**
     * A null order in the new intent is ignored. The same order id replaces the stored intent, so
     * later getIntent calls see it, and reloads with a progress dialog; a different id starts this
     * activity class again for that order and leaves this page as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DriveOrder newOrder = (DriveOrder) intent.getSerializableExtra(DriveOrder.class.getName());
        if (newOrder != null) {
            if (newOrder.getId().equals(driveOrder.getId())) {
                setIntent(intent);
                loadOrderDetail(newOrder.getId(), true);
            } else {
                startActivity(new Intent(this, this.getClass()).putExtra(DriveOrder.class.getName(), newOrder));
            }
        }
    }

    /**
     * Reacts only to the "/get" command, compared ignoring case, for the order on screen: cmd
     * "/GET" with the same id reloads, while any other command or id is left to the base class
     * alone.
     */
    @Override
    protected void onBroadcastTryDriveOrder(Uri uri, String cmd, String orderId) {
        super.onBroadcastTryDriveOrder(uri, cmd, orderId);
        if (cmd.equalsIgnoreCase("/get") && orderId.equals(driveOrder.getId())) {
            loadOrderDetail(orderId, true);
        }
    }

    /**
     * Closes the page after the base class's own handling of the invalid token.
     */
    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        finish();
    }

    /**
     * Rebuilds the page for the current driveOrder status. It first dismisses any route popup,
     * since that window floats over the old page and is not among the views replaced here, then
     * removes the old sections, installs a fresh top bar titled with the status name around an
     * empty ScrollView, and finally adds the status layout into it. Calling it again is how a
     * section swaps the page for a changed order.
     */
    protected void initView() {
        dismissDrivePathPop();

        // The layouts host their sections in <fragment> tags: the sections of the last build go
        // first, as inflating the same fragment ids again fails with "Duplicate id". Sections
        // restored with the saved state (after a rotation) have no view yet: the layout below
        // takes them up again, and they copy driveOrder then.
        List<Fragment> lastSections = getSupportFragmentManager().getFragments();
        // getFragments can return null when the manager has never held a fragment, as on the first
        // build.
        if (lastSections != null) {
            FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
            // The list can hold null slots for fragments removed earlier, so each entry is checked
            // before use.
            for (Fragment section : lastSections) if (section != null && section.getView() != null) removal.remove(section);
            // initView runs from network and broadcast callbacks that may arrive after the state
            // was saved, when a plain commit would throw IllegalStateException.
            removal.commitAllowingStateLoss();
            // The commit alone only schedules the removal; executing it here makes it finish
            // before the layouts below inflate their fragment tags.
            getSupportFragmentManager().executePendingTransactions();
        }

        ScrollView scrollView = new ScrollView(this);
        // Stretches the status layout to at least the height of the scroll view when its content
        // is shorter.
        scrollView.setFillViewport(true);


        // The ScrollView goes in empty; the switch below adds the one status layout, and it stays
        // empty for statuses the switch does not list.
        setContentView(
                new TopBarContain(this)
                        .setTitle(driveOrder.getUserStatusName())
                        .setLeftBack()
                        .addRightTel()
                        .addRightHome()
                        .setContentView(scrollView));

        int state = driveOrder.getStatusCode();
        // Each status maps to one layout, with statuses that share a layout grouped: the five
        // cancel and expiry statuses all show the cancel layout, while WaitingDrive and PreDrive
        // share the waiting-drive one.
        switch (state) {
            case DriveOrder.State_WaitingDriver:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_waiting_driver, null));//等待车主确认布局
                break;
            case DriveOrder.State_WaitDriverTimeOut:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_waiting_driver_timeout, null));//等待车主确认超时布局
                break;
            case DriveOrder.State_Cancel_In_Wait_Driver:
            case DriveOrder.State_Cancel_In_Wait_Pay:
            case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
            case DriveOrder.State_WaitPayTimeOut:
            case DriveOrder.State_Cancel_In_Wait_Drive:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_cancel, null));//订单取消
                break;
            case DriveOrder.State_WaitingPay:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_waiting_pay, null));//等待支付
                break;
            case DriveOrder.State_Refunding:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_refunding, null));//退款中布局
                break;
            case DriveOrder.State_Refunded:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_refunded, null));//已退款布局
                break;
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_waiting_drive, null));//等待试驾布局
                break;
            case DriveOrder.State_Driving:
                scrollView.addView(View.inflate(this, R.layout.my_drive_order_detail_state_driving, null));
                break;
            case DriveOrder.State_WaitingComment:
                // The comment section is added by a transaction rather than a fragment tag,
                // replacing whatever sits in R.id.contain with a DriverCommentFrag created from
                // the current order.
                scrollView.addView(new ContainFrameLayout(this));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contain, AppFragment.createFragment(DriverCommentFrag.class, driveOrder))
                        .commitAllowingStateLoss();
                //评价司机布局
                break;
            // Finished orders are shown by OrderCommentFinishActivity instead: this page starts it
            // with the order, switches without a transition animation and closes, so its scroll
            // view is never filled.
            case DriveOrder.State_Finish:
            case DriveOrder.State_Finish_No_Coupon:
                startActivity(new Intent(this, OrderCommentFinishActivity.class)
                        .putExtra(DriveOrder.class.getName(), driveOrder));
                overridePendingTransition(0, 0);
                finish();
                //已评价布局
                break;
        }
    }

    /**
     * Looks through every fragment of this activity for DriveLine sections and closes their route
     * popup, reading DriveLine's package-private popupWindow field directly.
     */
    private void dismissDrivePathPop() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DriveLine && ((DriveLine) fragment).popupWindow != null) {
                    ((DriveLine) fragment).popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Base of every section on this page. In onCreate it takes the hosting activity as context and
     * copies the activity's driveOrder reference, so sections must be hosted by
     * UserDriveOrderDetailActivity and created after an order is loaded. The copy is the same
     * object as the activity's until reCreate, so changes made through it, as DriveUserInfo makes,
     * are seen by the other sections.
     */
    public static class DetailFragment extends Fragment {

        Context context;
        DriveOrder driveOrder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
            driveOrder = ((UserDriveOrderDetailActivity) getActivity()).driveOrder;
        }

        /**
         * Reloads the order by id from the server with a progress dialog, for changes made
         * elsewhere such as a cancellation.
         */
        public void reCreate(String orderId) {
            ((UserDriveOrderDetailActivity) getActivity()).loadOrderDetail(orderId, true);
        }

        /**
         * Takes an order that is already up to date and rebuilds the page from it without a
         * request. This section's copy, the activity result and the activity's field are all set
         * before initView, which then removes this section along with the rest.
         */
        public void reCreate(DriveOrder driveOrder) {
            this.driveOrder = driveOrder;
            getActivity().setResult(RESULT_OK, new Intent().putExtra(DriveOrder.class.getName(), driveOrder));
            ((UserDriveOrderDetailActivity) getActivity()).driveOrder = driveOrder;
            ((UserDriveOrderDetailActivity) getActivity()).initView();
        }
    }

    /**
     * Shows the car owner's name and car; a tap anywhere opens the driver detail through
     * DriverDetailFrag.show. Only two statuses change the default look: WaitingPay shows the
     * driver avatar and PreDrive shows a button that dials the owner's phone, and both left-align
     * the text next to the added element.
     */
    public static class CarInfoBar extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.my_drive_order_detail_car_owner_info, container, false);
            TextView driverCarInfo = (TextView) view.findViewById(R.id.driver_car_info);
            driverCarInfo.setText(driveOrder.getCarOwnerName() + " " + driveOrder.getCarDisplayName());
            View callBtn = view.findViewById(R.id.btn_call);
            ImageView avatar = (ImageView) view.findViewById(R.id.driver_avatar);

            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_WaitingPay://待支付不能打电话
                    avatar.setVisibility(View.VISIBLE);
                    BitmapManager.bindView(avatar, driveOrder.getDriver().getAvatarUrl());
                    driverCarInfo.setGravity(Gravity.LEFT);
                    break;
                case DriveOrder.State_PreDrive:
                    callBtn.setVisibility(View.VISIBLE);
                    callBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.call(getActivity(), driveOrder.getCarOwnerPhone());
                        }
                    });
                    driverCarInfo.setGravity(Gravity.LEFT);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverDetailFrag.show(getActivity(), driveOrder.getDriver());
                }
            });

            return view;
        }

    }

    /**
     * Lists the payment types the order allows and pays with the checked one. The pay flow runs:
     * an encode request to the server, payment through the matching PayUtil method, then
     * payListener; on success checkPaySuc asks the server whether the order is paid and, if so,
     * rebuilds the page with reCreate.
     */
    public static class PayTypeList extends DetailFragment {

        /**
         * Receives the outcome of every payment started here. A reported success is not taken at
         * face value: checkPaySuc asks the server first. A failure shows the message from the
         * payment in a dialog.
         */
        private PayUtil.PayListener payListener = new PayUtil.PayListener() {
            @Override
            public void onPaySuc() {
                try {
                    checkPaySuc();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPayFail(String msg) {
                new AlertDialog.Builder(context)
                        .setTitle("支付失败")
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        };

        /**
         * Each PayType's name is the code matched against driveOrder.getPaymentModes and sent as
         * paymentMode; title, summary and icon are what its row shows.
         */
        private PayType alipayType = new PayType("alipay", "支付宝", "推荐使用支付宝用户使用", R.drawable.pay_type_ic_alipay);

        private PayType weixinType = new PayType("wxpay", "微信", "推荐微信用户使用", R.drawable.pay_type_ic_wechat);

        private PayType kuaiqianType = new PayType("kuaiqian", "借记卡支付", "无需开通网银,银行卡直接支付", R.drawable.pay_type_ic_jieji);

        private PayType umPayType = new PayType("ump", "信用卡支付", "无需开通网银,信用卡直接支付", R.drawable.pay_type_ic_xinyong);

        private PayType kuaiqianNewType = new PayType("kuaiqian_rmbport", "借记卡支付", "无需开通网银,银行卡直接支付", R.drawable.pay_type_ic_jieji);

        /**
         * Only these four types can become rows and be paid with; the row order comes from the
         * server's payment modes, not from this array.
         */
        private PayType[] avliablesPayTypes = new PayType[]{
                alipayType, weixinType, umPayType, kuaiqianNewType
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_pay_type, container);
            final ObjectXListView listView = (com.pridalin.utils.list.ObjectXListView) view.findViewById(android.R.id.list);
            listView.setOverScrollLoadEnable(false);
            String[] paymentModes = driveOrder.getPaymentModes();
            final ArrayList<PayType> payTypes = new ArrayList<PayType>();
            // Builds the rows in the order of the server's payment modes, keeping only names found
            // in avliablesPayTypes. Modes {"wxpay", "kuaiqian", "alipay"} give the rows wxpay and
            // alipay, since "kuaiqian" is not among the four, and a mode listed twice gives two
            // rows.
            for (String payment : paymentModes) {
                for (PayType payType : avliablesPayTypes) {
                    if (payType.name.equals(payment)) {
                        payTypes.add(payType);
                    }
                }
            }
            // The adapter takes its rows from instanceNewList, which returns the list built above.
            listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<PayType>() {
                @Override
                public List<PayType> instanceNewList() throws Exception {
                    return payTypes;
                }

                @Override
                public View bindView(final PayType payType, int position, View convertView) {
                    // Reuses convertView when the list recycles a row, inflating only when there
                    // is none.
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.my_drive_order_detail_pay_item, null);
                    }
                    ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(payType.iconRes);
                    ((TextView) convertView.findViewById(android.R.id.title)).setText(payType.title);
                    ((TextView) convertView.findViewById(android.R.id.summary)).setText(payType.summary);
                    // The divider is hidden only under the last row; it is set both ways because a
                    // recycled row may have been the last one before.
                    if (position == payTypes.size() - 1) {
                        convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
                    } else {
                        convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
                    }


                    return convertView;
                }

                @Override
                public boolean isDynamicHeight() {
                    return true;
                }

                // Once rows are loaded, re-checks the type used last time, found by name through
                // PayUtil.getLastPayTypeName; with no saved name, or one not in the list, the
                // current check stays. Checked positions count header views, so list index i is
                // checked at getHeaderViewsCount() + i: index 2 with one header checks position 3.
                @Override
                public void onLoadFinish(List<PayType> allList) {
                    super.onLoadFinish(allList);
                    String lastPayTypeName = PayUtil.getLastPayTypeName();
                    if (TextUtils.isEmpty(lastPayTypeName)) {
                        return;
                    }
                    int count = allList.size();
                    for (int i = 0; i < count; i++) {
                        PayType payType = allList.get(i);
                        if (lastPayTypeName.equals(payType.name)) {
                            listView.setItemChecked(listView.getHeaderViewsCount() + i, true);
                            break;
                        }
                    }

                }
            });


            // Checks the first row below any headers by default, so a type is selected even when
            // no earlier choice is restored.
            listView.setItemChecked(listView.getHeaderViewsCount(), true);

            // Reads the checked row, builds the trydrive/order/pay/encode request and checks the
            // test-drive person's details in order: name, phone, ID number. The first empty one
            // shows a toast and nothing is sent. Only with all three present does the request go
            // out, with the sex added unchecked. The values come from driveOrder, which
            // DriveUserInfo fills on the same object.
            view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayType payType = (PayType) listView.getItemAtPosition(listView.getCheckedItemPosition());

                    RestRequest request = new RestRequest("trydrive/order/pay/encode");
                    request.getParameters().put("orderId", driveOrder.getId());
                    request.getParameters().put("paymentMode", payType.name);
                    if (TextUtils.isEmpty(driveOrder.getTryUserName())) {
                        Toast.makeText(context, "请输入试驾人姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        request.getParameters().put("tryUserName", driveOrder.getTryUserName());
                        if (TextUtils.isEmpty(driveOrder.getTryUserPhone())) {
                            Toast.makeText(context, "请输入正确的试驾人电话", Toast.LENGTH_SHORT).show();
                        } else {
                            request.getParameters().put("tryUserPhone", driveOrder.getTryUserPhone());
                            request.getParameters().put("tryUserSex", driveOrder.getTryUserSex());
                            String idNo = driveOrder.getTryUserIdNo();
                            if (TextUtils.isEmpty(idNo)) {
                                Toast.makeText(context, "请输入正确的试驾人身份证", Toast.LENGTH_SHORT).show();
                            } else {
                                request.getParameters().put("tryUserIdNo", driveOrder.getTryUserIdNo());
                                // Each branch reads the payload for its own type from the response
                                // and passes it with payListener to PayUtil; the type is matched
                                // through PayType.equals, that is, by name.
                                if (payType.equals(alipayType)) {
                                    new ResponseTask<DrivePayOrderResponse>(context, request) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<DrivePayOrderResponse> result) {
                                            PayUtil.payAlipay(getActivity(), result.getResponse().getAlipayContent(), payListener);
                                        }
                                    }.setProgressDialog().execute();
                                } else if (payType.equals(weixinType)) {
                                    new ResponseTask<DrivePayOrderResponse>(context, request) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<DrivePayOrderResponse> result) {
                                            PayUtil.payWeiXin(context, result.getResponse().getWxpay(), payListener);
                                        }
                                    }.setProgressDialog().execute();
                                } else if (payType.equals(umPayType)) {
                                    new ResponseTask<DrivePayOrderResponse>(context, request) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<DrivePayOrderResponse> result) {
                                            PayUtil.payUMPay(context, result.getResponse().getUmp(), payListener);
                                        }
                                    }.setProgressDialog().execute();
                                } else if (payType.equals(kuaiqianNewType)) {
                                    new ResponseTask<DrivePayOrderResponse>(context, request) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<DrivePayOrderResponse> result) {
                                            PayUtil.payKuaiQianUrl(context, result.getResponse()
                                                    .getKuaiqianRmbPortUrl(), payListener);
                                        }
                                    }.setProgressDialog().execute();
                                }
                            }
                        }
                    }


                }
            });
            return view;
        }

        /**
         * Polls the order detail until it reports paid, since the server may record the payment
         * after the payment callback arrives. It queries at most three times in the background: at
         * once, after 3 s and after another 5 s, returning the first paid response or else the
         * third one, about 8 s after the start.
         */
        private void checkPaySuc() throws Exception {
            new ResponseTask<DriveOrderDetailResponse>(context,
                    new DriveOrderDetailRequest(driveOrder.getId())) {
                @Override
                protected RestResponse<DriveOrderDetailResponse> doInBackground(Object... params) {
                    RestResponse<DriveOrderDetailResponse> response = null;
                    try {
                        response = super.doInBackground(params);
                        if (response != null
                                && response.getResponse().isPayed()) {
                            return response;
                        }
                        Thread.sleep(3000);
                        // A new request message id is taken before the same request is sent again.
                        resetRequestMessageId();
                        response = super.doInBackground(params);
                        if (response != null
                                && response.getResponse().isPayed()) {
                            return response;
                        }
                        Thread.sleep(5000);
                        resetRequestMessageId();
                        response = super.doInBackground(params);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    return response;
                }

                @Override
                protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                    // A paid response replaces the order and rebuilds the page through reCreate;
                    // one still unpaid after the last try only shows a dialog asking the user to
                    // wait.
                    if (result.getResponse().isPayed()) {
                        reCreate(result.getResponse());
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.Commons_Prompt)
                                .setMessage("服务器正在处理订单中，请稍等")
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
            }.setProgressDialog().execute();
        }

        /**
         * One payment row; instances are made only by the fields above.
         */
        class PayType {
            /**
             * 支付类型的名、标题、介绍、图标
             */
            String name, title, summary;
            int iconRes;

            PayType(String name, String title, String summary, int iconRes) {
                this.name = name;
                this.title = title;
                this.summary = summary;
                this.iconRes = iconRes;
            }

            /**
             * Two types are equal when this one has a non-null name equal to the other's, so any
             * type named "wxpay" equals weixinType; with a null name here, or a non-PayType
             * argument, it falls back to identity.
             */
            public boolean equals(Object obj) {
                if (obj instanceof PayType && name != null) {
                    return name.equals(((PayType) obj).name);
                }
                return super.equals(obj);
            }
        }
    }

    /**
     * Shows the date range and the start and end addresses. For the five cancel and expiry
     * statuses the date loses its styling and turns light gray, and both address views are
     * disabled, so their look follows the layout's disabled state.
     */
    public static class TimeAddressDetail extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_time_address, container);
            MultiStyleTextView dateTv = (MultiStyleTextView) view.findViewById(R.id.order_date);
            dateTv.setTextMulti(driveOrder.getDriveDateRange().replace(" ", " //#@1"));
            ((TextView) view.findViewById(R.id.order_addr_start)).setText(driveOrder.getStartLocation());
            ((TextView) view.findViewById(R.id.order_addr_end)).setText(driveOrder.getAddrEndFormat());

            //已取消或过期的订单时间地点置灰

            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_Cancel_In_Wait_Driver:
                case DriveOrder.State_Cancel_In_Wait_Pay:
                case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
                case DriveOrder.State_WaitPayTimeOut:
                case DriveOrder.State_Cancel_In_Wait_Drive:
                    dateTv.removeAllStyle();
                    dateTv.setTextColor(getResources().getColor(R.color.gray_light));
                    view.findViewById(R.id.order_addr_start).setEnabled(false);
                    view.findViewById(R.id.order_addr_end).setEnabled(false);
                    break;
            }

            return view;
        }
    }

    /**
     * A button collapses or expands the time and address block by animating its top margin; both
     * taps and the ExpandBtnGesture touch listener drive it.
     */
    public static class TimeAddressDetailExpand extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_time_address_expand, container);

            final View addressTimeContain = view.findViewById(R.id.my_drive_order_detail_time_address_contain);

            View expandBtn = view.findViewById(R.id.expand_btn);
            expandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button stays disabled until the animation's end listener runs, so a
                    // second tap cannot start another animation on the same block midway.
                    v.setEnabled(false);
                    ViewUtils.AnimEndListener endListener = new ViewUtils.AnimEndListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            v.setEnabled(true);
                        }
                    };

                    // A visible block is collapsed and a GONE one expanded.
                    if (addressTimeContain.getVisibility() == View.VISIBLE) {
                        ViewUtils.collapseByMarginTop(addressTimeContain, endListener);
                    }

                    if (addressTimeContain.getVisibility() == View.GONE) {
                        ViewUtils.expandByMarginTop(addressTimeContain, endListener);
                    }
                }
            });

            expandBtn.setOnTouchListener(new ExpandBtnGesture(expandBtn, addressTimeContain));

            return view;
        }
    }

    /**
     * Shows the name and phone of the person taking the test drive. A tap opens
     * OrderDriveUserInputActivity with the current details, and because the fragment itself starts
     * it, the result comes back to this fragment's onActivityResult.
     */
    public static class DriveUserInfo extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_driver_user_info, container);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, OrderDriveUserInputActivity.class)
                            .putExtra(DriveOrder.TryUserInfo.class.getName(), driveOrder.getTryUserInfo()), 1);
                }
            });
            fillDriveUserInfo(view);
            return view;
        }

        /**
         * Fills the order's test-drive person from the best source at hand, then shows name and
         * phone. With no name on the order it takes the cached TryUserInfo; if that gives none
         * either and a user is logged in, it uses that user's mobile phone and sex, with name and
         * ID left null. These writes go into the shared order, where PayTypeList reads them at pay
         * time. A null view does nothing.
         */
        private void fillDriveUserInfo(View view) {
            if (view != null) {
                if (TextUtils.isEmpty(driveOrder.getTryUserName())) {
                    driveOrder.setTryUser(DriveOrder.TryUserInfo.getCache());
                }
                if (TextUtils.isEmpty(driveOrder.getTryUserName())) {
                    User user = AccountHelp.getLoggedUser();
                    if (user != null) {
                        driveOrder.setTryUser(null, user.getMobilePhone(), user.getSex(), null);
                    }
                }
                ((TextView) view.findViewById(R.id.order_drive_user_name))
                        .setText(driveOrder.getTryUserName());
                ((TextView) view.findViewById(R.id.order_drive_user_phone))
                        .setText(driveOrder.getTryUserPhone());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any OK result with non-null info replaces the person on the shared order and
            // refreshes the shown fields.
            if (resultCode == RESULT_OK) {
                DriveOrder.TryUserInfo userInfo = (DriveOrder.TryUserInfo) data.getSerializableExtra(DriveOrder.TryUserInfo.class.getName());
                if (userInfo != null) {
                    driveOrder.setTryUser(userInfo);
                    fillDriveUserInfo(getView());
                }
            }
        }
    }

    /**
     * Shows the order cost as plain text from string concatenation; only while WaitingPay does it
     * add the price description from AppConfig.
     */
    public static class PriceDetail extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_price, container);
            ((TextView) view.findViewById(R.id.order_deposit)).setText(driveOrder.getOrderCost() + "");
            if (driveOrder.getStatusCode() == DriveOrder.State_WaitingPay) {
                TextView payGetInfo = (TextView) view.findViewById(R.id.order_pay_price_description);
                payGetInfo.setVisibility(View.VISIBLE);
                payGetInfo.setText(AppConfig.getAppConfig(context).getTextForTryDrivePriceDescription());
            }
            return view;
        }
    }

    /**
     * Built in code as a LinkTextView instead of an inflated layout, with the id
     * R.id.order_service_procedure_user set on it by hand.
     */
    public static class ServiceItemsLink extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinkTextView textContent = new LinkTextView(context);
            textContent.setId(R.id.order_service_procedure_user);
            return textContent;
        }
    }

    /**
     * Counts down to the order's invalid time against TimeUtils.NetDate, ticking every 1000 ms
     * through an AppActivity.WeakHandler built on the activity. Each tick writes two of the
     * remaining-time values into the text; once the end is reported it writes the fixed pair 0 and
     * 1 and returns false, the listener's only false return.
     */
    public static class WaitDriverTimeRemain extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.my_drive_order_detail_wait_driver_time_remain, container);
            //开始倒计时

            final MultiStyleTextView textView = (MultiStyleTextView) view.findViewById(R.id.my_drive_order_detail_time_remain);

            TimeUtils.checkTimeLoop(new AppActivity.WeakHandler(context),
                    driveOrder.getInvalidTime(), TimeUtils.NetDate, 1000, 0,
                    new TimeUtils.TimeLoopListener() {
                        @Override
                        public boolean OnTimeLoop(long[] remainTimes, String remainStr, boolean isTimeEnd) {
                            textView.formatText(remainTimes[1], remainTimes[0]);
                            if (isTimeEnd) {
                                textView.formatText(0, 1);
                                return false;
                            }
                            return true;
                        }
                    });

            return view;
        }
    }

    /**
     * One timer text for several statuses. Both dates default to TimeUtils.NetDate and each status
     * replaces one of them: WaitingPay counts toward the pay deadline, WaitingDrive and PreDrive
     * toward the test-drive date, and Driving swaps the second date for the start time to show
     * time since the service began. Other statuses keep both dates at NetDate.
     */
    public static class WaitTimeRemain extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            //开始倒计时

            final MultiStyleTextView textView = new MultiStyleTextView(context);

            textView.setTextSize(15);


            Date firstDate = TimeUtils.NetDate;

            Date secondDate = TimeUtils.NetDate;

            switch (driveOrder.getStatusCode()) {
                //等待支付的取消时间
                case DriveOrder.State_WaitingPay:
                    textView.setColors(new int[]{getResources().getColor(R.color.red)});
                    textView.setTextFormat("离付款结束还剩：//#@1%s");
                    firstDate = driveOrder.getInvalidTime();
                    break;
                //待试驾的服务开始时间
                case DriveOrder.State_WaitingDrive:
                case DriveOrder.State_PreDrive:
                    textView.setColors(new int[]{getResources().getColor(R.color.orange)});
                    textView.setTextFormat("离服务开始还剩：//#@1%s");
                    firstDate = driveOrder.getTryDriveDateParsed();
                    break;
                //试驾中的服务开始时间
                case DriveOrder.State_Driving:
                    textView.setColors(new int[]{getResources().getColor(R.color.orange)});
                    textView.setTextFormat("服务已开始：//#@1%s");
                    secondDate = driveOrder.getStartTimeParsed();
                    break;
            }

            // True when secondDate is still the very NetDate object, compared by reference, which
            // holds for every status except Driving. Only then does the end of the timer switch
            // the text to the timeout label and stop the loop; for Driving the listener keeps
            // returning true.
            final boolean isTimeUpToLine = secondDate == TimeUtils.NetDate;


            TimeUtils.checkTimeLoop(new AppActivity.WeakHandler(context),
                    firstDate, secondDate, 1000, 0,
                    new TimeUtils.TimeLoopListener() {
                        @Override
                        public boolean OnTimeLoop(long[] remainTimes, String remainStr, boolean isTimeEnd) {
                            textView.formatText(remainStr);
                            if (isTimeUpToLine && isTimeEnd) {
                                textView.formatText("已超时");
                                return false;
                            }
                            return true;
                        }
                    });

            return textView;
        }
    }

    /**
     * Sets the icon and title for ended orders: WaitDriverTimeOut shows the icon with a larger
     * two-line apology, the four cancel statuses hide it under a cancelled title, and
     * WaitPayTimeOut hides it under an expired title. Other statuses keep the layout's defaults.
     */
    public static class CancelTitle extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_cancel_title, container);

            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_WaitDriverTimeOut:
                    view.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(android.R.id.title)).setTextSize(18);
                    ((TextView) view.findViewById(android.R.id.title))
                            .setText("非常抱歉,车主们貌似都有约在身了\n请重新预约");
                    break;
                case DriveOrder.State_Cancel_In_Wait_Driver:
                case DriveOrder.State_Cancel_In_Wait_Pay:
                case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
                case DriveOrder.State_Cancel_In_Wait_Drive:
                    view.findViewById(android.R.id.icon).setVisibility(View.GONE);
                    ((TextView) view.findViewById(android.R.id.title)).setText("此订单已被取消");
                    break;
                case DriveOrder.State_WaitPayTimeOut:
                    view.findViewById(android.R.id.icon).setVisibility(View.GONE);
                    ((TextView) view.findViewById(android.R.id.title)).setText("此订单已过期");
                    break;
            }

            return view;
        }
    }

    /**
     * Refunding shows the breakup fee and Refunded the refunded amount, in matching formats; the
     * cancel reason is shown for every status.
     */
    public static class RefundContent extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_refund_content, container, false);
            MultiStyleTextView priceTv = (MultiStyleTextView) view.findViewById(R.id.my_drive_order_detail_refund_price);
            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_Refunding:
                    priceTv.setTextFormat("残忍爽约,分手费: //#@1//S25¥//S35%s", driveOrder.getBreakupFee());
                    break;
                case DriveOrder.State_Refunded:
                    priceTv.setTextFormat("已退余款: //#@1//S25¥//S35%s", driveOrder.getRefundAmount());
                    break;
            }
            ((TextView) view.findViewById(R.id.my_drive_order_detail_refund_why)).setText(driveOrder.getCancelReason());
            return view;
        }
    }

    /**
     * Fills the refund amount into the alert text through formatText.
     */
    public static class RefundingAlert extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_refunding_alert, container, false);
            ((MultiStyleTextView) view.findViewById(R.id.my_drive_order_detail_refunding_alert))
                    .formatText(driveOrder.getRefundAmount());
            return view;
        }
    }

    /**
     * Shows up to three test-drive routes as tappable marks: a tap shows that route's text in a
     * popup above the mark, and a second tap on the same mark hides it. The popup is created on
     * the first tap and kept in popupWindow, which initView and onDetach both dismiss, since it is
     * its own window and does not go away with this fragment's views.
     */
    public static class DriveLine extends DetailFragment {
        PopupWindow popupWindow;

        @Override
        public void onDetach() {
            super.onDetach();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.my_drive_order_detail_drive_line, container);

            // With no routes, the waiting text from AppConfig takes the place of the route marks.
            if (driveOrder.getTryPaths() == null || driveOrder.getTryPaths().length == 0) {
                MultiStyleTextView emptyLineTv = (MultiStyleTextView) view.findViewById(R.id.my_drive_order_detail_empty_line_info);
                emptyLineTv.setVisibility(View.VISIBLE);
                emptyLineTv.formatText(AppConfig.getAppConfig(context).getTextForTryDriveWaitingPath());
                view.findViewById(R.id.my_drive_order_detail_drive_line_contain).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.my_drive_order_detail_empty_line_info).setVisibility(View.GONE);
                view.findViewById(R.id.my_drive_order_detail_drive_line_contain).setVisibility(View.VISIBLE);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    // lastClickV is the mark the popup points at, or null when none. The scroll
                    // listener is kept on that mark's view tree so the popup follows the page as
                    // it scrolls, moving only while it is showing.
                    View lastClickV;
                    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            showPopWindowCenterUpAt(lastClickV, false);
                        }
                    };

                    @Override
                    public void onClick(View v) {
                        if (popupWindow == null) {
                            TextView contentView = new TextView(context);
                            contentView.setTextColor(Color.WHITE);
                            contentView.setBackgroundResource(R.drawable.my_drive_order_detail_drive_line_pop_bg);
                            contentView.setTextSize(13);
                            contentView.setGravity(Gravity.CENTER);

                            View line3 = view.findViewById(R.id.my_drive_order_detail_drive_line_3);
                            // Caps the width so a popup centered over the third mark ends at the
                            // right edge of the view: it may reach past the mark by (view width -
                            // mark right) on each side. View width 1080, mark right 1000 and mark
                            // width 200 give 80 * 2 + 200 = 360.
                            int maxWidth = (view.getWidth() - line3.getRight()) * 2 + line3.getWidth();
                            contentView.setMaxWidth(maxWidth);
                            // Both sizes are -2, WRAP_CONTENT, and the popup is not focusable, so
                            // the page keeps its focus while it shows.
                            popupWindow = new PopupWindow(contentView, -2, -2, false);
                            // The drawable is fully transparent; the visible bubble is the text
                            // view's own background.
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        } else if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        // The scroll listener moves with the popup: it comes off the old mark here
                        // and goes onto the new one below.
                        if (lastClickV != null) {
                            lastClickV.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
                        }

                        // Tapping the mark already pointed at only hides the popup and leaves no
                        // mark current.
                        if (lastClickV == v) {
                            lastClickV = null;
                        } else {
                            lastClickV = v;
                            lastClickV.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

                            String line = null;
                            // Each mark's id picks the route at the same index. Listeners are set
                            // only on marks that have a route, so the index stays within
                            // getTryPaths: with two routes the third mark gets no listener.
                            switch (v.getId()) {
                                case R.id.my_drive_order_detail_drive_line_1:
                                    line = driveOrder.getTryPaths()[0];
                                    break;
                                case R.id.my_drive_order_detail_drive_line_2:
                                    line = driveOrder.getTryPaths()[1];
                                    break;
                                case R.id.my_drive_order_detail_drive_line_3:
                                    line = driveOrder.getTryPaths()[2];
                                    break;
                            }
                            ((TextView) popupWindow.getContentView()).setText(line);
                            showPopWindowCenterUpAt(v, true);
                        }
                    }
                };
                view.findViewById(R.id.my_drive_order_detail_drive_line_1).setOnClickListener(clickListener);
                if (driveOrder.getTryPaths().length > 1) {
                    view.findViewById(R.id.my_drive_order_detail_drive_line_2).setOnClickListener(clickListener);
                }
                if (driveOrder.getTryPaths().length > 2) {
                    view.findViewById(R.id.my_drive_order_detail_drive_line_3).setOnClickListener(clickListener);
                }
                // Opens the first route by itself after 100 ms; the click reads view widths and
                // the anchor's screen position, which are zero before layout, so it runs later
                // rather than inside onCreateView.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.my_drive_order_detail_drive_line_1).performClick();
                    }
                }, 100);
            }

            return view;
        }

        /**
         * Places the popup centered above the anchor. The content is measured unconstrained, then
         * x = anchor left - half popup width + half anchor width: an anchor at 300 that is 100
         * wide, with a popup 240 wide, gives 300 - 120 + 50 = 230. y puts the popup's bottom at
         * the anchor's top moved down by MyAppUtils.convertToDp(6), so the two overlap slightly. A
         * null anchor or popup does nothing.
         */
        private void showPopWindowCenterUpAt(View anchor, boolean shouldShow) {
            if (!(anchor == null || popupWindow == null || popupWindow.getContentView() == null)) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                popupWindow.getContentView().measure(0, 0);
                int x = location[0] - popupWindow.getContentView().getMeasuredWidth() / 2 + anchor.getWidth() / 2;
                int y = location[1] - popupWindow.getContentView().getMeasuredHeight() + (int) MyAppUtils.convertToDp(6);
                // A showing popup is only moved, with -1 keeping its size; a hidden one is shown
                // only when shouldShow is true, which the scroll listener never passes.
                if (popupWindow.isShowing()) {
                    popupWindow.update(x, y, -1, -1);
                } else if (shouldShow) {
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                }
            }
        }
    }

    /**
     * The bottom button and hint, whose action depends on status. By default the button asks for
     * confirmation and starts CancelingDriveOrderActivity with the order under Request_Cancel;
     * several statuses replace that listener below.
     */
    public static class BottomLayout extends DetailFragment {
        private static final int Request_Cancel = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_bottom_layout, container, false);

            Button button = (Button) view.findViewById(R.id.btn1);
            TextView infoTv = (TextView) view.findViewById(R.id.extra_info);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("确定取消订单吗？")
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivityForResult(new Intent(context, CancelingDriveOrderActivity.class)
                                            .putExtra(DriveOrder.class.getName(), driveOrder), Request_Cancel);
                                }
                            })
                            .show();
                }
            });
            // WaitingDriver, WaitingPay and WaitingDrive keep the cancel action under a cancel
            // label. WaitDriverTimeOut shows an orange hint and then, having no break, runs on
            // into the cancel and expiry statuses, so it also gets the reorder button. Refunded
            // and finished orders get a button back to the home tab; statuses not listed keep the
            // layout's label with the cancel action.
            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_WaitingDriver:
                    button.setText("取消试驾");
                    break;
                case DriveOrder.State_WaitDriverTimeOut:
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setTextColor(getResources().getColor(R.color.orange));
                    infoTv.setText("建议更换试驾时间");
                    infoTv.setTextSize(16);
                case DriveOrder.State_Cancel_In_Wait_Driver:
                case DriveOrder.State_Cancel_In_Wait_Pay:
                case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
                case DriveOrder.State_WaitPayTimeOut:
                case DriveOrder.State_Cancel_In_Wait_Drive:
                    button.setText("重新下单");
                    button.setBackgroundColor(getResources().getColor(R.color.orange));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Reordering first fetches the car by the order's getCid, then opens
                            // StartOrderActivity with both the old order and that car info.
                            new ResponseTask<CarInfo>(v.getContext(), new PreDriveOrderRequest(driveOrder.getCid())) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<CarInfo> result) {
                                    startActivity(new Intent(context, StartOrderActivity.class)
                                            .putExtra(DriveOrder.class.getName(), driveOrder)
                                            .putExtra(CarInfo.class.getName(), result.getResponse()));
                                }
                            }.setProgressDialog().execute();
                        }
                    });
                    break;
                case DriveOrder.State_WaitingPay:
                case DriveOrder.State_WaitingDrive:
                    button.setText("取消订单");
                    break;
                case DriveOrder.State_Refunded:
                case DriveOrder.State_Finish:
                case DriveOrder.State_Finish_No_Coupon:
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("期待您再次体验小马试驾服务！");
                    button.setText("去试驾");
                    button.setBackgroundColor(getResources().getColor(R.color.orange));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens FrameActivity with the home tab id under the RadioGroup class
                            // name key; FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
                            // existing FrameActivity in the task.
                            startActivity(new Intent(context, FrameActivity.class)
                                    .putExtra(RadioGroup.class.getName(), R.id.app_frame_home)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                    break;
                case DriveOrder.State_WaitingComment:
                    button.setText("马上评价");
                    button.setBackgroundColor(getResources().getColor(R.color.orange));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
            }

            return view;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancellation that returns OK under Request_Cancel reloads the order by id from the
            // server.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case Request_Cancel:
                        reCreate(driveOrder.getId());
                        break;
                }
            }
        }
    }

    /**
     * Shows its layout as it is, without reading the order.
     */
    public static class Order2WeiInfo extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.my_drive_order_detail_2wei, container);
            ImageView imgView = (ImageView) view.findViewById(R.id.img_2wei);
            return view;
        }
    }

    /**
     * Built in code as a single gray text line holding the car's display name.
     */
    public static class SimpleCarInfo extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(context);
            view.setTextColor(getResources().getColor(R.color.gray_dark));
            view.setTextSize(18);
            view.setText(driveOrder.getCarDisplayName());
            return view;
        }
    }
}
