/*
 * Records app, page and action events and hands them to EventSendServerHelper for upload.
 * initEventReport sends a device report and, on API 14 and up, registers memory and activity
 * lifecycle callbacks once. Those callbacks emit app_qd, app_ht and app_qt and start a page event
 * on each resume. While a page is shown, its events wait in a per-activity list, which is filled
 * with page id and title and then reported when the activity pauses, is destroyed or changes its
 * page id. Events with no buffered list are filled and reported at once. The static fields are
 * shared state for all of these paths.
 */
package com.garrinor.shijia.framework.common.event;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MD5Util;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EventRecorder {

  /**
   * Set true by onTrimMemory at TRIM_MEMORY_UI_HIDDEN and cleared by the next onActivityResumed,
   * which then records app_qt and sends a "resume" device report.
   */
  private static boolean isAppInBackground = false;

  /**
   * Fetched from TelephonyManager only while still null; it stays null if getDeviceId throws or
   * returns null, and reports then send "unknown" instead of a hash.
   */
  private static String imeiOrUUID;

  /**
   * Id of the latest app or page event in the last batch passed to reportEvent; each new page
   * event copies it into its refererEventId.
   */
  private static String lastAppOrPageEventId;

  private static OnEventListener onEventListener;

  /**
   * Set once the callbacks are built, so later initEventReport calls skip registering them again
   * and skip a second app_qd, though they still send the device report.
   */
  private static Object lifecycleCallbacks;

  /**
   * Holds a buffer for an activity from onEventPageShow(activity) until pause or destroy flushes
   * and removes it; weak keys let a finished activity be collected.
   */
  private static WeakHashMap<Activity, ArrayList<EventModel>> pageEventListCache =
      new WeakHashMap<>();

  /**
   * Also caches null for classes without the annotation; containsKey tells that apart from a
   * missing entry, so such classes are not reflected again.
   */
  private static HashMap<Class, IEventData.AnnotationPage> pageAnnotationCache = new HashMap<>();

  public static void initEventReport(Context context) {
    reportDeviceActiveOrResume(context, true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (lifecycleCallbacks == null) {
        //注册用户合法登录-开始使用(app qd)
        //异常长期退出后，首次进入应用程序-应用程序从“未在前台运行”进入“前台运行”
        onEventApp("app_qd");
        context.registerComponentCallbacks(new ComponentCallbacks2() {
          @Override
          public void onTrimMemory(int level) {
            // UI_HIDDEN means all of the app's UI went out of view, which is used as the
            // background signal; queued events are pushed at once rather than after the send
            // delay.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
              //应用程序从“前台运行“进入“未在前程运行”(app ht)
              onEventApp("app_ht");
              isAppInBackground = true;
              EventSendServerHelper.flushEventsToServiceNow();
            }
          }

          @Override
          public void onConfigurationChanged(Configuration newConfig) {

          }

          @Override
          public void onLowMemory() {

          }
        });

        Application.ActivityLifecycleCallbacks callbacks =
            new Application.ActivityLifecycleCallbacks() {
              @Override
              public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
              }

              @Override
              public void onActivityStarted(Activity activity) {
              }

              @Override
              public void onActivityResumed(Activity activity) {
                if (isAppInBackground) {
                  //应用程序进入前台(app qt)
                  isAppInBackground = false;
                  onEventApp("app_qt");
                  reportDeviceActiveOrResume(activity, false);
                }

                try {
                  // A page event is skipped only when the page id is "NotEventPage", which can
                  // only come from setPageId, since getPageId otherwise falls back to the
                  // annotation or "otherpage".
                  if (isEventPageShowEvent(activity)) {
                    onEventPageShow(activity);
                  }
                } catch (Exception e) {//保护作用
                  e.printStackTrace();
                }
              }

              @Override
              public void onActivityPaused(Activity activity) {
                try {
                  // After the list is removed, events for this activity take onEvent's immediate
                  // path until the next resume creates a new list.
                  flushEvents(activity);
                  pageEventListCache.remove(activity);
                } catch (Exception e) {//保护作用
                  e.printStackTrace();
                }
              }

              @Override
              public void onActivityStopped(Activity activity) {
              }

              @Override
              public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
              }

              @Override
              public void onActivityDestroyed(Activity activity) {
                flushEvents(activity);
                pageEventListCache.remove(activity);
              }
            };
        lifecycleCallbacks = callbacks;
        // If the application context is not an Application, nothing is registered, but
        // lifecycleCallbacks is already set, so registration is not tried again.
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
          ((Application) app).registerActivityLifecycleCallbacks(callbacks);
        }
      }
    }
  }

  /**
   * isActive is true from initEventReport ("active") and false on return from background
   * ("resume"); the device id is sent as an MD5 hash, and the response is ignored without a toast.
   */
  private static void reportDeviceActiveOrResume(Context context, boolean isActive) {
    if (imeiOrUUID == null) {
      TelephonyManager tm =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
        imeiOrUUID = tm.getDeviceId();
      } catch (Exception e) {//保护作用
        e.printStackTrace();
      }
    }
    //用于广点通定向营销使用
    String type = isActive ? "active" : "resume";
    RestRequest restRequest = new RestRequest("user/activate/report");
    restRequest.put("type", type);
    restRequest.put("guangdiantongid", imeiOrUUID == null ? "unknown" : MD5Util.getMD5String(
        imeiOrUUID));
    new ResponseTask<EmptyResponseBody>(null, restRequest) {
      @Override
      protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
      }
    }.setToast(false).execute();
  }

  /**
   * The list is filled, reported and cleared in place; the same list object stays in the cache
   * until the caller removes it.
   */
  private static void flushEvents(Activity activity) {
    ArrayList<EventModel> eventList = pageEventListCache.get(activity);
    if (eventList != null && eventList.size() > 0) {
      fillPageInfoToEvents(activity, eventList);
      reportEvent(eventList);
      eventList.clear();
    }
  }

  /**
   * Only missing values are added; values already set are kept. Example: a buffered page event
   * with a null id on an activity annotated pageid "home" gets eventId "home" and an end time, and
   * an action with no pageid gets pageid "home".
   */
  private static void fillPageInfoToEvents(Activity activity, List<EventModel> eventList) {
    try {
      if (eventList != null && eventList.size() > 0) {
        String pageId = getPageId(activity);

        String pageTitle = null;
        if (activity instanceof ActionBarActivity) {
          // The title is read only while the action title bar is visible; otherwise pageTitle
          // stays null and no pagetitle entry is added.
          if (((ActionBarActivity) activity).getActionTitleBar().getVisibility() == View.VISIBLE) {
            TextView titleTxtview = ((ActionBarActivity) activity).getActionTitleBar().getTitleTxtView();
            if (titleTxtview != null) {
              pageTitle = titleTxtview.getText().toString();
            }
          }
        }

        for (EventModel eventModel : eventList) {
          if ("page".equals(eventModel.getEventType())) {
            eventModel.setEventEndTime(System.currentTimeMillis() + "");
            if (TextUtils.isEmpty(eventModel.getEventId())) {
              eventModel.setEventId(pageId);
            }

            if (!TextUtils.isEmpty(pageTitle)) {
              Map<String, Object> extraData = eventModel.getExtraData();
              // A new map is attached to the event only when a pagetitle value is actually put
              // into it.
              if (extraData == null) {
                extraData = new HashMap<>();
              }
              String title = (String) extraData.get("pagetitle");
              if (TextUtils.isEmpty(title)) {
                extraData.put("pagetitle", pageTitle);
                eventModel.setExtraData(extraData);
              }
            }
          }

          if ("action".equals(eventModel.getEventType())) {
            Map<String, Object> eventData = eventModel.getEventData();
            if (eventData == null) {
              eventData = new HashMap<>();
            }

            if (eventData.get("pageid") == null) {
              eventData.put("pageid", pageId);
              eventModel.setEventData(eventData);
            }
          }
        }
      }
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  private static void reportEvent(EventModel... events) {
    reportEvent(Arrays.asList(events));
  }

  private static void reportEvent(List<EventModel> eventList) {
    try {
      //记录app或page事件的id
      for (int i = eventList.size() - 1; i >= 0; i--) {
        EventModel eventModel = eventList.get(i);
        String type = eventModel.getEventType();
        if ("app".equals(type) || "page".equals(type)) {
          lastAppOrPageEventId = eventModel.getEventId();
          break;
        }
      }

      // Any exception here is printed and dropped, so the caller's list is still cleared by
      // flushEvents.
      EventSendServerHelper.saveToService(eventList);
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  private static boolean isEventPageShowEvent(Activity activity) {
    String pageId = getPageId(activity);
    return !"NotEventPage".equals(pageId);
  }

  @Nullable
  private static IEventData.AnnotationPage getPageAnnotation(Object pageClass) {
    // The argument is the page instance, and its runtime class is looked up.
    Class<?> c = pageClass.getClass();
    IEventData.AnnotationPage annotationPage;
    if (pageAnnotationCache.containsKey(c)) {
      annotationPage = pageAnnotationCache.get(c);
    } else {
      annotationPage = c.getAnnotation(IEventData.AnnotationPage.class);
      pageAnnotationCache.put(c, annotationPage);
    }
    return annotationPage;
  }

  @NonNull
  public static String getPageId(Activity activity) {
    String pageId = activity.getIntent().getStringExtra("SetEventPageId");
    if (pageId == null) {
      IEventData.AnnotationPage annotationPage = getPageAnnotation(activity);
      if (annotationPage != null) {
        pageId = annotationPage.pageid();
      }
    }
    if (pageId == null) {
      pageId = "otherpage";
    }
    return pageId;
  }

  public static void setPageIdWithLastPageIdPause(Activity activity, String eventPageId) {
    setPageIdWithLastPageIdPause(activity, eventPageId, false);
  }

  /**
   * Flushing before the id changes fills the buffered events with the old page id; withPageShow
   * then starts a new page event under the new id.
   */
  public static void setPageIdWithLastPageIdPause(Activity activity, String eventPageId,
      boolean withPageShow) {
    flushEvents(activity);
    setPageId(activity, eventPageId);
    if (withPageShow) {
      onEventPageShow(activity);//重置page
    }
  }

  public static void setPageId(Activity activity, String eventPageId) {
    if (activity != null) {
      setPageId(activity.getIntent(), eventPageId);
    }
  }

  /**
   * A null intent is replaced by a new one, and the intent is returned so the caller can use it to
   * start the next activity.
   */
  public static Intent setPageId(Intent intent, String eventPageId) {
    if (intent == null) {
      intent = new Intent();
    }
    return intent.putExtra("SetEventPageId", eventPageId);
  }

  /**
   * If no user is logged in, the map is empty.
   */
  private static HashMap<String, Object> createUserInfo() {
    HashMap<String, Object> userInfo = new HashMap<>();
    User user = AccountHelp.getLoggedUser();
    if (user != null) {
      userInfo.put("userId", user.getId());
      userInfo.put("account", user.getMobilePhone());
      userInfo.put("token", user.getToken());
    }
    return userInfo;
  }

  /**
   * Flushing first puts the previous page event's id into lastAppOrPageEventId before the new
   * event reads it as refererEventId; the new event's id stays null until a flush fills it from
   * getPageId.
   */
  public static void onEventPageShow(Activity activity) {//flushEventMap 在这个方法中进行
    flushEvents(activity);

    try {
      ArrayList<EventModel> eventList = pageEventListCache.get(activity);
      if (eventList == null) {
        eventList = new ArrayList<>();
        pageEventListCache.put(activity, eventList);
      }

      EventModel eventModel = new EventModel(null, "page");
      HashMap<String, Object> eventData = new HashMap<>();
      eventData.put("refererEventId", lastAppOrPageEventId);
      eventModel.setEventData(eventData);

      if (activity instanceof IEventData) {
        //自动填充拓展信息
        HashMap<String, Object> extraData = ((IEventData) activity).getEventExtraData();
        eventModel.setExtraData(extraData);
        //自动填充业务数据
        HashMap<String, Object> businessData = ((IEventData) activity).getEventBusinessData();
        eventModel.setBusinessData(businessData);
      }
      onEvent(activity, eventModel);
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  /**
   * There is no activity here, so the event uses pageName as its id and is reported immediately
   * through onEvent(null, ...).
   */
  public static void onEventPageShow(String pageName) {
    try {
      EventModel eventModel = new EventModel(pageName, "page");
      HashMap<String, Object> eventData = new HashMap<>();
      eventData.put("refererEventId", lastAppOrPageEventId);
      eventModel.setEventData(eventData);
      onEvent(null, eventModel);
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  public static EventModel onEventAction(Context context, String eventId) {
    return onEventAction(context, eventId, null);
  }

  public static EventModel onEventAction(Context context, String eventId,
      Map<String, Object> businessData) {
    return onEventAction(context, eventId, null, businessData);
  }

  /**
   * pageid is set only for a non-empty pageName; otherwise fillPageInfoToEvents adds the
   * activity's page id when context is an Activity.
   */
  public static EventModel onEventAction(Context context, String eventId, String pageName,
      Map<String, Object> businessData) {
    EventModel eventModel = new EventModel(eventId, "action");
    eventModel.setUserInfo(createUserInfo());
    eventModel.setBusinessData(businessData);
    if (!TextUtils.isEmpty(pageName)) {
      HashMap<String, Object> eventData = new HashMap<>();
      eventData.put("pageid", pageName);
      eventModel.setEventData(eventData);
    }
    onEvent(context, eventModel);
    return eventModel;
  }

  /**
   * The host is used as the event type and the "eventid" query parameter as the id. Example: host
   * "push" with no eventid gives type "push" and id "otherpush", and a null host gives "unknown"
   * and "otheraction".
   */
  public static void onEventSchemeUrl(Context context, String uriHost, Uri actionUrl) {
    if (actionUrl != null) {
      if (uriHost == null) {
        uriHost = "unknown";
      }

      String eventId;
      eventId = actionUrl.getQueryParameter("eventid");
      if (eventId == null) {
        eventId = "otheraction";

        if ("push".equals(uriHost)) {
          eventId = "otherpush";
        }
      }

      onEventWithUrl(context, uriHost, eventId, actionUrl.toString());
    }
  }

  private static void onEventApp(String eventId) {
    onEvent(null, "app", eventId);
  }

  /**
   * User info set here is set again inside onEvent(context, eventModel).
   */
  private static void onEvent(Context context, String eventType, String eventId) {
    try {
      EventModel eventModel = new EventModel(eventId, eventType);
      eventModel.setUserInfo(createUserInfo());
      onEvent(context, eventModel);
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  private static void onEventWithUrl(Context context, String eventType, String eventId,
      String actionUrl) {
    try {
      EventModel eventModel = new EventModel(eventId, eventType);
      eventModel.setUserInfo(createUserInfo());//自动填充用户信息

      if (actionUrl != null) {
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("actionurl", actionUrl);
        eventModel.setExtraData(extraData);
      }

      if (context instanceof Activity) {
        String pageId = getPageId((Activity) context);
        if (!TextUtils.isEmpty(pageId)) {
          HashMap<String, Object> eventData = new HashMap<>();
          eventData.put("pageid", pageId);
          eventModel.setEventData(eventData);
        }
      }
      onEvent(context, eventModel);
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  /**
   * Common path for every event: user info is always overwritten, then the event joins the
   * activity's buffer if one exists, or is otherwise filled with page info (for an Activity) and
   * reported alone.
   */
  public static void onEvent(Context context, EventModel eventModel) {
    try {
      //自动填充用户信息
      eventModel.setUserInfo(createUserInfo());

      boolean pageCache = false;
      if (context instanceof Activity) {
        ArrayList<EventModel> eventList = pageEventListCache.get(context);
        if (eventList != null) {
          eventList.add(eventModel);
          pageCache = true;
        }
      }

      if (!pageCache) {
        // The singleton list cannot be resized, but fillPageInfoToEvents only changes the models
        // inside it.
        List<EventModel> eventList = Collections.singletonList(eventModel);
        if (context instanceof Activity) {
          fillPageInfoToEvents((Activity) context, eventList);
        }
        reportEvent(eventList);
      }
    } catch (Exception e) {//保护作用
      e.printStackTrace();
    }
  }

  public static OnEventListener getOnEventListener() {
    return onEventListener;
  }

  public static void setOnEventListener(OnEventListener onEventListener) {
    EventRecorder.onEventListener = onEventListener;
  }

  public interface OnEventListener {
    void onEvent(Context context, EventModel eventModel);
  }
}
