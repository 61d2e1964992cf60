/*
 * Lets the user cancel a drive order handed in through the intent. onCreate builds the screen,
 * then shows or hides the refund breakdown depending on the order's status, fills a single-choice
 * list of cancel reasons from AppConfig with an extra last entry for a typed reason, and wires the
 * submit button. Submitting checks that a reason is chosen (and typed, for the last entry), sends
 * DriveOrderCancelRequest through a ResponseTask with a progress dialog, and on success returns
 * RESULT_OK to the caller and closes.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderCancelRequest;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.ExpandBtnGesture;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CancelingDriveOrderActivity extends AppActivity {

    /**
     * Order being cancelled, read once in onCreate; its status picks the layout and its id goes
     * into the cancel request.
     */
    DriveOrder driveOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is keyed by DriveOrder's class name, so whoever starts this screen must put
        // the order under that same key.
        driveOrder = (DriveOrder) getIntent()
                .getSerializableExtra(DriveOrder.class.getName());

        // The content view must be set before the findViewById calls below, or they would find
        // nothing to return.
        setContentView(new TopBarContain(this).setLeftBack().addRightTel().
                setTitle("取消订单").
                setContentView(R.layout.my_drive_order_canceling_layout)
        );

        MultiStyleTextView leftTv = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_left);
        MultiStyleTextView breakFeeTv = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_break_fee);

        // Orders still waiting for a driver or for payment hide the refund breakdown; every other
        // status shows the break fee, the refund text and the collapsible rules.
        switch (driveOrder.getStatusCode()) {
            case DriveOrder.State_WaitingDriver:
            case DriveOrder.State_WaitingPay:
                // no refund breakdown shown for these states
                findViewById(R.id.my_drive_order_canceling_price_layout)
                        .setVisibility(View.GONE);
                leftTv.setVisibility(View.GONE);
                break;
            default:
                breakFeeTv.formatText(driveOrder.getBreakupFee());
                // The refund amount is wrapped in this marker string and passed into the AppConfig
                // refund-time text, and the result is rendered by setTextMulti.
                String formatText = String.format("//#@1%s//",
                        driveOrder.getRefundAmount());
                leftTv.setTextMulti(AppConfig
                        .getAppConfig(this)
                        .getTextForTryDriveRefundTime(formatText));
                final MultiStyleTextView ruleContent = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_rule_content);
                ruleContent.formatText(AppConfig.getAppConfig(this)
                        .getTextForTryDriveRefundRules());
                final View expandBtn = findViewById(R.id.expand_btn);
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        // Disabling the button until the animation's end callback re-enables it
                        // keeps a second tap from starting a competing animation.
                        v.setEnabled(false);
                        ViewUtils.AnimEndListener cb = new ViewUtils.AnimEndListener() {
                            public void onAnimationEnd(Animation animation) {
                                v.setEnabled(true);
                            }
                        };
                        // Visible rules are collapsed and gone rules are expanded, both by
                        // animating the top margin.
                        if (ruleContent.getVisibility() == View.VISIBLE) {
                            ViewUtils.collapseByMarginTop(ruleContent, cb);
                        }
                        if (ruleContent.getVisibility() == View.GONE) {
                            ViewUtils.expandByMarginTop(ruleContent, cb);
                        }
                    }
                });
                expandBtn.setOnTouchListener(new ExpandBtnGesture(expandBtn,
                        ruleContent));
                break;
        }
        final EditText editText = (EditText) findViewById(android.R.id.edit);
        final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<String>() {
            @Override
            public List<String> instanceNewList() throws Exception {
                // Arrays.asList gives a fixed-size list whose add throws
                // UnsupportedOperationException, so the reasons are copied into an ArrayList
                // before "other" is appended.
                ArrayList<String> reasons = new ArrayList<String>(
                        Arrays.asList(AppConfig
                                .getAppConfig(CancelingDriveOrderActivity.this)
                                .getTextListForTryDriveCancelReasons()));
                // Appended last, so the final row of the list always means "type your own reason".
                reasons.add("其他");
                return reasons;
            }

            @Override
            public View bindView(String t, int pos, View convertView) {
                // Reuses convertView when given and inflates the checked-item layout only
                // otherwise; titles are numbered from 1, so position 0 with reason "x" shows
                // "1.x".
                if (convertView == null) {
                    convertView = View
                            .inflate(
                                    CancelingDriveOrderActivity.this,
                                    R.layout.common_cheched_item,
                                    null);
                }
                ((TextView) convertView.findViewById(android.R.id.title))
                        .setText(pos + 1 + "." + t);
                return convertView;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(String t, View v, int position, long id) {
                super.onItemClick(t, v, position, id);
                // the last item ("other") asks for a free-text reason
                if (listView.getCheckedItemPosition() == listView.getCount()
                        - listView.getHeaderViewsCount() - 1) {
                    // With no header views and five configured reasons plus "other", the count is
                    // 6 and only position 5 reveals the text box.
                    editText.setVisibility(View.VISIBLE);
                } else {
                    editText.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A negative checked position means nothing is selected, so the request is not
                // sent.
                if (listView.getCheckedItemPosition() < 0) {
                    Toast.makeText(v.getContext(), "请选择原因", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The reason defaults to the selected list entry's text.
                String reason = (String) listView.getItemAtPosition(listView
                        .getCheckedItemPosition());
                // For the last entry the typed text replaces it, and empty or whitespace-only
                // input is rejected before any request is sent.
                if (listView.getCheckedItemPosition() == listView.getCount()
                        - listView.getHeaderViewsCount() - 1) {
                    reason = editText.getText().toString();
                    if (TextUtils.isEmpty(reason.trim())) {
                        Toast.makeText(v.getContext(), "请输入原因",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The request carries the order id and the chosen or typed reason; on success the
                // caller receives RESULT_OK and this screen closes.
                new ResponseTask<EmptyResponseBody>(
                        CancelingDriveOrderActivity.this,
                        new DriveOrderCancelRequest(driveOrder.getId(), reason)) {
                    protected void onPostExecuteSuc(
                            RestResponse<EmptyResponseBody> result) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }.setProgressDialog().execute();
            }
        });
    }
}
