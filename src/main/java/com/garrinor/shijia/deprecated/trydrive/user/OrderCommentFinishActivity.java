/*
 * Screen shown once a test-drive comment is done. It reads the finished `DriveOrder` from the
 * intent and lists the order's want-to-buy items in a grid adapter. Each item shows either how
 * many people are buying or the remaining time of a group haggle. Tapping an item opens design
 * selection for that car. Two buttons restart test-drive brand selection or share the order's
 * share info.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.WantBuyList;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.user.CarBrandChooseActivity;

import java.util.List;
import java.util.Map;

/**
 * 评论完成
 * 同时展现我要买车 购车欲望统计列表
 */
public class OrderCommentFinishActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(new TopBarContain(this).setLeftBack().addRightHome()
                .setContentView(R.layout.order_driver_comment_finish).setTitle("试驾完成"));

        // The order is read once and captured by the adapter and button listeners below; it must
        // be present in the intent under the `DriveOrder` class name.
        final DriveOrder driveOrder = (DriveOrder) getIntent()
                .getSerializableExtra(DriveOrder.class.getName()) ;

        findViewById(R.id.order_comment_finish_continue).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Passes null for both extra arguments when reopening test-drive brand
                        // selection.
                        CarBrandChooseActivity.chooseTryDriveList(v.getContext(),
                                null, null);
                    }
                });

        ObjectXListView itemListView = (ObjectXListView) findViewById(android.R.id.list);

        itemListView.setDrawSelectorOnTop(true);
        itemListView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<WantBuyList.Item>(2) {

            @Override
            protected View bindGridView(WantBuyList.Item item,int position, View mRootView, ViewGroup parent) {
                // Inflates only when there is no recycled view; otherwise the old row is rebound
                // with this item's data.
                if(mRootView == null){
                    mRootView = LayoutInflater.from(OrderCommentFinishActivity.this)
                            .inflate(R.layout.order_driver_comment_finish_buy_car_item,parent,false);
                }

                BitmapManager.bindView(mRootView.findViewById(R.id.car_info_img),item.getImgUrl());
                ((TextView)mRootView.findViewById(android.R.id.title)).setText(item.getName());

                MultiStyleTextView subTitle = ((MultiStyleTextView)mRootView.findViewById(android.R.id.summary));
                // Items without a haggle id show an attendance count. Items with one show the
                // haggle deadline status, formatted through `MultiStyleTextView` markup.
                if(item.getHaggleId() == null){
                    subTitle.setTextFormat("//#@1%s//人正在购买", item.getAttendance());
                }else{
                    Map.Entry<Long, String> diff = TimeUtils.getFriendlyDateDiv(item.getEndDate()) ;
                    // The key is the remaining time in milliseconds. Zero or less shows the
                    // expired text; 3600000 (one hour) is under 86400000 and gets the "仅剩"
                    // wording; two days gets "剩余". The friendly text from the value is appended
                    // after the style marker.
                    if(diff.getKey()<=0){
                        subTitle.setText("结伴杀价 已过期");
                    }else{
                        String content = "结伴杀价 剩余";
                        // less than one day left
                        if(diff.getKey()< 86400000L) content = "结伴杀价 仅剩" ;
                        content += "//#@1" ;
                        subTitle.setTextMulti(content + diff.getValue());
                    }
                }
                return mRootView;
            }

            @Override
            public void onItemClick(WantBuyList.Item item, View v, int position, long id) {
                super.onItemClick(item, v, position, id);
                // Builds a `CarInfo` from the item's name and id to open design choice for that
                // car.
                CarInfo carInfo = new CarInfo(item.getName(), item.getId()) ;
                OrderCommentFinishActivity.this.startActivity(
                        BuyCarDesignsChooseActivity.class, carInfo);
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public List<WantBuyList.Item> instanceNewList() throws Exception {
                // The grid's data comes straight from the order's want-to-buy items rather than a
                // new request.
                return driveOrder.getWantToBuy().getItems() ;
            }
        });

        this.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever share info came with the order.
                ShareUtils.showShareCommonView(OrderCommentFinishActivity.this, driveOrder.getShareInfo());
            }
        });
    }
}
