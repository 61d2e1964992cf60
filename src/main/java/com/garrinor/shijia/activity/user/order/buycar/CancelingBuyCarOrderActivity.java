/*
 * Cancels a buy-car order after the user picks a reason. Reasons load from CancelReasonRequest and
 * fall back to the AppConfig list when none come back. "其他" is always appended as the last row,
 * and picking it reveals a text box whose input becomes the reason. Submitting needs a checked row
 * and, for "其他", non-blank text; it then sends BuyCarOrderCancelRequest behind a progress dialog,
 * and on success sets RESULT_OK, finishes and, when opened from H5, broadcasts a buy-car order URI
 * for this order.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderCancelRequest;
import com.garrinor.shijia.model.user.buycar.CancelReasonRequest;
import com.garrinor.shijia.utils.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CancelingBuyCarOrderActivity extends AppActivity {

    /**
     * Read from the intent in onCreate and expected non-null; its id drives the reason request,
     * the cancel request and the broadcast.
     */
    BuyCarOrder mBuyOrder;
    public static final String Extra_IsFromH5 = "IsFromH5";
    boolean isFromH5 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBuyOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());
        isFromH5 = getIntent().getBooleanExtra(Extra_IsFromH5, false);
        setContentView(new TopBarContain(this).setLeftBack().addRightTel().setTitle("取消订单").setContentView(R.layout.buy_car_order_canceling_layout));

        final EditText editText = (EditText) findViewById(android.R.id.edit);
        final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ResponseSinglePageCacheAdapter<String>(new CancelReasonRequest(mBuyOrder.getId())) {
            @Override
            public List<String> instanceNewList(int page) throws Exception {
                // Null or empty server lists fall back to the configured reasons, copied into an
                // ArrayList because Arrays.asList is fixed-size and the add below would throw
                // UnsupportedOperationException.
                List<String> list = super.instanceNewList(page);
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>(Arrays.asList(AppConfig.getAppConfig(CancelingBuyCarOrderActivity.this).getTextListForCarBuyCancelReasons()));
                }
                // Appended last in both cases, so the "其他" row is always the final item; the
                // last-row checks below rely on this.
                list.add("其他");
                return list;
            }

            @Override
            public View bindView(String s, int position, View convertView) {
                if (convertView == null) {
                    convertView = View.inflate(CancelingBuyCarOrderActivity.this, R.layout.common_cheched_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title)).setText(position + 1 + "." + s);
                return convertView;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(String s, View view, int position, long id) {
                super.onItemClick(s, view, position, id);
                // Shows the text box only while the checked row is the last item, "其他", and hides
                // it again when another reason is picked.
                if (listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1) {
                    editText.setVisibility(View.VISIBLE);
                } else {
                    editText.setVisibility(View.GONE);
                }
            }
        });
        // The tip is replaced with the model name only when the order has no haggle id; otherwise
        // the layout's own text stays.
        if (mBuyOrder.getHaggleId() == null) {
            ((TextView) findViewById(R.id.tip)).setText(String.format("确定要取消%s的买车订单吗？", mBuyOrder.getModelName()));
        }
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative checked position means no reason has been chosen yet.
                if (listView.getCheckedItemPosition() < 0) {
                    Toast.makeText(v.getContext(), "请选择原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same header-inclusive checked position used below selects the reason text
                // from the list.
                String reason = (String) listView.getItemAtPosition(listView.getCheckedItemPosition());
                if (listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1) {
                    reason = editText.getText().toString();
                    // A reason that is blank after trimming is refused, but the untrimmed text is
                    // what gets sent.
                    if (TextUtils.isEmpty(reason.trim())) {
                        Toast.makeText(v.getContext(), "请输入原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                new ResponseTask<EmptyResponseBody>(CancelingBuyCarOrderActivity.this, new BuyCarOrderCancelRequest(mBuyOrder.getId(), reason)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                        // Orders are canceled only through this success path; a failed request
                        // leaves the page open with the same choices.
                        setResult(RESULT_OK);
                        finish();
                        // Only pages opened from H5 broadcast BroadcastReceiveActivity.Action with
                        // this order's URI from AppSchemeBridge, so receivers can react to the
                        // canceled order.
                        if (isFromH5) {
                            sendBroadcast(new Intent(BroadcastReceiveActivity.Action, AppSchemeBridge.createCarBuyOrderGetUri(mBuyOrder.getId())));
                        }
                    }
                }.setProgressDialog().execute();
            }
        });
    }


}
