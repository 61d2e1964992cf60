/*
 * Lets the user pick a reason for canceling a car purchase order and submits the cancellation. The
 * order comes from the intent, and the list adapter loads reasons for that order. When none come
 * back it falls back to configured reasons, and in every case it appends an "其他" entry whose
 * selection reveals a free-text box. Clicking a reason enables the confirm button, which sends the
 * cancel request; on success it returns RESULT_OK, finishes and broadcasts the order's get URI.
 */
package com.garrinor.shijia.buycar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.BuyCarOrderCancelRequest;
import com.garrinor.shijia.buycar.model.CancelReasonRequest;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.rest.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@IEventData.AnnotationPage(pageid = "qxyy")
public class CancelingBuyCarOrderActivity extends AppActivity
{
    /**
     * Read from the intent in onCreate and used there without a null check, so setup expects the
     * extra to be present; getActivityId copes with it being null.
     */
    BuyCarOrder mBuyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBuyOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());

        View view = new TopBarContain(this).setLeftBack().addRightTel().setTitle("取消原因")
                .setContentView(R.layout.buy_car_order_canceling_layout);
        setContentView(view);

        final EditText edit = (EditText) findViewById(android.R.id.edit);
        final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        final Button confirmBtn = (Button) findViewById(R.id.btn1);

        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ResponseSinglePageCacheAdapter<String>(new CancelReasonRequest(mBuyOrder.getOrderId()))
        {
            @Override
            public List<String> instanceNewList(int page) throws Exception
            {
                List<String> list = super.instanceNewList(page);

                // A null or empty server answer falls back to the reasons from AppConfig. The
                // array is copied into an ArrayList because Arrays.asList is fixed-size, and the
                // add below would throw UnsupportedOperationException.
                if (list == null || list.isEmpty())
                {
                    list = new ArrayList<>(Arrays.asList(
                            AppConfig.getAppConfig(CancelingBuyCarOrderActivity.this).getTextListForCarBuyCancelReasons()));
                }

                // Appended after either source, so it is always the last row, which the
                // last-position checks in onItemClick and onClick rely on.
                list.add("其他");
                return list;
            }

            @Override
            public View bindView(String value, int position, View convertView)
            {
                if (convertView == null)
                {
                    convertView = View.inflate(CancelingBuyCarOrderActivity.this, R.layout.common_cheched_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title)).setText((position + 1) + "." + value);
                return convertView;
            }

            @Override
            public boolean isDynamicHeight()
            {
                return true;
            }

            @Override
            public void onItemClick(String value, View view, int position, long id)
            {
                super.onItemClick(value, view, position, id);
                HashMap<String,Object> map = new HashMap<>();
                map.put("oid",mBuyOrder.getOrderId());
                map.put("orderstatus",mBuyOrder.getOrderStatus()+"");
                map.put("reason",value);
                EventRecorder.onEventAction(mActivity,"qxyy_djyy",map);

                //最后一个的时候显示输入框
                if (listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1)
                {
                    edit.setVisibility(View.VISIBLE);
                }
                else
                {
                    edit.setVisibility(View.GONE);
                }
                // The button becomes usable only after a first pick; see the initial disable
                // below.
                confirmBtn.setEnabled(true);
            }
        });

        // Nothing is checked right after the adapter is set, so the button starts disabled until
        // onItemClick enables it.
        if (listView.getCheckedItemPosition() < 0)
        {
            confirmBtn.setEnabled(false);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows a prompt instead of sending when no row is checked.
                if (listView.getCheckedItemPosition() < 0)
                {
                    Toast.makeText(v.getContext(), "请选择原因", Toast.LENGTH_SHORT).show();
                    return;
                }

                String reason = (String) listView.getItemAtPosition(listView.getCheckedItemPosition());
                // For the appended row, the typed text replaces the row label and must be
                // non-blank after trimming; the untrimmed text is what gets sent.
                if (listView.getCheckedItemPosition() == listView.getCount() - listView.getHeaderViewsCount() - 1)
                {
                    reason = edit.getText().toString();

                    if (TextUtils.isEmpty(reason.trim()))
                    {
                        Toast.makeText(v.getContext(), "请输入原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Only the success path is handled here. The reason sent is either the chosen
                // label or the typed text.
                new ResponseTask<EmptyResponseBody>(CancelingBuyCarOrderActivity.this,
                        new BuyCarOrderCancelRequest(mBuyOrder.getOrderId(), reason))
                {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result)
                    {
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("oid",mBuyOrder.getOrderId());
                        map.put("orderstatus",mBuyOrder.getOrderStatus()+"");
                        EventRecorder.onEventAction(mActivity,"qxyy_qrqx",map);

                        // The result and finish are set before the get URI for this order id is
                        // broadcast; finishing does not stop the broadcast from using this
                        // activity as its context.
                        CancelingBuyCarOrderActivity.this.setResult(RESULT_OK);
                        CancelingBuyCarOrderActivity.this.finish();
                        BroadcastReceiveActivity.sendBroadcast(CancelingBuyCarOrderActivity.this, AppSchemeBridge.createCarBuyOrderGetUri(mBuyOrder.getOrderId()));
                    }
                }.setProgressDialog().execute();
            }
        });
    }

    @Nullable
    @Override
    public String getActivityId()
    {
        // Without an order the default id is used; otherwise the id is the string form of the
        // order's cancel URI.
        if (mBuyOrder == null)
        {
            return super.getActivityId();
        }
        else
        {
            return AppSchemeBridge.createCarBuyOrderCancelUri(mBuyOrder.getOrderId()).toString();
        }
    }
}
