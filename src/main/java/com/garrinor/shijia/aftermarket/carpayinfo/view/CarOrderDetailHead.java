/*
 * Header view for an order-detail screen: it inflates its own layout into itself, fills the labels
 * from an order bean, and shows the pay section only when that bean asks for payment. Its pay
 * button opens AfterMarketCarPayOrderActivity for a result, passing the bean that was last set.
 * Call setActivity before the button can be clicked, because the click handler starts the pay
 * screen from mActivity. Call setDealStatus first as well, because it supplies the bean sent as
 * "data".
 */
package com.garrinor.shijia.aftermarket.carpayinfo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.AfterMarketCarPayOrderActivity;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderDetailResponse;

public class CarOrderDetailHead extends LinearLayout {

    private TextView tv_deal_no;
    private TextView tv_deal_status;
    private TextView tv_car_no;
    private TextView tv_service_money;
    private TextView tv_fine_money;
    private TextView tv_total_money;

    private Activity mActivity;
    private Context mContext;
    private LinearLayout ll_pay_money;
    private Button btn_pay_money;
    /**
     * 继续付款
     */
    public static final int REQUEST_CAR_PAY_ORDER = 281;

    private CarOrderDetailResponse.OrderInfoBean mOrderInfoBean;

    public CarOrderDetailHead(Context context) {
        super(context);
        initViews(context);
    }

    public CarOrderDetailHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout's children straight to this LinearLayout,
        // so the returned view is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_activity_car_order_detail, this);

        tv_deal_no = (TextView) view.findViewById(R.id.tv_deal_no);
        tv_deal_status = (TextView) view.findViewById(R.id.tv_deal_status);
        tv_car_no = (TextView) view.findViewById(R.id.tv_car_no);
        tv_service_money = (TextView) view.findViewById(R.id.tv_service_money);
        tv_fine_money = (TextView) view.findViewById(R.id.tv_fine_money);
        tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
        ll_pay_money = (LinearLayout) view.findViewById(R.id.ll_pay_money);
        btn_pay_money = (Button) view.findViewById(R.id.btn_pay_money);
        btn_pay_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setActivity has already run; otherwise mActivity is still null at
                // this point.
                Intent mIntent = new Intent(mActivity, AfterMarketCarPayOrderActivity.class);
                mIntent.putExtra("source", "CarOderDetail");
                // Holds whatever bean setDealStatus stored last, or null if it has not been called
                // yet.
                mIntent.putExtra("data", mOrderInfoBean);
                mActivity.startActivityForResult(mIntent, REQUEST_CAR_PAY_ORDER);
            }
        });

    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Keeps the bean for the pay button's click handler, then renders it. datas must not be null,
     * because it is dereferenced right away. Amounts are shown with a 元 suffix, for example 50
     * becomes "50元".
     */
    public void setDealStatus(CarOrderDetailResponse.OrderInfoBean datas) {
        mOrderInfoBean = datas;

        tv_deal_no.setText("订单编号：" + datas.getOrderNo());
        tv_deal_status.setText(datas.getStatus());
        tv_car_no.setText(datas.getPlateNumber());
        tv_service_money.setText(datas.getCooperPoundage() + "元");
        tv_fine_money.setText(datas.getCount() + "元");
        tv_total_money.setText("订单总金额：" + datas.getTotalAmount() + "元");
        if (mOrderInfoBean.needShowPay()) {
            ll_pay_money.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the header frees the pay section's space when no
            // payment is needed.
            ll_pay_money.setVisibility(View.GONE);
        }
    }
}
