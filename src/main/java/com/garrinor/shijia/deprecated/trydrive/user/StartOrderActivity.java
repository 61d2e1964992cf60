/*
 * Collects a test-drive booking and submits it. The car comes from the launching intent, and an
 * optional earlier order supplies its start and end points. The date is picked in a dialog, and
 * the addresses come back from ChoosePosActivity through onActivityResult. Every listener and
 * result updates the one shared driveOrder and then calls refreshView, which redraws the labels
 * and enables confirm only when the order is complete. Confirm runs createOrder and then
 * uploadOrder. If the user is not logged in, the login result clicks confirm again to retry. On
 * success the orders tab opens with the success screen on top of it.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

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

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.CheckTryFeeRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.CheckTryFeeResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderCreateRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderCreateResponse;
import com.garrinor.shijia.deprecated.trydrive.user.views.OrderTimePicker;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.Date;

public class StartOrderActivity extends AppActivity {

	/**
	 * Request codes shared by startActivityForResult, ChoosePosActivity.startActivity and the
	 * switch in onActivityResult.
	 */
	public static final int Request_Login = 1;
	public static final int Request_ChooseCar = 2;
	public static final int Request_ChooseStartAddr = 3;
	public static final int Request_ChooseEndAddr = 4;
	public static final int Request_ChooseDriver = 5;

	/**
	 * The single order that every listener changes in place; createOrder hands back this same
	 * instance.
	 */
	DriveOrder driveOrder = new DriveOrder();
	CarInfo carInfo;

	TextView addrStartBtn;
	TextView driveDateBtn;
	TextView addrEndBtn;
	TextView confirmBtn;
	CheckBox agreementCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TopBarContain topBarContain = new TopBarContain(this).setLeftBack().setTitle("预约试驾")
				.addRightTel().addRightHome().setContentView(R.layout.order_start);
		setContentView(topBarContain);

		carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
		// The price starts from the car's unit price, and a Request_ChooseCar result replaces it.
		driveOrder.setPrice(carInfo.getTryDriveUnitPrice());

		DriveOrder originOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());
		// Only the cid and the start and end location and coordinate are copied from the earlier
		// order, so the date and the chosen owners start empty.
		if (originOrder != null) {
			driveOrder.setCId(originOrder.getCid());
			driveOrder.setEndLocation(originOrder.getEndLocation());
			driveOrder.setEndCoordinate(originOrder.getEndCoordinate());
			driveOrder.setStartLocation(originOrder.getStartLocation());
			driveOrder.setStartCoordinate(originOrder.getStartCoordinate());
		}

		driveDateBtn = (TextView) findViewById(R.id.order_date);
		driveDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View contain = View.inflate(StartOrderActivity.this, R.layout.order_date_layout, null);
				final OrderTimePicker orderTimePicker = (OrderTimePicker) contain
						.findViewById(R.id.time_picker);
				Date date = driveOrder.getTryDriveDateParsed();
				// When the picker is reopened, it starts on the date already chosen.
				if (date != null) {
					orderTimePicker.setShowDate(date);
				}
				new AppDialogBuilder(StartOrderActivity.this)
						.setView(contain)
						.setTitle("选择试驾时间")
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								driveOrder.setTryDriveDate(orderTimePicker.getChooseDate());
								// A new date clears any manually chosen car owners before the
								// redraw.
								driveOrder.setManualCarOwnerIds(null);
								refreshView();
							}
						}).show();
			}
		});

		addrStartBtn = (TextView) findViewById(R.id.order_addr_start);
		addrStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each address picker gets the coordinate of the opposite endpoint. The start
				// picker is given the end coordinate and false, and the end picker is given the
				// start coordinate and true.
				ChoosePosActivity.startActivity(StartOrderActivity.this,
						Request_ChooseStartAddr, false, driveOrder.getEndCoordinate());
			}
		});
		addrEndBtn = (TextView) findViewById(R.id.order_addr_end);
		addrEndBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoosePosActivity.startActivity(StartOrderActivity.this,
						Request_ChooseEndAddr, true, driveOrder.getStartCoordinate());
			}
		});
		confirmBtn = (Button) findViewById(R.id.btn1);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DriveOrder order = createOrder();
				// createOrder returns null when a check fails or the login screen has been opened,
				// so nothing is uploaded.
				if (order != null) {
					uploadOrder(order);
				}
			}
		});
		findViewById(R.id.order_driver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This click does nothing except show a toast when no date is set yet.
				if (driveOrder.getTryDriveDate() == null) {
					Toast.makeText(StartOrderActivity.this, "请先选择试驾时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		agreementCb = (CheckBox) findViewById(android.R.id.checkbox);
		agreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling the agreement box redraws the screen, because the confirm button
				// depends on it.
				refreshView();
			}
		});
		findViewById(R.id.order_deposit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AppDialogBuilder(v.getContext())
						.setTitle("预约小马试驾服务您可获得")
						.setTitleBg(getResources().getColor(R.color.green))
						.setMessage(
								AppConfig.getAppConfig(v.getContext()).getTextForFirstCreateTryDriveOrderNotes())
						.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog)
						.show();
			}
		});
		// When the fee check succeeds, the deposit view is clicked in code to open the
		// service-notes dialog. Any exception thrown by that click is caught and ignored.
		new ResponseTask<CheckTryFeeResponse>(this, new CheckTryFeeRequest()) {
			@Override
			protected void onPostExecuteSuc(RestResponse<CheckTryFeeResponse> result) {
				try {
					// show the service notes dialog
					findViewById(R.id.order_deposit).performClick();
				} catch (Exception e) {
				}
			}
		}.execute();
		refreshView();
		// The first render runs after the intent data is copied, so the labels and the confirm
		// state show that data.
		ChoosePosActivity.initAroundPois(this);
	}

	/**
	 * Starts the login screen for a result and returns false, so the caller stops. A successful
	 * login then reaches the Request_Login case, which clicks confirm again.
	 */
	private boolean checkLogin() {
		if (!AccountHelp.isUserLogin()) {
			startActivityForResult(new Intent(this, UserLoginActivity.class), Request_Login);
			return false;
		}
		return true;
	}

	private void refreshView() {
		// The car name and the cost text are set only when a car is known. The other labels are
		// always refreshed.
		if (carInfo != null) {
			((TextView) findViewById(R.id.order_car_info)).setText(carInfo.getDisplayName());

			((MultiStyleTextView) findViewById(R.id.order_deposit)).formatText(driveOrder
					.getOrderCost());
		}
		driveDateBtn.setHint(AppConfig.getAppConfig(this).getTextForTryDriveDateHint());
		driveDateBtn.setText(driveOrder.getDriveDateRange());
		addrStartBtn.setText(driveOrder.getStartLocation());
		addrEndBtn.setText(driveOrder.getEndLocation());
		String[] ids = driveOrder.getManualCarOwnerIds();
		// For example, three owner ids give a label that counts 3 owners. A null or empty array
		// clears the label.
		if (ids != null && ids.length > 0) {
			((TextView) findViewById(R.id.order_driver)).setText("已选" + ids.length + "个车主");
		} else {
			((TextView) findViewById(R.id.order_driver)).setText("");
		}
		// The driver row is hidden on every refresh, whatever its label says.
		findViewById(R.id.order_driver).setVisibility(View.GONE);
		// Confirm needs a car, a date, a start location and the agreement box checked. The end
		// location is not required.
		if (carInfo == null || driveOrder.getTryDriveDate() == null
				|| driveOrder.getStartLocation() == null || !agreementCb.isChecked()) {
			confirmBtn.setEnabled(false);
		} else {
			confirmBtn.setEnabled(true);
		}
	}

	/**
	 * The checks run in order, and only the first one that fails shows a toast. Login is checked
	 * last, so the login screen opens only once the order fields are valid.
	 */
	private DriveOrder createOrder() {
		if (carInfo == null) {
			Toast.makeText(this, "请选择试驾的车型！", Toast.LENGTH_SHORT).show();
		} else if (driveOrder.getTryDriveDate() == null) {
			Toast.makeText(this, "请选择试驾的时间！", Toast.LENGTH_SHORT).show();
		} else if (driveOrder.getStartLocation() == null) {
			Toast.makeText(this, "必须选择试驾的起点！", Toast.LENGTH_SHORT).show();
		} else if (!checkLogin()) {
		} else {
			return driveOrder;
		}
		return null;
	}

	public void uploadOrder(DriveOrder order) {
		// The request sends the order, the car and the chosen or current city.
		new ResponseTask<DriveOrderCreateResponse>(this, new DriveOrderCreateRequest(order, carInfo,
				UserCityUtil.getChooseOrCurrentCity())) {
			@Override
			protected void onPostExecuteSuc(RestResponse<DriveOrderCreateResponse> result) {
				// The main frame is restarted with CLEAR_TOP on the drive-orders page first. The
				// success screen is started after it, so the success screen ends up on top.
				startActivity(new Intent(StartOrderActivity.this, FrameActivity.class).putExtra(
						RadioGroup.class.getName(), R.id.app_frame_orders).putExtra("page",
						R.id.Page_DriveOrders).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				startActivity(TryDriveOrderCreateActivity.class, result.getResponse());
			}
		}.setProgressDialog().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and cause no redraw.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Request_Login:// 登录
				// After login, clicking confirm again re-runs every check before the upload.
				confirmBtn.performClick();
				break;
			case Request_ChooseCar:
				// This local shadows the field, and the field and price change only when a car
				// came back.
				CarInfo carInfo = (CarInfo) data.getSerializableExtra(CarInfo.class.getName());
				if (carInfo != null) {
					this.carInfo = carInfo;
					driveOrder.setPrice(carInfo.getTryDriveUnitPrice());
					driveOrder.setManualCarOwnerIds(null);
				}
				break;
			case Request_ChooseStartAddr: {
				ChoosePosActivity.PoiSearchItem item = (ChoosePosActivity.PoiSearchItem) data
						.getSerializableExtra(ChoosePosActivity.PoiSearchItem.class.getName());
				// The shown location joins the area name and the title, and the coordinate and
				// full address are stored separately.
				driveOrder.setStartLocation(item.getAdName() + item.getTitleName());
				driveOrder.setStartCoordinate(item.getLatLng());
				driveOrder.setStartAddress(item.getAddress());
			}
				break;
			case Request_ChooseEndAddr: {
				ChoosePosActivity.PoiSearchItem item = (ChoosePosActivity.PoiSearchItem) data
						.getSerializableExtra(ChoosePosActivity.PoiSearchItem.class.getName());
				driveOrder.setEndLocation(item.getAdName() + item.getTitleName());
				driveOrder.setEndCoordinate(item.getLatLng());
				driveOrder.setEndAddress(item.getAddress());
			}
				break;
			}
			// A redraw follows every OK result, including a login result that has already
			// re-submitted the order.
			refreshView();
		}
	}

}
