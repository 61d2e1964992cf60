/*
 * Activity that receives xmsj links, plus static factories that build them. onCreate first records
 * the link with EventRecorder and sets the IgnoreEventWhenHandleScheme extra on the incoming
 * intent. If startRootActivityIsNotExist returns true it just finishes; otherwise it schedules
 * DefaultSchemeHandler on the weak handler and shows a blank view that closes on touch. Each
 * builder concatenates Scheme, "://", a Host_ constant, a Cmd_ path and optional query text, then
 * parses the string with Uri.parse.
 */
package com.garrinor.shijia.framework.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;

@IEventData.AnnotationPage(pageid="NotEventPage")
public class AppSchemeBridge extends AppActivity {

	/**
	 * Set to true on the incoming intent in onCreate, after the link event has been recorded.
	 */
	public static final String Extra_IgnoreEventWhenHandleScheme = "IgnoreEventWhenHandleScheme";
	/**
	 * Read in onCreate and passed to EventRecorder.onEventSchemeUrl as the event type.
	 */
	public static final String Extra_OutFromAppEventType = "OutFromAppEventType";
	public static final String Extra_LoadImmediately = "loadImmediately";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		String eventType = intent.getStringExtra(Extra_OutFromAppEventType);
		// Only the link data is passed here, so the extra set just below has no effect on this
		// recording.
		EventRecorder.onEventSchemeUrl(this, eventType, intent.getData());

		// putExtra changes this Intent in place, and the Runnable reads it back through getIntent,
		// so handlers receive the flag.
		intent.putExtra(Extra_IgnoreEventWhenHandleScheme, true);

		// When this returns true the activity finishes at once and the link never reaches
		// DefaultSchemeHandler.
		boolean isTaskEmpty = startRootActivityIsNotExist(this, intent.getData());
		if (isTaskEmpty) {
			finish();
		} else {

			// Example: loadImmediately=true gives 0 ms; a missing extra defaults to false and
			// gives 100 ms.
			int delayMillis = intent.getBooleanExtra(Extra_LoadImmediately, false) ? 0 : 100;
			getWeakHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Consuming leaves this activity open. NotConsume starts rootActivity with
					// CLEAR_TOP, which removes any activities above an existing root instance, and
					// closes this one.
					DefaultSchemeHandler.HandleResult handleResult = DefaultSchemeHandler.handleUri(AppSchemeBridge.this, getIntent());
					// On Consumed the bridge closes without starting any other activity.
					if (handleResult == DefaultSchemeHandler.HandleResult.Consumed) {
						finish();
					} else if (handleResult == DefaultSchemeHandler.HandleResult.NotConsume) {
						startActivity(new Intent(AppSchemeBridge.this, ActivityClass.rootActivity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						finish();
					}
				}
			}, delayMillis);

			// A blank content view: any touch on it finishes the activity, and returning false
			// leaves the event unconsumed.
			View v = new View(this);
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					finish();
					return false;
				}
			});

			// Set only on the delayed path; the path that finishes at once never gets a content
			// view.
			setContentView(v);
		}

	}
	
	// ************************** xmsj://xxx/yyy Scheme Host **************************
	public static final String Scheme = "xmsj";
	
	public static final String Host_Show = "show";
	public static final String Host_Share = "share";
	
	public static final String Host_CarBuyOrder = "cbo";
	public static final String Host_UpKeep = "upkeep";
	public static final String Host_News = "news";
	public static final String Host_CarOwner = "co";
	public static final String Host_SecondHandCarOrder = "shco";
	public static final String Host_TryDriveOrder = "tdo";
	public static final String Host_CarBuyOrder_Fix = "bco";
    public static final String Host_Gift = "gift";
	public static final String Host_SelfTour = "selftour";
	public static final String Host_SpecialOffer = "specialoffer";
	
	public static final String Host_Abc= "abc";
	public static final String Host_Log = "log";
	public static final String Host_AuthToken = "authtoken";
	public static final String Host_GoTo = "goto";

	// ************************** xmsj://xxx/yyy Scheme Cmd **************************

	public static final String Cmd_Get = "/get";
	public static final String Cmd_Cancel = "/cancel";
	public static final String Cmd_List = "/list";
	public static final String Cmd_Create = "/create";
	public static final String Cmd_Invalidate = "/invalidate";
	public static final String Cmd_Me = "/me";
	public static final String Cmd_Alert = "/alert";
	
	/**
	 * Same text as Cmd_List, so both build paths ending in /list.
	 */
	public static final String Cmd_NewsList = "/list";
	
	public static final String Cmd_UpKeepInfo = "/info";
	public static final String Cmd_UpKeepAppointment = "/appointment";

	/**
	 * A Cmd_ value may span several segments, giving a two-level path after the host.
	 */
	public static final String Cmd_CarBuyOrder = "/carbuy/order";
	public static final String Cmd_PayCarOrder = "/pay";
	
	public static final String Cmd_BuyCarList = "/buycarlist";
	
	public static final String Cmd_TryDriveList = "/trydrivelist";
	
	public static final String Cmd_APPGuide = "/appguide";

	public static final String Cmd_Web = "/web";
	
	public static final String Cmd_SelfTourAddOrder = "/createorder";
	public static final String Cmd_SelfTourList = "/actlist";
	
	public static final String Cmd_SelfTourOrderDetail = "/order/get";
	public static final String Cmd_SelfTourOrderList = "/orderlist";
	
	public static final String Cmd_QueryCarViolation = "/querycarviolation";
	public static final String Cmd_HandleCarViolation = "/handlecarviolation";
	
	// ************************** 通用的Key **************************
	public static final String Key_Type = "type";
	public static final String Key_Title = "title";

	// ************************** CarBuy Order **************************
	public static Uri createCarBuyOrderRefreshUri(){
		return createCarBuyOrderGetUri(null);
	}

	public static Uri createCarBuyOrderGetUri(String orderId){
		String params = "";
		if (orderId != null) {
			params = "?oid=" + orderId;
		}
		String url = Scheme + "://" + Host_CarBuyOrder + Cmd_Get + params;
		return Uri.parse(url);
	}
	
	public static Uri createCarBuyOrderCancelUri(String orderId){
		String params = "";
		if (orderId != null) {
			params = "?oid=" + orderId;
		}
		String url = Scheme + "://" + Host_CarBuyOrder + Cmd_Cancel + params;
		return Uri.parse(url);
	}

	/**
	 * The query holds only the arguments present. Both give ?modelid=1&designid=2, only a design
	 * gives ?designid=2, and neither gives no query.
	 */
	public static Uri createCarBuyOrderCreateUri(String modelId, String designId){
		// Starts as a bare ?, so a length above 1 later means modelid is already present and an &
		// separator is needed.
		String params = "?";
		if (modelId != null) {
			params += "modelid=" + modelId;
		}
		if (designId != null) {
			if (params.length() > 1) {
				params += "&";
			}
			params += "designid=" + designId;
		}
		// Length 1 means neither argument was given, so the lone ? is dropped.
		if (params.length() == 1) {
			params = "";
		}
		String url = Scheme + "://" + Host_CarBuyOrder + Cmd_Create + params;
		return Uri.parse(url);
	}

	public static Uri createCarBuyOrderListUri(){
		String url = Scheme + "://" + Host_CarBuyOrder + Cmd_List;
		return Uri.parse(url);
	}
	
	// ************************** 二手车 Order **************************
	public static Uri createSecondHandCarOrderListUri(){
		String url = Scheme + "://" + Host_SecondHandCarOrder + "/commit";
		return Uri.parse(url);
	}

	// ************************** 自驾游 Order **************************
	public static Uri createSelfTourListUri(){
		String url = Scheme + "://" + Host_SelfTour + Cmd_SelfTourList;
		return Uri.parse(url);
	}

	public static Uri createSelfTourAddUri(String actId){
		String params = "";
		if (actId != null) {
			params = "?actid=" + actId;
		}
		String url = Scheme + "://" + Host_SelfTour + Cmd_SelfTourAddOrder+ params;
		return Uri.parse(url);
	}
	
	public static Uri createSelfTourOrderDetailUri(String orderId){
		String params = "";
		if (orderId != null) {
			params = "?oid=" + orderId;
		}
		String url = Scheme + "://" + Host_SelfTour + Cmd_SelfTourOrderDetail+ params;
		return Uri.parse(url);
	}
	
	public static Uri createSelfTourOrderListUri(){
		String url = Scheme + "://" + Host_SelfTour + Cmd_SelfTourOrderList;
		return Uri.parse(url);
	}
	
	// ************************** 新闻 **************************
	public static Uri createNewsListUri(String newsType) {
		String params = "";
		if (newsType != null)
			params = "?type=" + newsType;
		String url = Scheme + "://" + Host_News + Cmd_NewsList + params;
		return Uri.parse(url);
	}
	
	// ************************** 我的爱车 **************************
	public static Uri createUpKeepAppointmentUri(String carId){
		String params = "";
		if (carId != null) {
			params = "?carid=" + carId;
		}
		String url = Scheme + "://" + Host_UpKeep + Cmd_UpKeepAppointment + params;
		return Uri.parse(url);
	}

	public static Uri createUpKeepInfoUri(String carId) {
		String params = "";
		if (carId != null) {
			params = "?carid=" + carId;
		}
		String url = Scheme + "://" + Host_UpKeep + Cmd_UpKeepInfo + params;
		return Uri.parse(url);
	}
	
	//********************************试驾订单**********************************************
	public static Uri createTryDriveGetUri(String orderParam) {
		String url = Scheme + "://" + Host_TryDriveOrder + Cmd_Get + "?oid=" +orderParam;
		return Uri.parse(url);
	}
	
	public static Uri createTryDriveOrderListUri(){
		String url = Scheme + "://" + Host_TryDriveOrder + Cmd_List;
		return Uri.parse(url);
	}
	
	//********************************买车车主服务**********************************************
	public static Uri createBuyCarOwnerGetUri(String orderId){
		// Like the try-drive link, a null id is concatenated as the text null rather than dropped.
		String url = Scheme + "://" + Host_CarOwner + Cmd_Get + "?oid=" + orderId;
		return Uri.parse(url);
	}

	public static Uri createBuyCarOwnerCreateUri(String orderId){
		String url = Scheme + "://" + Host_CarOwner + Cmd_Create + "?oid=" + orderId;
		return Uri.parse(url);
	}

}
