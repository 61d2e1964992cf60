/*
 * Keeps the signed-in account in static state: either a regular User or a driver
 * (User.CarOwnerUser), and each save of one clears the other. A static initializer restores the
 * account from preferences. saveLoggedUser and saveLoginDriver write preferences, re-register push
 * with the phone number (an empty string when clearing), and notify listeners. checkTokenAvailable
 * asks the server whether the stored token is still valid, then either reports the push token or
 * clears both accounts.
 */
package com.garrinor.shijia.framework.common.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.CheckTokenRequest;
import com.garrinor.shijia.framework.common.model.CheckTokenResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AccountHelp {

  public interface UserChangeListener {
    void onChange(@Nullable User user);
  }

  /**
   * Listeners are called in registration order. Duplicates are not filtered, so a listener added
   * twice is called twice.
   */
  private static ArrayList<UserChangeListener> changeListeners = new ArrayList<>();

  public static void addUserChangeListener(UserChangeListener changeListener) {
    changeListeners.add(changeListener);
  }

  public static void removeUserChangeListener(UserChangeListener changeListener) {
    changeListeners.remove(changeListener);
  }

  /**
   * Each listener runs in its own try block, so an exception from one is printed and the rest are
   * still notified.
   */
  private static void fireOnUserChange(@Nullable User user) {
    for (UserChangeListener changeListener : changeListeners) {
      try {
        changeListener.onChange(user);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static User loggedUser;
  private static User.CarOwnerUser loggedDriver;

  /**
   * Does nothing when nobody is logged in. The first request sends the token with a null push
   * token. Only when the server marks the token effective is push initialised; the push token from
   * onSuc is then sent in a second request without a toast. An ineffective token clears both
   * accounts. Only a regular user gets a crash-report user id here.
   */
  public static void checkTokenAvailable(final Context context) {
    if (AccountHelp.isUserLogin() || AccountHelp.isDriverLogged()) {
      new ResponseTask<CheckTokenResponse>(null, new CheckTokenRequest(AccountHelp.getLoggedToken(), null)) {

        @Override
        protected void onPostExecuteSuc(RestResponse<CheckTokenResponse> result) {
          if (result.getResponse().isEffective()) {
            PushHelper.InitListener initListener = new PushHelper.InitListener() {
              @Override
              public void onSuc(String token) {
                new ResponseTask<EmptyResponseBody>(null, new CheckTokenRequest(AccountHelp.getLoggedToken(), token)) {
                  @Override
                  protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {

                  }
                }.setToast(false).execute();
              }

              @Override
              public void onFail(int errCode, String msg) {
              }
            };
            if (loggedUser != null) {
              PushHelper.initPush(context, loggedUser.getMobilePhone(), initListener);
              AppCrashHelper.setCrashUserId(loggedUser.getMobilePhone());
            } else if (loggedDriver != null) {
              PushHelper.initPush(context, loggedDriver.getMobilePhone(), initListener);
            }
          } else {
            saveLoggedUser(context, null);
            saveLoginDriver(context, null);
          }
        }
      }.execute();
    }
  }

  static {
    // A missing or malformed JSON string leaves loggedUser null. The driver entry is read only in
    // that case, so a stored user wins over a stored driver.
    String userJson = PreferenceUtils.getString("loggedUser", null);
    try {
      loggedUser = new Gson().fromJson(userJson, User.class);
    }catch (Exception e) {
    }
    if (loggedUser == null) {
      loggedDriver = PreferenceUtils.getAsJson("loggedDriver", User.CarOwnerUser.class);
    }
  }

  /**
   * Both saves run, so listeners receive null twice and push is re-initialised twice with an empty
   * phone.
   */
  public static void logout(Context context) {
    if (loggedDriver != null || loggedUser != null) {
      saveLoggedUser(context, null);
      saveLoginDriver(context, null);
    }
  }

  /**
   * Checks the regular user first, then the driver, else returns null; getLastLoginTime (0 when
   * empty) and getLoggedPhone use the same order.
   */
  public static String getLoggedToken() {
    return loggedUser != null ? loggedUser.getToken() :
        loggedDriver != null ? loggedDriver.getToken() : null;
  }

  public static String fakeToken = null;

  /**
   * Returns the cached value when it is non-empty; otherwise reads the whole "FakeToken" file from
   * the cache directory. Read failures are ignored and the current value (null unless set) is
   * returned, so the file is retried on each call.
   */
  private static String getFakeToken() {
    if (!TextUtils.isEmpty(fakeToken)) {
      return fakeToken;
    } else {
      try {
        File file = new File(MyAppUtils.getContext().getCacheDir(), "FakeToken");
        FileInputStream fileInputStream = new FileInputStream(file);
        fakeToken = IOUtils.toString(fileInputStream);
        fileInputStream.close();
      } catch (Exception ignored) {
      }
      return fakeToken;
    }
  }

  /**
   * A non-empty fake token overrides the real one; otherwise this falls back to getLoggedToken,
   * which may be null.
   */
  public static String getFakeTokenOrToken() {
    String fakeToken = getFakeToken();
    if (TextUtils.isEmpty(fakeToken)) {
      return getLoggedToken();
    } else {
      return fakeToken;
    }
  }

  public static long getLastLoginTime() {
    return loggedUser != null ? loggedUser.getLastLoginTimestamp() :
        loggedDriver != null ? loggedDriver.getLastLoginTimestamp() : 0;
  }

  public static String getLoggedPhone() {
    return loggedUser != null ? loggedUser.getMobilePhone() :
        loggedDriver != null ? loggedDriver.getMobilePhone() : null;
  }

  public static boolean isUserLogin() {
    return loggedUser != null;
  }

  public static String getLoggedUserName() {
    if (loggedUser == null) {
      return null;
    } else {
      return loggedUser.getName();
    }
  }

  /**
   * The field is set before the driver is cleared, so the nested saveLoginDriver(null) does not
   * loop back. Switching from a driver to a user notifies listeners twice: first with null, then
   * with the user. A null context falls back to the application context for push.
   */
  public static void saveLoggedUser(Context context, User user) {
    loggedUser = user;
    if (loggedUser == null) {
      PreferenceUtils.remove("loggedUser");
    } else {
      if (loggedDriver != null) {
        saveLoginDriver(context, null);
      }
      PreferenceUtils.putAsJson("loggedUser", loggedUser);
    }
    PushHelper.initPush(context == null ? MyAppUtils.getContext() : context, user == null ? "" : user.getMobilePhone());
    AppCrashHelper.setCrashUserId(user == null ? "" : user.getMobilePhone());
    fireOnUserChange(user);
  }

  public static @Nullable
  User getLoggedUser() {
    return loggedUser;
  }

  public static boolean isDriverLogged() {
    return loggedDriver != null;
  }

  /**
   * Persists the driver without handling push or listeners itself. Because loggedDriver is
   * assigned first, the nested saveLoggedUser(null) only clears the user, though that call still
   * re-initialises push with an empty phone and notifies listeners with null.
   */
  public static void saveLoginDriverWithOutBindPush(Context context, User.CarOwnerUser driver) {
    loggedDriver = driver;
    if (loggedDriver == null) {
      PreferenceUtils.remove("loggedDriver");
    } else {
      if (loggedUser != null) {
        saveLoggedUser(context, null);
      }
      PreferenceUtils.putAsJson("loggedDriver", loggedDriver);
    }
  }

  /**
   * A null context is replaced before both steps. Listeners receive the driver as a User, since
   * CarOwnerUser is passed where User is expected.
   */
  public static void saveLoginDriver(Context context, User.CarOwnerUser driver) {
    if (context == null) {
      context = MyAppUtils.getContext();
    }
    saveLoginDriverWithOutBindPush(context, driver);
    PushHelper.initPush(context, driver == null ? "" : driver.getMobilePhone());
    fireOnUserChange(driver);
  }

  public static User.CarOwnerUser getLoggedDriver() {
    return loggedDriver;
  }
}
