/*
 * Builds a test-drive order from the CarInfo in the intent, optionally seeded with the cid and
 * endpoints of an earlier DriveOrder. The date dialog, the start and end pickers and the agreement
 * box all edit one shared driveOrder, and each change ends in refreshView. refreshView redraws the
 * fields and enables submit only when car, date, start location and agreement are all set. Submit
 * runs createOrder, which checks the same fields again and requires login, resuming after a
 * successful login. uploadOrder then posts the order and opens the orders frame and the success
 * screen. A fee-check request at start shows the service notice dialog when it succeeds.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.activity.user.account.UserLoginActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.trydrive.CheckTryFeeRequest;
import com.garrinor.shijia.model.user.trydrive.CheckTryFeeResponse;
import com.garrinor.shijia.model.user.trydrive.DriveOrderCreateRequest;
import com.garrinor.shijia.model.user.trydrive.DriveOrderCreateResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.OrderTimePicker;

import java.util.Date;

/**
 * 通过Intent传递CarInfo和DriveOrder填充订单初始数据
 */

public class StartOrderActivity extends AppActivity {
	/**
	 * Assigned in onCreate; refreshView dereferences all of them, so it must not run before
	 * agreementCb is set.
	 */
	TextView addrStartBtn, addrEndBtn, driveDateBtn;
	TextView confirmBtn;
	CheckBox agreementCb;
	/**
	 * The single mutable order that every picker edits; createOrder returns this same object, not
	 * a copy.
	 */
	DriveOrder driveOrder = new DriveOrder();
	CarInfo carInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TopBarContain topBarContain = new TopBarContain(this).setLeftBack()
				.setTitle("预约试驾").addRightTel().addRightHome()
				.setContentView(R.layout.order_start);
		setContentView(topBarContain);

		carInfo = (CarInfo) getIntent().getSerializableExtra(
				CarInfo.class.getName());

		//设置初始价格
		driveOrder.setPrice(carInfo.getTryDriveUnitPrice());
		// Only the cid and the two endpoints are copied from the earlier order; price, date and
		// chosen owners are not.
		DriveOrder originOrder = (DriveOrder) getIntent()
				.getSerializableExtra(DriveOrder.class.getName());
		//设置gps坐标
		if (originOrder != null) {
			driveOrder.setCId(originOrder.getCid());
			driveOrder.setEndLocation(originOrder.getEndLocation());
			driveOrder.setEndCoordinate(originOrder.getEndCoordinate());
			driveOrder.setStartLocation(originOrder.getStartLocation());
			driveOrder.setStartCoordinate(originOrder.getStartCoordinate());
		}

		// 初始化日期组件
		driveDateBtn = (TextView) findViewById(R.id.order_date);
		driveDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final View view = View.inflate(StartOrderActivity.this,
						R.layout.order_date_layout, null);
				final OrderTimePicker orderTimePicker = (OrderTimePicker) view
						.findViewById(R.id.time_picker);
				// The picker reopens at the previously chosen date when there is one.
				Date date = driveOrder.getTryDriveDateParsed();
				if (date != null) {
					orderTimePicker.setShowDate(date);
				}
				AppDialogBuilder builder = new AppDialogBuilder(
						StartOrderActivity.this).setView(view);
				builder.setTitle("选择试驾时间");
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								driveOrder.setTryDriveDate(orderTimePicker
										.getChooseDate());
								// The owner list was chosen for the old date, which
								// DriverChooseActivity receives with the order, so a new date
								// discards it.
								driveOrder.setManualCarOwnerIds(null);// 清空已经选择的车主ID
								refreshView();
							}
						}).show();
			}
		});
		addrStartBtn = (TextView) findViewById(R.id.order_addr_start);
		addrStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker gets the opposite endpoint's coordinate: the start picker gets the
				// end coordinate and false, the end picker gets the start coordinate and true;
				// results come back through onActivityResult.
				ChoosePosActivity.startActivity(StartOrderActivity.this,
						Request_ChooseStartAddr, false,
						driveOrder.getEndCoordinate());
			}
		});
		addrEndBtn = (TextView) findViewById(R.id.order_addr_end);
		addrEndBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoosePosActivity.startActivity(StartOrderActivity.this,
						Request_ChooseEndAddr, true,
						driveOrder.getStartCoordinate());
			}
		});

		//提交按钮
		confirmBtn = (Button) findViewById(R.id.btn1);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local shadows the field and is either that same field object or null when a
				// check failed.
				DriveOrder driveOrder = createOrder();
				if (driveOrder != null) {
					uploadOrder(driveOrder);
				}
			}
		});
		//选择车主
		findViewById(R.id.order_driver).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Owners can only be chosen once a date is set; the order and car go to
						// the chooser as extras.
						if (driveOrder.getTryDriveDate() == null) {
							Toast.makeText(StartOrderActivity.this, "请先选择试驾时间",
									Toast.LENGTH_SHORT).show();
						} else {
							startActivityForResult(
									new Intent(StartOrderActivity.this,
											DriverChooseActivity.class)
											.putExtras(AppFragment
													.createIntent(driveOrder,
															carInfo)),
									Request_ChooseDriver);
						}
					}
				});
		//协议勾选
		agreementCb = (CheckBox) findViewById(android.R.id.checkbox);
		agreementCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						refreshView();
					}
				});
		//预约试驾服务提示
		findViewById(R.id.order_deposit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AppDialogBuilder(v.getContext())
								.setTitle("预约小马试驾服务您可获得")
								.setTitleBg(getResources().getColor(R.color.green))
								.setMessage(
										AppConfig
												.getAppConfig(v.getContext())
												.getTextForFirstCreateTryDriveOrderNotes())
								.addTitleRightCloseDialog(
										R.drawable.common_ic_close_dialog)
								.show();
					}
				});
        //请求成功时显示预约试驾服务提示
		new ResponseTask<CheckTryFeeResponse>(StartOrderActivity.this,
				new CheckTryFeeRequest()) {
			@Override
			protected void onPostExecuteSuc(RestResponse<CheckTryFeeResponse> result) {
				// Opening the notice by clicking its row reuses that row's dialog; any exception
				// here is ignored, so the success callback itself never throws.
				try {
					findViewById(R.id.order_deposit).performClick();
				} catch (Exception e) {
				}
			}
		}.execute();
		// First draw, after every view field is assigned, so the submit button starts disabled
		// until the required fields are filled.
		refreshView();
		//初始化周边POI
		ChoosePosActivity.initAroundPois(this);

	}

	//检查是否登录
	private boolean checkLogin() {
		// When not logged in this returns false and opens login for a result; a RESULT_OK login
		// then clicks submit again, rerunning every check.
		boolean result = true;
		if (!AccountHelp.isUserLogin()) {
			result = false;
			startActivityForResult(new Intent(StartOrderActivity.this,UserLoginActivity.class), Request_Login);
		}
		return result;
	}

	public static final int Request_Login = 1;
	public static final int Request_ChooseCar = 2;
	public static final int Request_ChooseStartAddr = 3;
	public static final int Request_ChooseEndAddr = 4;
	public static final int Request_ChooseDriver = 5;

	/**
	 * Redraws all fields from driveOrder and carInfo and decides whether submit is enabled.
	 */
	private void refreshView() {
		if (carInfo != null) {
			((TextView) findViewById(R.id.order_car_info))
					.setText(carInfo.getDisplayName());
			((MultiStyleTextView) findViewById(R.id.order_deposit))
					.formatText(driveOrder.getOrderCost());

		}

		//提示文字
		driveDateBtn.setHint(AppConfig.getAppConfig(this)
				.getTextForTryDriveDateHint());
		driveDateBtn.setText(driveOrder.getDriveDateRange());
		addrStartBtn.setText(driveOrder.getStartLocation());
		addrEndBtn.setText(driveOrder.getEndLocation());
		String[] manualCarOwnerIds = driveOrder.getManualCarOwnerIds();
		// A non-empty owner list shows as a count, for example three ids give "已选3个车主"; null or
		// empty clears the text.
		if (manualCarOwnerIds != null && manualCarOwnerIds.length > 0) {
			((TextView) findViewById(R.id.order_driver)).setText("已选"
					+ manualCarOwnerIds.length + "个车主");

		} else {
			((TextView) findViewById(R.id.order_driver)).setText("");
		}

		// The owner row is hidden on every refresh, even after its text has been set.
		findViewById(R.id.order_driver).setVisibility(View.GONE);

        //控制按钮提交
		if (carInfo != null && driveOrder.getTryDriveDate() != null
				&& driveOrder.getStartLocation() != null && agreementCb.isChecked()) {
			confirmBtn.setEnabled(true);
		} else {
			confirmBtn.setEnabled(false);
		}
	}
    //创建单子
	private DriveOrder createOrder() {
		// Checks run in order and only the first failure toasts: with a date but no start, the
		// user sees "必须选择试驾的起点！" and null is returned. Login is asked for only after all fields
		// pass.
		DriveOrder result = null;
		if (carInfo == null) {
			Toast.makeText(this, "请选择试驾的车型！", Toast.LENGTH_SHORT).show();
		} else if (driveOrder.getTryDriveDate() == null) {
			Toast.makeText(this, "请选择试驾的时间！", Toast.LENGTH_SHORT).show();
		} else if (driveOrder.getStartLocation() == null) {
			Toast.makeText(this, "必须选择试驾的起点！", Toast.LENGTH_SHORT).show();
		} else if (checkLogin()) {
			result = driveOrder;
		}
		return result;
	}

	//上传订单
	public void uploadOrder(final DriveOrder driveOrder) {
		// The request bundles the order, the chosen car and the city from MyApp, and runs with a
		// progress dialog.
		new ResponseTask<DriveOrderCreateResponse>(this,
				new DriveOrderCreateRequest(driveOrder, carInfo,
						MyApp.getChooseOrCurrentCity())) {

			@Override
			protected void onPostExecuteSuc(
					RestResponse<DriveOrderCreateResponse> result) {
				// The frame opens on the orders tab and drive-orders page with CLEAR_TOP, and the
				// success screen then opens on top of it with the response.
				startActivity(
						(new Intent(StartOrderActivity.this, FrameActivity.class))
								.putExtra(RadioGroup.class.getName(),R.id.app_frame_orders)
								.putExtra("page",R.id.Page_DriveOrders)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				startActivity(OrderCreateActivity.class, result.getResponse());
			}
		}.setProgressDialog().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely; any handled result ends in one
		// refreshView.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Request_Login:
				confirmBtn.performClick();
				break;
			case Request_ChooseCar:
				// A new car resets the price to its unit price and drops owners chosen for the
				// previous car; a null extra keeps the old car.
				CarInfo carInfo = (CarInfo) data
						.getSerializableExtra(CarInfo.class.getName());
				if (carInfo != null) {
					this.carInfo = carInfo;
					driveOrder.setPrice(carInfo.getTryDriveUnitPrice());
					driveOrder.setManualCarOwnerIds(null);// 清空已经选择的车主ID
				}
				break;
			case Request_ChooseStartAddr:
				ChoosePosActivity.PoiSearchItem poiItem = (ChoosePosActivity.PoiSearchItem) data
						.getSerializableExtra(ChoosePosActivity.PoiSearchItem.class
								.getName());
				// The shown location joins the area name and title, while the coordinate and full
				// address are stored separately for the request.
				driveOrder.setStartLocation(poiItem.getAdName()
						+ poiItem.getTitleName());
				driveOrder.setStartCoordinate(poiItem.getLatLng());
				driveOrder.setStartAddress(poiItem.getAddress());
				break;
			case Request_ChooseEndAddr:
				poiItem = (ChoosePosActivity.PoiSearchItem) data
						.getSerializableExtra(ChoosePosActivity.PoiSearchItem.class
								.getName());
				driveOrder.setEndLocation(poiItem.getAdName()
						+ poiItem.getTitleName());
				driveOrder.setEndCoordinate(poiItem.getLatLng());
				driveOrder.setEndAddress(poiItem.getAddress());
				break;
			case Request_ChooseDriver:
				String[] manualCarOwnerIds = data
						.getStringArrayExtra("driverIds");
				driveOrder.setManualCarOwnerIds(manualCarOwnerIds);
				break;
			}
			refreshView();
		}
	}
}
