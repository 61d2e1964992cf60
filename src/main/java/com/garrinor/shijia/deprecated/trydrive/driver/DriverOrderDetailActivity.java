/*
 * Shows one test-drive order to the car owner and rebuilds the whole screen each time the order
 * changes. The order id comes in as an intent extra; loadOrderDetail fetches the full order,
 * stores it in driveOrder, returns it as the activity result and calls initView, which picks a
 * layout by status. The layouts hold DetailFragment sections that copy driveOrder when they are
 * created, so driveOrder must be set before every rebuild. Section buttons send requests (upload
 * paths, ready, start via QR scan, finish) and then call reCreate, which either rebuilds from the
 * returned order or reloads it from the server. New intents and "/get" broadcasts for the same
 * order also trigger a reload.
 */
package com.garrinor.shijia.deprecated.trydrive.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.MessageReceiver;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.driver.model.FinishDrivingRequest;
import com.garrinor.shijia.deprecated.trydrive.driver.model.StartDrivingRequest;
import com.garrinor.shijia.deprecated.trydrive.driver.model.UploadPathRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderDetailRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderDetailResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends BroadcastReceiveActivity to receive onBroadcastCarOwner and onBroadcastTokenInvalidate,
 * which both react to the shown order.
 */
public class DriverOrderDetailActivity extends BroadcastReceiveActivity {

    /**
     * Order currently on screen, replaced as a whole after each successful load or
     * reCreate(DriveOrder); sections hold the same object, so changing a field here also changes
     * it for them.
     */
    DriveOrder driveOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order travels as a Serializable extra keyed by DriveOrder's class name; the same key
        // is used for the activity result and for opening another copy of this screen.
        driveOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());
        // Without an order there is no id to load, so the screen closes before any content is set.
        if (driveOrder == null) {
            finish();
            return;
        }
        getActionTitleBar().hide();
        // The request starts before the content is set; the loading placeholder stays up until a
        // successful load calls initView, so no progress dialog is needed here.
        loadOrderDetail(driveOrder.getId(), false);
        setContentView(new TopBarContain(this).setLeftBack().setContentViewLoading());
    }

    /**
     * Fetches the order by id. On success it replaces driveOrder, republishes the result, rebuilds
     * the view and clears this order's notification. On failure the base handling runs and then
     * the screen closes, and this also happens on a refresh of an order already shown.
     */
    private void loadOrderDetail(final String orderId, boolean isShowProgress) {
        ResponseTask<DriveOrderDetailResponse> task = new ResponseTask<DriveOrderDetailResponse>(this, new DriveOrderDetailRequest(orderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                driveOrder = result.getResponse();
                // Setting the result on each load means the caller gets the latest order even when
                // the user just backs out.
                setResult(Activity.RESULT_OK, new Intent().putExtra(DriveOrder.class.getName(), driveOrder));
                initView();
                // The order is now on screen, so any pending notification for it is cancelled.
                MessageReceiver.cancelCarOwnerOrderNotify(DriverOrderDetailActivity.this, driveOrder.getId());
            }

            @Override
            protected void onPostExecuteFail(RestResponse<DriveOrderDetailResponse> result) {
                super.onPostExecuteFail(result);
                finish();
            }
        };
        // Callers pass true when the screen is already showing content (new intent, broadcast,
        // reCreate(String)), because the loading placeholder is gone by then.
        if (isShowProgress) {
            task.setProgressDialog();
        }
        task.execute();
    }

    /**
     * Handles a new order delivered to a running instance. The same id replaces the stored intent
     * and reloads with a dialog. A different id opens another instance of this class and leaves
     * this one as it is. An intent without an order is ignored; driveOrder is non-null here
     * because onCreate finishes otherwise.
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
                startActivity(new Intent(this, getClass()).putExtra(DriveOrder.class.getName(), newOrder));
            }
        }
    }

    @Override
    protected void onBroadcastCarOwner(Uri uri, String cmd, String orderId) {
        super.onBroadcastCarOwner(uri, cmd, orderId);
        // Only the "/get" command (any case) for exactly this order id reloads; broadcasts about
        // other orders leave the screen alone.
        if (cmd.equalsIgnoreCase("/get") && orderId.equals(driveOrder.getId())) {
            loadOrderDetail(orderId, true);
        }
    }

    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        // Once the token is invalid, nothing on this screen can be loaded or acted on, so it
        // closes.
        finish();
    }

    /**
     * Rebuilds the whole content from driveOrder. The title is the car-owner status name. The
     * three completed states use the complete layout and every other state uses the detail layout,
     * so the sections shown follow the status.
     */
    protected void initView() {
        // The layouts host their sections in <fragment> tags: the sections of the last build go
        // first, as inflating the same fragment ids again fails with "Duplicate id". Sections
        // restored with the saved state (after a rotation) have no view yet: the layout below
        // takes them up again, and they copy driveOrder then.
        List<Fragment> lastSections = getSupportFragmentManager().getFragments();
        if (lastSections != null) {
            FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
            // Null entries in the fragment list are skipped. Only sections that already have a
            // view are removed, so restored sections without a view survive.
            for (Fragment section : lastSections) if (section != null && section.getView() != null) removal.remove(section);
            // commitAllowingStateLoss is used because initView runs from network callbacks, which
            // may arrive after the state has been saved.
            removal.commitAllowingStateLoss();
            // Runs the removal now so the old sections are gone before the layout below inflates
            // the same fragment ids.
            getSupportFragmentManager().executePendingTransactions();
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        // fillViewport lets a short layout stretch to the full height of the scroll view.
        scrollView.setFillViewport(true);
        setContentView(new TopBarContain(this).setTitle(driveOrder.getCarOwnerStatusName()).setLeftBack().setContentView(scrollView));
        switch (driveOrder.getStatusCode()) {
            case DriveOrder.State_WaitingComment:
            case DriveOrder.State_Finish:
            case DriveOrder.State_Finish_No_Coupon:
                scrollView.addView(View.inflate(this, R.layout.driver_order_state_complete, null));
                break;
            default:
                scrollView.addView(View.inflate(this, R.layout.driver_order_detail, null));
                break;

        }

    }

    // 页面片段通用基类
    public static class DetailFragment extends Fragment {
        /**
         * Host activity captured in onCreate; used for toasts, request tasks and AppConfig
         * lookups.
         */
        Context context;
        /**
         * This section's own reference to the order. Because of the cast in onCreate, sections
         * work only inside DriverOrderDetailActivity.
         */
        DriveOrder driveOrder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
            // Copied once at creation, so a section shows the order as it was when the layout was
            // inflated. Later changes reach the screen only through a rebuild.
            driveOrder = ((DriverOrderDetailActivity) getActivity()).driveOrder;
        }

        /**
         * Reloads the order from the server with a dialog. The rebuild happens in
         * loadOrderDetail's success callback, and a failed load closes the screen.
         */
        public void reCreate(String orderId) {
            ((DriverOrderDetailActivity) getActivity()).loadOrderDetail(orderId, true);
        }

        /**
         * Rebuilds at once from an order that is already known, with no network call. The
         * activity's driveOrder must be set before initView, because the new sections copy it in
         * their onCreate.
         */
        public void reCreate(DriveOrder driveOrder) {
            this.driveOrder = driveOrder;
            // Keeps the activity result in step with the new order, the same as loadOrderDetail
            // does.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(DriveOrder.class.getName(), driveOrder));
            ((DriverOrderDetailActivity) getActivity()).driveOrder = driveOrder;
            ((DriverOrderDetailActivity) getActivity()).initView();
        }

    }

    // 显示顶部的订单信息
    public static class OrderHead extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // WaitingPay hides the price and user rows. Cancelled or refunding also hides them and
            // disables every child. PreDrive and Driving show a call button, and Driving also
            // hides the price and shows the elapsed time. The status switch at the end can
            // override these settings.
            View view = inflater.inflate(R.layout.driver_order_detail_head, container, false);

            ((TextView) view.findViewById(R.id.order_id)).setText(driveOrder.getOrderNumber());
            ((TextView) view.findViewById(R.id.order_drive_user_name)).setText(driveOrder.getTryUserName());
            // With no test-drive user name the user row is hidden, whatever the status.
            if (TextUtils.isEmpty(driveOrder.getTryUserName())) {
                view.findViewById(R.id.order_drive_user_contain).setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.order_date)).setText(driveOrder.getDriveDateFormat());
            ((TextView) view.findViewById(R.id.order_deposit)).setText(driveOrder.getCarOwnerEarning() + "元");
            if (driveOrder.getStatusCode() == DriveOrder.State_WaitingPay) {
                view.findViewById(R.id.order_price_contain).setVisibility(View.GONE);
                view.findViewById(R.id.order_drive_user_contain).setVisibility(View.GONE);
            } else if (driveOrder.isCancelState() || driveOrder.getStatusCode() == DriveOrder.State_Refunding) {
                view.findViewById(R.id.order_price_contain).setVisibility(View.GONE);
                view.findViewById(R.id.order_drive_user_contain).setVisibility(View.GONE);
                ViewUtils.setAllChildEnable(view, false);
            } else {
                if (driveOrder.getStatusCode() == DriveOrder.State_PreDrive || driveOrder.getStatusCode() == DriveOrder.State_Driving) {
                    ImageView callBtn = (ImageView) view.findViewById(R.id.btn_call);
                    callBtn.setVisibility(View.VISIBLE);
                    callBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone number is read from this section's order at click time.
                            CommonUtil.call(getActivity(), driveOrder.getTryUserPhone());
                        }
                    });
                    if (driveOrder.getStatusCode() == DriveOrder.State_Driving) {
                        view.findViewById(R.id.order_price_contain).setVisibility(View.GONE);
                        // 显示试驾已用时间
                        final MultiStyleTextView textView = (MultiStyleTextView) view.findViewById(R.id.driver_order_detail_time_used);
                        textView.setVisibility(View.VISIBLE);
                        // The callback writes each formatted time string into the view and returns
                        // true on every tick. 1000 is passed as the loop step, and the handler is
                        // built on the hosting activity.
                        TimeUtils.checkTimeLoop(new AppActivity.WeakHandler(getActivity()), TimeUtils.NetDate, driveOrder.getStartTimeParsed(), 1000, 0, new TimeUtils.TimeLoopListener() {
                            @Override
                            public boolean OnTimeLoop(long[] times, String format, boolean isTimeReach) {
                                textView.formatText(format);
                                return true;
                            }
                        });
                    }
                }
            }
            // Completed states turn all text white and hide the price. This runs after the
            // branches above, so it wins over them.
            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_WaitingComment:
                case DriveOrder.State_Finish:
                case DriveOrder.State_Finish_No_Coupon:
                    ViewUtils.setAllTextColor(view, Color.WHITE);
                    view.findViewById(R.id.order_price_contain).setVisibility(View.GONE);
                    break;
            }
            return view;
        }
    }

    //显示标题
    public static class OrderFinishTitle extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Fills the complete layout's headline with the car owner's earnings through
            // formatText.
            View view = inflater.inflate(R.layout.driver_order_detail_complete, container, false);

            ((MultiStyleTextView) view.findViewById(R.id.order_deposit)).formatText(driveOrder.getCarOwnerEarning());
            return view;
        }
    }

    // 显示路线,同时为编辑路线用,
    public static class OrderPath extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The start and end lines show the location, then the address on a new line; a null
            // address adds an empty string instead.
            View view = inflater.inflate(R.layout.driver_order_detail_paths, container, false);

            ((MultiStyleTextView) view.findViewById(R.id.order_addr_start)).formatText(driveOrder.getStartLocation(), driveOrder.getStartAddress() == null ? "" : "\n" + driveOrder.getStartAddress());
            ((MultiStyleTextView) view.findViewById(R.id.order_addr_end)).formatText(driveOrder.getEndLocation(), driveOrder.getEndAddress() == null ? "" : "\n" + driveOrder.getEndAddress());

            // Both containers show the same paths: the editable one as input fields and the
            // read-only one as labels. The status decides which one is visible. OrderBottom's
            // upload button reads the editable fields by id.
            LinearLayout editContain = (LinearLayout) view.findViewById(R.id.order_paths_container_editable);
            LinearLayout readContain = (LinearLayout) view.findViewById(R.id.order_paths_container_readonly);

            String[] paths = driveOrder.getTryPaths();
            if (paths != null && paths.length > 0) {
                // At most three paths are copied. For example, 5 paths fill children 0 to 2, and 2
                // paths fill children 0 and 1 and leave the third child with its layout text.
                for (int i = 0; i < 3 && i < paths.length; i++) {
                    ((TextView) editContain.getChildAt(i)).setText(paths[i]);
                    ((MultiStyleTextView) readContain.getChildAt(i)).formatText(paths[i]);
                }
            }
            // Waiting payment and the three completed states hide the divider and both path
            // containers, showing only the start and end.
            if (driveOrder.getStatusCode() == DriveOrder.State_WaitingPay || driveOrder.getStatusCode() == DriveOrder.State_Finish ||
                    driveOrder.getStatusCode() == DriveOrder.State_Finish_No_Coupon || driveOrder.getStatusCode() == DriveOrder.State_WaitingComment) {
                view.findViewById(R.id.divHorizontal).setVisibility(View.GONE); // 设置为不显示分割线
                editContain.setVisibility(View.GONE);
                readContain.setVisibility(View.GONE);

            } else if (driveOrder.isCancelState() || driveOrder.getStatusCode() == DriveOrder.State_Refunding) {
                // Cancelled or refunding orders stay visible but greyed out, with no path list.
                ViewUtils.setAllChildEnable(view, false);
                editContain.setVisibility(View.GONE);
                readContain.setVisibility(View.GONE);
            } else {
                // Active orders show the editable fields until paths exist, then switch to the
                // read-only labels once paths are uploaded and the screen is rebuilt.
                if (driveOrder.getTryPaths() != null && driveOrder.getTryPaths().length != 0) {
                    editContain.setVisibility(View.GONE);
                    readContain.setVisibility(View.VISIBLE);
                } else {
                    editContain.setVisibility(View.VISIBLE);
                    readContain.setVisibility(View.GONE);
                }
            }
            // The colour spans are removed first so that they don't keep their own colours over
            // the white text set next.
            switch (driveOrder.getStatusCode()) {
                case DriveOrder.State_WaitingComment:
                case DriveOrder.State_Finish:
                case DriveOrder.State_Finish_No_Coupon:
                    ((MultiStyleTextView) view.findViewById(R.id.order_addr_start)).removeAllStyle(MultiStyleTextView.ColorText.class);
                    ((MultiStyleTextView) view.findViewById(R.id.order_addr_end)).removeAllStyle(MultiStyleTextView.ColorText.class);
                    ViewUtils.setAllTextColor(view, Color.WHITE);
                    break;
            }
            return view;
        }
    }

    /**
     * Shows the configured test-drive notes only while the order is in PreDrive. Any other status
     * returns an empty ViewStub, so this slot shows nothing.
     */
    public static class OrderTip extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            if (driveOrder.getStatusCode() != DriveOrder.State_PreDrive) {
                view = new ViewStub(context);
            } else {
                view = inflater.inflate(R.layout.driver_order_detail_pre_start_tip, container, false);
                ((TextView) view.findViewById(R.id.tip)).setText(AppConfig.getAppConfig(context).getTextForTryDriveNotes());
            }
            return view;
        }
    }

    /**
     * Bottom action area whose button label and action follow the status. WaitingPay gets an empty
     * stub and cancelled or refunding orders get a link back to new orders. WaitingDrive gets
     * upload or ready, PreDrive gets a QR scan that starts the drive, and Driving gets finish.
     * Each successful request ends in reCreate so the screen shows the new status.
     */
    public static class OrderBottom extends DetailFragment {
        /**
         * Request code for the QR scan, matched in onActivityResult.
         */
        public static final int Request_QR = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view;
            if (driveOrder.getStatusCode() == DriveOrder.State_WaitingPay) {
                view = new ViewStub(context);
            } else {
                view = inflater.inflate(R.layout.driver_order_detail_bottom, container, false);
                TextView extraTv = (TextView) view.findViewById(R.id.extra_info);
                final Button btn = (Button) view.findViewById(R.id.btn1);
                if (driveOrder.isCancelState() || (driveOrder.getStatusCode() == DriveOrder.State_Refunding)) {
                    extraTv.setVisibility(View.VISIBLE);
                    extraTv.setText("更多的订单等着您！");
                    btn.setText("去抢单");
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            // This screen closes first. Home is then brought forward with
                            // CLEAR_TOP, carrying the new-order radio id under RadioGroup's class
                            // name.
                            startActivity(new Intent(getActivity(), DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order));
                        }
                    });
                } else {
                    if (driveOrder.getStatusCode() == DriveOrder.State_WaitingDrive) {
                        if (driveOrder.getTryPaths() == null || driveOrder.getTryPaths().length == 0) {
                            btn.setText("上传试驾路线");
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The input fields belong to OrderPath, so they are looked up
                                    // in the activity's view tree, not in this section's view.
                                    LinearLayout editContain = (LinearLayout) getActivity().findViewById(R.id.order_paths_container_editable);
                                    // 先检查是否都填了, 然后上传
                                    final String[] paths = new String[3];
                                    int count = editContain.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        // Each field is trimmed and must be non-empty. The first
                                        // blank one shows a toast and stops before any request is
                                        // sent.
                                        paths[i] = ((TextView) editContain.getChildAt(i)).getText().toString().trim();
                                        if (TextUtils.isEmpty(paths[i])) {
                                            Toast.makeText(context, "必须把试驾路线全部都输入", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // On success the paths are stored on the shared order and the
                                    // screen rebuilds without a reload, so the path section
                                    // becomes read-only and this button turns into ready.
                                    new ResponseTask<EmptyResponseBody>(context, new UploadPathRequest(driveOrder.getId(), paths)) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                            driveOrder.setTryPaths(paths);
                                            reCreate(driveOrder);
                                        }
                                    }.setProgressDialog().execute();
                                }
                            });
                        } else {
                            btn.setText("准备就绪");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(driveOrder.getTryDriveDateParsed());
                            // Ready opens at the drive time minus the configured hours, converted
                            // to whole minutes. For example, a drive at 14:00 with 1.5 gives -90
                            // minutes, so 12:30. The cast truncates, so 0.01 hours gives 0
                            // minutes.
                            calendar.add(Calendar.MINUTE, (int) -(AppConfig.getAppConfig(context).getTryDriveCarOwnerReadyTime() * 60));
                            Date aimDate = calendar.getTime();
                            // Before that time the button is disabled and the text shows when it
                            // becomes available; the comparison uses TimeUtils.getNetDate, not the
                            // device clock.
                            if (TimeUtils.getNetDate().before(aimDate)) {
                                extraTv.setVisibility(View.VISIBLE);
                                extraTv.setText(TimeUtils.getTimeFormat(aimDate, 1) + "之后才可点击");
                                btn.setEnabled(false);
                                // Against the debug API URL the button is enabled early with the
                                // same ready request, so the wait can be skipped when testing.
                                if (AppConfig.isInDebugApiUrl()) {
                                    btn.setEnabled(true);
                                    btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The ready call is a plain RestRequest with only the
                                            // orderId parameter.
                                            RestRequest request = new RestRequest("trydrive/carowner/ready");
                                            request.getParameters().put("orderId", driveOrder.getId());
                                            new ResponseTask<DriveOrderDetailResponse>(context, request) {
                                                @Override
                                                protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                                                    // A returned order rebuilds at once. Without one,
                                                    // the status is set to PreDrive on the shared order
                                                    // and the order is reloaded, which then replaces it.
                                                    if (result.getResponse() != null) {
                                                        reCreate(result.getResponse());
                                                    } else {
                                                        driveOrder.setStatusCode(DriveOrder.State_PreDrive);
                                                        reCreate(driveOrder.getId());
                                                    }
                                                }
                                            }.setProgressDialog().execute();
                                        }
                                    });
                                }
                            } else {
                                // Same ready request as the early debug path, here with no time
                                // check.
                                btn.setEnabled(true);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RestRequest request = new RestRequest("trydrive/carowner/ready");
                                        request.getParameters().put("orderId", driveOrder.getId());
                                        new ResponseTask<DriveOrderDetailResponse>(context, request) {
                                            @Override
                                            protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                                                if (result.getResponse() != null) {
                                                    reCreate(result.getResponse());
                                                } else {
                                                    driveOrder.setStatusCode(DriveOrder.State_PreDrive);
                                                    reCreate(driveOrder.getId());
                                                }
                                            }
                                        }.setProgressDialog().execute();
                                    }
                                });
                            }
                        }
                    } else if (driveOrder.getStatusCode() == DriveOrder.State_PreDrive) {
                        btn.setText("开始试驾");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Started from the fragment, so the scan result comes back to this
                                // section's onActivityResult under Request_QR.
                                startActivityForResult(new Intent(context, QRActivity.class), Request_QR);
                            }
                        });
                    } else if (driveOrder.getStatusCode() == DriveOrder.State_Driving) {
                        // Shows the car owner's service procedure view, which is only visible
                        // while the drive is in progress.
                        view.findViewById(R.id.order_service_procedure_car_owner).setVisibility(View.VISIBLE);
                        btn.setText("试驾完成");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(driveOrder.getStartTimeParsed());
                                // The configured finish time in hours becomes whole minutes, for
                                // example 1.0 gives 60. Against the debug API URL it is divided by
                                // 30, so 60 becomes 2.
                                int min = (int) (AppConfig.getAppConfig(context).getTryDriveFinishTime() * 60);
                                if (AppConfig.isInDebugApiUrl()) {
                                    min = min / 30;
                                }
                                calendar.add(Calendar.MINUTE, min);
                                Date aimDate = calendar.getTime();
                                // Finishing is blocked until min minutes after the recorded start
                                // time. The toast reports that same number of minutes.
                                if (TimeUtils.getNetDate().before(aimDate)) {
                                    Toast.makeText(context, "试驾开始" + min + "分钟后才能点击", Toast.LENGTH_SHORT).show();
                                } else {
                                    new ResponseTask<DriveOrderDetailResponse>(context, new FinishDrivingRequest(driveOrder.getId())) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                                            if (result.getResponse() != null) {
                                                reCreate(result.getResponse());
                                            } else {
                                                // Without a returned order, the status is set to
                                                // Finish on the shared order before the reload
                                                // replaces it.
                                                driveOrder.setStatusCode(DriveOrder.State_Finish);
                                                reCreate(driveOrder.getId());
                                            }
                                        }
                                    }.setProgressDialog().execute();
                                }
                            }
                        });
                    }
                }
            }

            return view;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Request_QR) {
                    String result = data.getStringExtra(QRActivity.Key_Result);
                    // The scanned text goes to the server with the order id. Inside the callback,
                    // result names the response, not the scanned text.
                    new ResponseTask<DriveOrderDetailResponse>(context, new StartDrivingRequest(driveOrder.getId(), result)) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<DriveOrderDetailResponse> result) {
                            if (result.getResponse() != null) {
                                reCreate(result.getResponse());
                            } else {
                                // Without a returned order, Driving and a local start time are set
                                // on the shared order until the reload replaces them.
                                driveOrder.setStatusCode(DriveOrder.State_Driving);
                                driveOrder.setStartTime(TimeUtils.getNowLocalTimeFormat(0));
                                reCreate(driveOrder.getId());
                            }
                        }
                    }.setProgressDialog().execute();
                }
            }
        }

    }

}
