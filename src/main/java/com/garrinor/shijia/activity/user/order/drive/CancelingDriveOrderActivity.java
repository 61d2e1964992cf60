/*
 * Lets the user cancel a drive order that arrives as a serialized DriveOrder intent extra. Unless
 * the order's status code is 11 or 21, it shows the breakup fee, the refund text and an expandable
 * rule panel. It lists cancel reasons from AppConfig plus a trailing free-text entry, then sends a
 * DriveOrderCancelRequest with the chosen or typed reason. On success it returns RESULT_OK to the
 * caller and closes. Both the status switch and the request dereference the order, so the extra
 * must be present.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.trydrive.DriveOrderCancelRequest;
import com.garrinor.shijia.utils.ExpandBtnGesture;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CancelingDriveOrderActivity extends AppActivity {
    DriveOrder driveOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is keyed by the DriveOrder class name, so the caller has to use that same key.
        // Without it driveOrder stays null and the status switch below throws.
        driveOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());

        setContentView(new TopBarContain(this)
                .setLeftBack()
                .addRightTel()
                .setTitle("取消订单")
                .setContentView(R.layout.my_drive_order_canceling_layout));
        final MultiStyleTextView leftTv = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_left);
        final MultiStyleTextView breakFeeTv = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_break_fee);

        // Codes 11 and 21 hide the whole price block and the remaining-refund text. Any other code
        // fills the fee, refund and rule texts and wires up the expand button.
        switch (driveOrder.getStatusCode()) {
            case 11:
            case 21: {
                findViewById(R.id.my_drive_order_canceling_price_layout).
                        setVisibility(View.GONE);
                leftTv.setVisibility(View.GONE);
                break;
            }
            default:{
                breakFeeTv.formatText(driveOrder.getBreakupFee());
                // The refund amount is wrapped in the marker pattern before AppConfig places it
                // into its refund-time sentence, which setTextMulti then renders.
                String str = String.format("//#@1%s//", driveOrder.getRefundAmount());
                leftTv.setTextMulti(AppConfig.getAppConfig(this).getTextForTryDriveRefundTime(str));
                final MultiStyleTextView ruleContent = (MultiStyleTextView) findViewById(R.id.my_drive_order_canceling_price_rule_content);
                ruleContent.formatText(AppConfig.getAppConfig(this).getTextForTryDriveRefundRules());
                final View expandBtn = findViewById(R.id.expand_btn);
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The button stays disabled until the expand or collapse animation ends,
                        // so a second tap cannot start another animation on ruleContent while one
                        // is running.
                        v.setEnabled(false);
                        ViewUtils.AnimEndListener endListener = new ViewUtils.AnimEndListener(){
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v.setEnabled(true);
                            }
                        };
                        if(ruleContent.getVisibility() == View.VISIBLE) {
                            ViewUtils.collapseByMarginTop(ruleContent, endListener);
                        }
                        if (ruleContent.getVisibility() == View.GONE) {
                            ViewUtils.expandByMarginTop(ruleContent, endListener);
                        }
                    }
                });
                expandBtn.setOnTouchListener(new ExpandBtnGesture(expandBtn, ruleContent));
                break;
            }
        }
        final EditText editText = (EditText) findViewById(android.R.id.edit);
        final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<String>(){

            @Override
            public List<String> instanceNewList() throws Exception {
                // The reasons are copied into an ArrayList because Arrays.asList returns a
                // fixed-size list, which would reject adding the trailing free-text entry.
                ArrayList<String> arr = new ArrayList<>(Arrays.asList(AppConfig.getAppConfig(CancelingDriveOrderActivity.this).getTextListForTryDriveCancelReasons()));
                arr.add("其他");
                return arr;
            }

            @Override
            public View bindView(String s, int position, View contentView) {
                // A recycled row is reused when one is given. Rows are numbered from 1, so
                // position 0 shows as "1." followed by the reason.
                if(contentView == null)
                    contentView = View.inflate(CancelingDriveOrderActivity.this,
                            R.layout.common_cheched_item, null);
                ((TextView) contentView.findViewById(android.R.id.title)).setText((position + 1)+ "." + s);
                return contentView;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(final String s, View view, int i, long l) {
                // The free-text field is shown only while the last entry is checked and is hidden
                // again when another reason is picked.
                super.onItemClick(s, view, i, l);
                // the last entry is the free-text "other" reason
                if(listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1) {
                    editText.setVisibility(View.VISIBLE);
                }else
                    editText.setVisibility(View.GONE);

            }
        });
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A negative checked position means no reason has been picked yet, so a toast asks
                // for one and no request is sent.
                if(listView.getCheckedItemPosition() < 0)
                    Toast.makeText(v.getContext(),"请选择原因", Toast.LENGTH_SHORT).show();
                else {
                    String reason = (String) listView.getItemAtPosition(listView.getCheckedItemPosition());
                    // For the trailing free-text entry the typed text replaces the label. Text
                    // that is empty after trimming is rejected, but the untrimmed text is what
                    // gets sent.
                    if(listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1) {
                        reason = editText.getText().toString();
                        if(TextUtils.isEmpty(reason.trim())){
                            Toast.makeText(v.getContext(),"请输入原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Sends the order id and the reason under a progress dialog. Only the success
                    // callback is overridden here, and only it sets RESULT_OK and finishes the
                    // screen.
                    new ResponseTask<EmptyResponseBody>(CancelingDriveOrderActivity.this,
                            new DriveOrderCancelRequest(driveOrder.getId(), reason)){

                        @Override
                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }.setProgressDialog().execute();
                }
            }
        });
    }
}
