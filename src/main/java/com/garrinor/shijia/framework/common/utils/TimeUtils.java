package com.garrinor.shijia.framework.common.utils;

import android.os.Handler;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Time on the server's clock (corrected from each reply's responseTimestamp), countdown loops,
 * call-rate checks and the date formats of the app.
 */
public class TimeUtils {

    /**
     * Stands for "now on the server's clock" where a Date is passed; compared by reference.
     */
    public static final Date NetDate = new Date(0);

    private static long netTimeOffset = 0;

    private static final Map<String, Long> lastCallTimes = new HashMap<String, Long>();

    public interface TimeLoopListener {
        /**
         * @param timeArray {seconds, minutes, hours, days} of the time left
         * @param timeString the same as text
         * @param isTimeEnd the time is reached
         * @return true to tick again
         */
        boolean OnTimeLoop(long[] timeArray, String timeString, boolean isTimeEnd);
    }

    /**
     * Takes the server's time of a reply (ms); null is ignored.
     */
    public static void checkNetDate(Long serverTime) {
        if (serverTime != null) netTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static Date getNetDate() {
        return new Date(System.currentTimeMillis() + netTimeOffset);
    }

    /**
     * True when the calling line has not passed here within the last divMs (always true the first
     * time). Each call site keeps its own time, stored before returning true.
     */
    public static boolean checkTimeDivCall(long divMs) {
        String site = null;
        boolean seenSelf = false;
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().equals(TimeUtils.class.getName())) seenSelf = true;
            else if (seenSelf) {
                site = e.getClassName() + ":" + e.getLineNumber();
                break;
            }
        }
        long now = System.currentTimeMillis();
        synchronized (lastCallTimes) {
            Long last = lastCallTimes.get(site);
            if (last != null && now - last < divMs) return false;
            lastCallTimes.put(site, now);
        }
        return true;
    }

    /**
     * Calls the listener now and every stepMs with the time from second to first (either may be
     * NetDate) until it returns false.
     */
    public static void checkTimeLoop(final Handler handler, final Date first, final Date second, final int stepMs,
                                     final int format, final TimeLoopListener listener) {
        long diff = (first == NetDate ? getNetDate() : first).getTime() - (second == NetDate ? getNetDate() : second).getTime();
        boolean isEnd = diff <= 0;
        long sec = isEnd ? 0 : diff / 1000;
        long[] times = new long[]{sec % 60, sec / 60 % 60, sec / 3600 % 24, sec / 86400};
        String text = (times[3] > 0 ? times[3] + "天" : "") + pad(times[2]) + "小时" + pad(times[1]) + "分" + pad(times[0]) + "秒";
        if (listener.OnTimeLoop(times, text, isEnd)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTimeLoop(handler, first, second, stepMs, format, listener);
                }
            }, stepMs);
        }
    }

    private static String pad(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or a ms timestamp; null when
     * none fits.
     */
    public static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) return null;
        time = time.trim();
        if (time.matches("\\d{9,}")) return new Date(Long.parseLong(time));
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * format 0: "yyyy-MM-dd HH:mm:ss", 1: "yyyy-MM-dd HH:mm", 3: "yyyy-MM-dd".
     */
    public static String getTimeFormat(Date date, int format) {
        if (date == null) return "";
        switch (format) {
            case 1:
                return getMinEndFormat().format(date);
            case 3:
                return new SimpleDateFormat("yyyy-MM-dd").format(date);
            default:
                return getSecEndFormat().format(date);
        }
    }

    public static String getNowLocalTimeFormat(int format) {
        return getTimeFormat(new Date(), format);
    }

    /**
     * E.g. "3月5日 周四 08:00".
     */
    public static String getWeekTimeFromDateString(String dateString) {
        Date date = parseTime(dateString);
        if (date == null) return dateString;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String week = "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        return new SimpleDateFormat("M月d日").format(date) + " " + week + " " + new SimpleDateFormat("HH:mm").format(date);
    }

    public static SimpleDateFormat getMinEndFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public static SimpleDateFormat getSecEndFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Key: ms left until date on the server's clock (≤0 when passed); value: that time as "2天3小时",
     * "3小时20分" or "20分钟".
     */
    public static Map.Entry<Long, String> getFriendlyDateDiv(Date date) {
        long left = date == null ? 0 : date.getTime() - getNetDate().getTime();
        long min = Math.max(left, 0) / 60000;
        String text;
        if (min >= 24 * 60) text = min / (24 * 60) + "天" + min / 60 % 24 + "小时";
        else if (min >= 60) text = min / 60 + "小时" + min % 60 + "分";
        else text = min + "分钟";
        return new AbstractMap.SimpleEntry<Long, String>(left, text);
    }
}
