/*
 * Collects unrelated static helpers: opening the dialer, launching the system alarm app, number
 * and money formatting, distance between two coordinates on a sphere, clipboard copy and recursive
 * deletion.
 */
package com.garrinor.shijia.framework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {
  /**
   * ACTION_DIAL only opens the dialer with the number filled in. A null or empty phone does
   * nothing.
   */
  public static void call(Context context, String phone) {
    if (!TextUtils.isEmpty(phone)) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
      context.startActivity(intent);
    }
  }

  public static void setAlarm(Context context, Date time, String message, String key) {
    if (isAlarmHasSet(context, time, key)) {
      Toast.makeText(context, "闹钟已设置，无需重复设置", Toast.LENGTH_SHORT).show();
      return;
    }

    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(time);
    final Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
        .putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY))
        .putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE))
        .putExtra(AlarmClock.EXTRA_MESSAGE, message);
    // The alarm repeats on the single weekday of time; EXTRA_DAYS takes the Calendar day constants
    // that DAY_OF_WEEK returns. Below API 19 a toast asks the user to confirm that weekday, shown
    // by its short name.
    ArrayList<Integer> days = new ArrayList<>();
    days.add(calendar.get(Calendar.DAY_OF_WEEK));
    intent.putIntegerArrayListExtra(AlarmClock.EXTRA_DAYS, days);
    if (Build.VERSION.SDK_INT < 19) {
      SimpleDateFormat sdf = new SimpleDateFormat("EEE");
      Toast.makeText(context, "请确认重复日期为" + sdf.format(time), Toast.LENGTH_LONG).show();
    }

    context.startActivity(intent);
  }

  public static boolean isAlarmHasSet(Context context, Date time, String key) {
    return false;
  }

  private static SharedPreferences getAlarmSP(Context context) {
    return context.getSharedPreferences("app_alarm", Context.MODE_PRIVATE);
  }

  /**
   * Unparseable input, including null, is returned unchanged; "3.0" becomes "3".
   */
  public static String getIntString (String floatS) {
    try {
      floatS = getIntString(Float.valueOf(floatS).floatValue());
    } catch (Exception e) {
    }
    return floatS;
  }

  /**
   * Whole values drop the fraction: 3.0f gives "3", while 3.5f stays "3.5".
   */
  public static String getIntString (float f) {
    return f == (int) f ? (int)f + "" : f + "";
  }

  //地球赤道半径
  private static final double EARTH_RADIUS = 6378137;

  //转化为弧度(rad)
  private static double rad(double d) {
    return d * Math.PI / 180.0;
  }

  /**
   * 基于余弦定理求经纬度距离
   *
   * @param lon1 第一点的经度
   * @param lat1 第一点的纬度
   * @param lon2 第二点的经度
   * @param lat2 第二点的纬度
   * @return 返回的距离，单位m
   */
  public static double LantitudeLongitudeDist(double lon1, double lat1,
                                              double lon2, double lat2) {

    double radLat1 = rad(lat1);
    double radLat2 = rad(lat2);

    double radLon1 = rad(lon1);
    double radLon2 = rad(lon2);

    // Latitudes become the angle measured from the north pole.
    if (radLat1 < 0) {
      radLat1 = Math.PI / 2 + Math.abs(radLat1);// south
    } else {
      radLat1 = Math.PI / 2 - Math.abs(radLat1);// north
    }
    // Negative (western) longitudes are shifted into 0..2π; sin and cos give the same values
    // either way.
    if (radLon1 < 0) {
      radLon1 = Math.PI * 2 - Math.abs(radLon1);// west
    }
    if (radLat2 < 0) {
      radLat2 = Math.PI / 2 + Math.abs(radLat2);// south
    } else {
      radLat2 = Math.PI / 2 - Math.abs(radLat2);// north
    }
    if (radLon2 < 0) {
      radLon2 = Math.PI * 2 - Math.abs(radLon2);// west
    }
    // Each point is placed on a sphere of radius EARTH_RADIUS. z is R·cos of the polar angle, and
    // x and y split R·sin of it by longitude.
    double x1 = EARTH_RADIUS * Math.cos(radLon1) * Math.sin(radLat1);
    double y1 = EARTH_RADIUS * Math.sin(radLon1) * Math.sin(radLat1);
    double z1 = EARTH_RADIUS * Math.cos(radLat1);

    double x2 = EARTH_RADIUS * Math.cos(radLon2) * Math.sin(radLat2);
    double y2 = EARTH_RADIUS * Math.sin(radLon2) * Math.sin(radLat2);
    double z2 = EARTH_RADIUS * Math.cos(radLat2);

    // The chord d gives the central angle θ by the law of cosines, and the arc length is θ·R.
    // Example: (lon 0, lat 0) and (lon 90, lat 0) map to (R,0,0) and (0,R,0), so d = R√2, cos θ =
    // 0, θ = π/2, and the result is about 10,018,754 m.
    double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
        + (z1 - z2) * (z1 - z2));
    //余弦定理求夹角
    double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS * EARTH_RADIUS - d * d)
        / (2 * EARTH_RADIUS * EARTH_RADIUS));
    double dist = theta * EARTH_RADIUS;
    return dist;
  }

  /**
   * Null text does nothing. A null or empty toastMessage falls back to the default success text.
   */
  @SuppressWarnings("deprecation")
  public static void copyTextToClipboard(Context context, String text, String toastMessage) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (text != null) {
      clipboard.setText(text);
      if (toastMessage != null && toastMessage.length() > 0) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Strips thousands separators before parsing, so "12,345" gives 1.2345. Any failure, including
   * null, prints a stack trace and returns 0.
   */
  public static float moneyIn10Thousands(String money) {
    try {
      return moneyIn10Thousands(Float.valueOf(money.replace(",", "")).floatValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static float moneyIn10Thousands(float money) {
    return money * 1.0f / 10000;
  }

  /**
   * The count of digits after the first dot picks the pattern, keeping up to two decimals with
   * grouping: "1234.5" gives "1,234.5" and "1234.567" gives "1,234.57". A dot at index 0 counts as
   * no decimals. Unparseable text is returned as is.
   */
  public static String formatMicroNumber(String string) {
    DecimalFormat decimalFormat=null;
    if (string.indexOf(".") > 0) {
      if (string.length() - string.indexOf(".") - 1 == 0) {
        decimalFormat = new DecimalFormat("###,##0.");
      } else if (string.length() - string.indexOf(".") - 1 == 1) {
        decimalFormat = new DecimalFormat("###,##0.0");
      } else {
        decimalFormat = new DecimalFormat("###,##0.00");
      }
    } else {
      decimalFormat = new DecimalFormat("###,##0");
    }
    double d = 0;
    try {
      d = Double.parseDouble(string);
    } catch (Exception e) {
      return string;
    }
    string = decimalFormat.format(d);
    return string;
  }

  /**
   * Children are deleted first because File.delete does not remove a non-empty directory. Deletion
   * results are not checked.
   */
  public static void deleteDir(File dir) {
    if (dir != null) {
      if (dir.isDirectory()) {
        for (File f : dir.listFiles()) {
          deleteDir(f);
        }
        dir.delete();
      } else {
        dir.delete();
      }
    }
  }
}
