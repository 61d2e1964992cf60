/*
 * Batches recorded events and uploads them to "user/behavior/collect". saveToService queues events
 * and schedules a flush on the main looper, either at once or after a delay.
 * flushEventsToServiceNow starts a SendEventTask on a two-thread pool. If the upload fails, the
 * events are stored in the database; after a successful upload, stored rows are loaded back into
 * the queue and deleted.
 */
package com.garrinor.shijia.framework.common.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class EventSendServerHelper {

  /**
   * Collects events across saveToService calls until a flush; it is changed inside the
   * synchronized methods and in sendLocalEventListToServer.
   */
  private static ArrayList<EventModel> pendingEventList = new ArrayList<>();
  /**
   * Bound to the main looper, so scheduled flushes run on the main thread.
   */
  private static Handler delayHandler = new Handler(Looper.getMainLooper());
  private static Runnable sendToServeRun = new Runnable() {
    @Override
    public void run() {
      flushEventsToServiceNow();
    }
  };

  public synchronized static void saveToService(Collection<EventModel> eventList) {
    if (eventList != null && eventList.size() != 0) {

      // Cancelling the pending run makes each new batch restart the delay.
      delayHandler.removeCallbacks(sendToServeRun);

      pendingEventList.addAll(eventList);
      // When TimeUtils.checkTimeDivCall with a 60-second span returns true, the flush is posted
      // right away; otherwise it waits 2 s in debug builds or 20 s otherwise.
      boolean checkTimeDivCall = TimeUtils.checkTimeDivCall(
          TimeUnit.SECONDS.toMillis(60));//60s上报
      if (checkTimeDivCall) {
        delayHandler.post(sendToServeRun);
      } else {
        delayHandler.postDelayed(sendToServeRun, AppBuildConfig.DEBUG ? 2000 : 20000);
      }
    }
  }

  static synchronized void flushEventsToServiceNow() {
    delayHandler.removeCallbacks(sendToServeRun);
    if (pendingEventList.size() > 0) {
      // The request copies events with non-empty ids into its own list, so clearing the pending
      // list afterward does not empty the request.
      SendEventTask sendEventTask =
          new SendEventTask(null, new SendEventRequest(pendingEventList));//save to server
      sendEventTask.setToast(false).execute();
      pendingEventList.clear();
    }
  }

  /**
   * In finally the rows that were read are deleted, or the whole table if the read failed. Rows
   * that were read now exist only in pendingEventList.
   */
  private static void sendLocalEventListToServer() {
    From from = new Select().from(EventModel.class);
    List<EventModel> eventModeList = null;

    try {
      eventModeList = from.execute();
      saveToService(eventModeList);//save to server
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (eventModeList != null) {
          for (EventModel eventModel : eventModeList) {
            eventModel.delete();//delete DB
          }
        } else {
          new Delete().from(EventModel.class).execute();//delete DB
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Events with a null id are not stored.
   */
  private static void saveEventListToLocal(Collection<EventModel> eventList) {
    for (EventModel eventModel : eventList) {
      if (eventModel.getEventId() != null) {
        eventModel.save();//save DB.
      }
    }
  }

  static class SendEventTask extends ResponseTask<EmptyResponseBody> {
    /**
     * One shared pool of two threads runs every upload task.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(2);

    SendEventRequest sendEventRequest;

    public SendEventTask(Context context, SendEventRequest restRequest) {
      super(context, restRequest);
      setTaskExecutor(THREAD_POOL_EXECUTOR);
      setToast(false);
      sendEventRequest = restRequest;
    }

    @Override
    protected boolean isActivityLifeRelative() {
      return false;
    }

    @Override
    protected RestResponse<EmptyResponseBody> doInBackground(Object... params) {
      RestResponse<EmptyResponseBody> response = null;
      try {
        response = super.doInBackground(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // When the call throws or its result is not OK, the request's events are stored in the
      // database for a later retry.
      if (response == null || !isResultOK(response)) {
        saveEventListToLocal(sendEventRequest.eventList);
      }
      return response;
    }

    @Override
    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
      // Only after a successful upload are stored events loaded back into the queue, so they ride
      // on the next scheduled flush.
      sendLocalEventListToServer();
    }
  }

  static class SendEventRequest extends RestRequest {

    /**
     * The same list is put under "items", so only events with a non-empty id are sent.
     */
    final transient List<EventModel> eventList = new ArrayList<>();

    public SendEventRequest(Collection<EventModel> list) {
      super("user/behavior/collect");
      for (EventModel model : list) {
        if (!TextUtils.isEmpty(model.getEventId())) {
          eventList.add(model);
        }
      }
      put("items", eventList);
    }
  }
}
