/*
 * Shows the result page after a payment or after a refund request, chosen by the IS_REFUND extra.
 * onCreate reads the extras, builds the layout inside the top bar and sets the status texts and
 * buttons for that case. Each button opens the next screen, the order list or the activity list,
 * and then closes this page one second later.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;

/**
 * 支付状态页面
 */
public class SelfTourCheckStatusActivity extends AppActivity implements View.OnClickListener {

    public static final String IS_REFUND = "isRefund";

    public static final String ORDER_ID = "orderId";

    public static final String PAY_TYPE_ID = "payTypeId";

    private TopBarContain mTopBarContain;

    private ImageView mStatusImg;
    private TextView mStatusTxt;
    private TextView mStatusInfoTxt;
    private Button mCheckOrderBtn;
    private Button mMoreActBtn;

    private boolean mIsRefund;
    private int mOrderId;
    private int mPayTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as payment, so the page then shows the payment-success texts.
        mIsRefund = getIntent().getBooleanExtra(IS_REFUND,false);
        // Fallbacks when the extras are missing: order id 0 and pay type 1.
        mOrderId = getIntent().getIntExtra(ORDER_ID,0);
        mPayTypeId = getIntent().getIntExtra(PAY_TYPE_ID,1);
        View view = View.inflate(this,R.layout.act_checkout_status_view,null);
        mTopBarContain = new TopBarContain(this).setLeftBack().setTitle("订单详细").setContentView(view);
        setContentView(mTopBarContain);

        mStatusImg = (ImageView)findViewById(R.id.img_status);
        mStatusTxt = (TextView)findViewById(R.id.txt_status);
        mCheckOrderBtn = (Button)findViewById(R.id.btn_check_order);
        mMoreActBtn = (Button)findViewById(R.id.btn_more_act);
        mStatusInfoTxt = (TextView)findViewById(R.id.check_suc_info);

        mCheckOrderBtn.setOnClickListener(this);
        mMoreActBtn.setOnClickListener(this);

        // Texts are cleared and the more-activities button hidden first, and then each branch sets
        // what it needs.
        mStatusTxt.setText("");
        mStatusInfoTxt.setText("");
        mMoreActBtn.setVisibility(View.GONE);
        if (mIsRefund){
            mStatusImg.setVisibility(View.VISIBLE);
            mStatusTxt.setText("退款申请成功");
            mStatusInfoTxt.setText("温馨提示:退款预计3-5个工作日倒账");
            // Only a refund uses the green button background, and it keeps the more-activities
            // button hidden.
            mCheckOrderBtn.setBackgroundResource(R.drawable.btn_green_corner);
            mMoreActBtn.setVisibility(View.GONE);
        }else{
            mStatusImg.setVisibility(View.VISIBLE);
            mStatusTxt.setText("付款成功");
            mStatusInfoTxt.setText("组织方将在24小时内与你联系沟通活动具体事宜");
            mMoreActBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_check_order:{
                startActivity(new Intent(this,SelfTourOrderListActivity.class));
                break;
            }
            case R.id.btn_more_act:{
                startActivity(new Intent(this,SelfTourActivity.class));
                break;
            }
        }
        // The one-second delay runs after either button starts its screen, so this page closes
        // just after the next one opens.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1000);
    }
}
