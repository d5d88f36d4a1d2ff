/*
 * Formats and parses dates with SimpleDateFormat in the China locale, turns server time strings
 * into display text, and does Calendar arithmetic in the default time zone. parse feeds
 * parseString and getTimeStateNew. getTimeStateNew uses getDate and addDay to find the start of
 * today and of yesterday.
 */
package com.renrimex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * Plain holder filled by getDetail; hour is on the 24-hour clock.
     */
    public static class DateDetail {
        public int year;
        public int month; // 0-based
        public int day;
        public int hour;
        public int minute;
    }

    public static String toString(Date date, String format) {
        if (date == null) return "";
        // A new formatter on each call keeps this usable from any thread, since SimpleDateFormat
        // instances are not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String date2String(Date date, String format) {
        return toString(date, format);
    }

    public static Date stringToDate(String str, String format) {
        if (str == null) return null;
        try {
            // The formatter is lenient and parse reads only a leading match, so trailing text is
            // ignored. Text that can't be parsed gives null.
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析服务器时间：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd
     */
    public static Date parse(String str) {
        if (str == null) return null;
        // Longest pattern first: parsing stops after a leading match, so trying yyyy-MM-dd first
        // would accept 2024-05-17 10:30:45 and drop the time.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            Date d = stringToDate(str, f);
            if (d != null) return d;
        }
        return null;
    }

    /**
     * 服务器时间转为显示用的 yyyy-MM-dd HH:mm
     */
    public static String parseString(String str) {
        Date d = parse(str);
        if (d == null) return str == null ? "" : str;
        return toString(d, "yyyy-MM-dd HH:mm");
    }

    /**
     * 列表用的时间：刚刚、N分钟前、N小时前、昨天、日期
     */
    public static String getTimeStateNew(String serverTime) {
        Date d = parse(serverTime);
        if (d == null) return serverTime == null ? "" : serverTime;
        long diff = System.currentTimeMillis() - d.getTime();
        // Example at 10:30: 10:29:40 gives 刚刚, 10:05 gives 25分钟前, 08:00 today gives 2小时前 by
        // whole-hour division, and 20:00 yesterday gives 昨天 20:00. Older and future times fall
        // through to the plain date.
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        Date today = getDate(new Date());
        if (!d.before(today) && diff >= 0) return diff / (60 * 60 * 1000L) + "小时前";
        if (!d.before(addDay(today, -1)) && d.before(today)) return "昨天 " + toString(d, "HH:mm");
        return toString(d, "yyyy-MM-dd");
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * Calendar clamps to the month's length, so January 31 plus one month gives the last day of
     * February.
     */
    public static Date addMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /**
     * 当天 00:00
     */
    public static Date getDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 当月1号 00:00
     */
    public static Date getMonthFirstDay(Date date) {
        Calendar c = Calendar.getInstance();
        // The time is cleared first, so only the day needs setting.
        c.setTime(getDate(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static DateDetail getDetail(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DateDetail dd = new DateDetail();
        dd.year = c.get(Calendar.YEAR);
        dd.month = c.get(Calendar.MONTH);
        dd.day = c.get(Calendar.DAY_OF_MONTH);
        dd.hour = c.get(Calendar.HOUR_OF_DAY);
        dd.minute = c.get(Calendar.MINUTE);
        return dd;
    }

    public static boolean isLeapYear(int year) {
        // Example: 2024 and 2000 are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
