/*
 * Shows the finished test-drive screen for the DriveOrder passed in the intent. A continue button
 * opens car-brand choice for another test drive, a grid lists the order's want-to-buy items, and
 * tapping an item opens design choice for that car. The share button passes the order's share info
 * to the common share view. The order is read once here and captured by both the grid adapter and
 * the share listener.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.trydrive.WantBuyList;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.List;
import java.util.Map;

// 订单完成页面
public class OrderCommentFinishActivity extends AppActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(new TopBarContain(this).setLeftBack().addRightHome()
				.setContentView(R.layout.order_driver_comment_finish)
				.setTitle("试驾完成"));
		// Declared final so the anonymous adapter and listener can capture it; if the extra is
		// missing it stays null, and instanceNewList or the share click then throw when they call
		// methods on it.
		final DriveOrder driveOrder = (DriveOrder) getIntent()
				.getSerializableExtra(DriveOrder.class.getName());
		findViewById(R.id.order_comment_finish_continue).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CarBrandChooseActivity.chooseTryDriveList(v.getContext(), null, null);
					}
				});
		ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
		listView.setDrawSelectorOnTop(true);
		// The adapter pulls its rows from instanceNewList below, so the grid always shows the
		// items of the order read from the intent.
		listView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<WantBuyList.Item>(
				2) {
			@Override
			protected View bindGridView(WantBuyList.Item data, int position,
					View view, ViewGroup parent) {
				// A recycled view is reused as is and only refilled; inflating with attach false
				// leaves adding the row to the grid itself.
				if (view == null) {
					view = LayoutInflater.from(OrderCommentFinishActivity.this)
							.inflate(
									R.layout.order_driver_comment_finish_buy_car_item,
									parent, false);
				}

				BitmapManager.bindView(view.findViewById(R.id.car_info_img),
						data.getImgUrl());
				((TextView) view.findViewById(android.R.id.title)).setText(data
						.getName());
				
				MultiStyleTextView summaryTv=(MultiStyleTextView) view.findViewById(android.R.id.summary);
				// Items without a haggle id show how many people are buying; items with one show a
				// countdown to their end date instead.
				if (data.getHaggleId()==null) {
					summaryTv.setTextFormat("//#@1%s//人正在购买",data.getAttendance());
				}else {
					Map.Entry<Long, String> timeDiv=TimeUtils.getFriendlyDateDiv(data.getEndDate());
					// The key is a remaining time in milliseconds, so zero or less means the
					// deadline has passed.
					if (timeDiv.getKey()<=0) {
						summaryTv.setText("结伴杀价 已过期");
					}else {
						String prefix="结伴杀价 剩余";
						// 不足一天
						if (timeDiv.getKey()<86400000L) {
							prefix="结伴杀价 仅剩";
						}
						summaryTv.setTextMulti(prefix+"//#@1"+timeDiv.getValue());
					}
				}
				return view;
			}

			@Override
			public void onItemClick(WantBuyList.Item data, View view,
					int position, long id) {
				super.onItemClick(data, view, position, id);
				// The item's name and id are enough to build the CarInfo that the design-choice
				// screen receives.
				CarInfo carInfo=new CarInfo(data.getName(), data.getId());
				startActivity(BuyCarDesignsChooseActivity.class, carInfo);
			}

			@Override
			public boolean isDynamicHeight() {
				return true;
			}

			@Override
			public List<WantBuyList.Item> instanceNewList()
					throws Exception {
				return driveOrder.getWantToBuy().getItems();
			}

		});
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.showShareCommonView(OrderCommentFinishActivity.this,
						driveOrder.getShareInfo());
			}
		});
	}
}
