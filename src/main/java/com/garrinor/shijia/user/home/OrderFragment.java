/*
 * Reuses the buy-car order list fragment as the home page order tab. When the view is created it
 * adds bottom padding. Inside a FrameActivity it also gives the activity's order action a
 * one-entry popup menu that opens the after-market order list. Each time the tab is shown it
 * checks the host intent for a "page" extra and starts statistics tracking, which onFragmentHidden
 * ends.
 */
package com.garrinor.shijia.user.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.AfterMarketCarOrderListActivity;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.views.ListPopupHelper;
import com.garrinor.shijia.user.UserOrderListActivity;

public class OrderFragment extends UserOrderListActivity.BuyCarOrderFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView =super.onCreateView(inflater, container, savedInstanceState);
        // Bottom padding of 48 run through MyAppUtils.convertToDp, applied to the view built by
        // the superclass.
        mView.setPadding(0, 0, 0, (int) MyAppUtils.convertToDp(48));
        if (getActivity() instanceof FrameActivity) {
            ((FrameActivity) getActivity()).getOrderAction().getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu has a single entry, so position 0 is the only one that does
                    // anything.
                    ListPopupHelper.showAsMenuList(v, new String[]{"代缴订单"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(context, AfterMarketCarOrderListActivity.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        }
        return mView;
    }

    /**
     * Reads "page" from the host activity's intent (default -1) and removes it so the check acts
     * once per intent; when the value equals R.id.Page_DriveOrders it opens UserOrderListActivity
     * on that page. Without an activity nothing happens.
     */
    private void tryGoToDrivePage() {
        if (getActivity() != null) {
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
