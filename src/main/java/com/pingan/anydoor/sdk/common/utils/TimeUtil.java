/*
 * Formats and checks times in the device's default locale and time zone. isToday builds on
 * getFormatDate: it formats a millisecond value to minute precision and parses it back before
 * comparing it with the start of the current day.
 */
package com.pingan.anydoor.sdk.common.utils;

import com.pingan.anydoor.library.hflog.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: TimeUtil
 * @Description: 时间工具类
 */

public class TimeUtil {

    private static String TAG = "TimeUtil";

    /**
     * 按指定格式获取当前时间
     */
    public static String getCurrentFormtTime(String type) {
        // A new SimpleDateFormat is made per call; an invalid pattern in type throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat formater = new SimpleDateFormat(type, Locale.getDefault());
        return formater.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 指定毫秒数判断是否是当天
     */
    public static boolean isToday(long time) {
        boolean isToday = true;

        // Round-tripping through the minute pattern drops seconds and milliseconds from time
        // before the comparison.
        String timetodate = getFormatDate(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        if (null != timetodate && !"".equals(timetodate)) {
            try {
                date = sdf.parse(timetodate);
                Logger.i(TAG, "parse_date" + date.toString());
            } catch (Exception e) {
                Logger.e(TAG, e);
                // If the text cannot be parsed, the current time is used instead, which makes the
                // result true.
                date = new Date();
            }
        } else {
            isToday = true;
            return isToday;
        }

        Calendar currentCalendar = Calendar.getInstance();
        // 一天的起始点
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        startOfToday.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        startOfToday.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        // 昨天的起始点
        Calendar startOfYesterday = Calendar.getInstance();
        startOfYesterday.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        startOfYesterday.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        startOfYesterday.set(Calendar.DATE, currentCalendar.get(Calendar.DATE) - 1);
        startOfYesterday.set(Calendar.HOUR_OF_DAY, 0);
        startOfYesterday.set(Calendar.MINUTE, 0);
        startOfYesterday.set(Calendar.SECOND, 0);
        currentCalendar.setTime(date);
        // Only a time after the start of today returns true, and that includes times later than
        // now; yesterday and anything earlier both return false. For example, 23:59 yesterday is
        // false and 00:30 today is true.
        if (currentCalendar.after(startOfToday)) {
            // 当天
            isToday = true;
        } else if (currentCalendar.before(startOfToday) && currentCalendar.after(startOfYesterday)) {
            // 昨天
            isToday = false;
        } else {
            // 其他
            isToday = false;
        }

        return isToday;
    }

    /**
     * 根据毫秒获取格式化时间
     */
    public static String getFormatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = "";
        try {
            // Returns the empty string if formatting throws, which isToday then treats as today.
            date = sdf.format(new Date(time));
        }catch (Exception e){
            date = "";
            Logger.e(TAG, e.toString());
        }
        return date;
    }
}
