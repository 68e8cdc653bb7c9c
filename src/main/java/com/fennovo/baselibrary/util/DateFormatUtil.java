/*
 * Static helpers that turn epoch milliseconds into display strings and compare calendar days. Some
 * output follows the device's 12/24-hour setting through DateUtils and the application context
 * from ApplicationDelegate. Others use fixed SimpleDateFormat patterns in the default locale and
 * time zone. formatDate(long, boolean) builds a relative label: getDiffDay counts whole days from
 * now, isInWeekly reuses it for the past week, and getFormatWeekString or formatDate_YMDHM
 * supplies the text for older days. No state is shared between calls; each method creates its own
 * Calendar or formatter.
 */
package com.fennovo.baselibrary.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.fennovo.baselibrary.base.ApplicationDelegate;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 这个类要想拓展，最好不要破坏现在的一些格式
 */
@SuppressWarnings("WeakerAccess")
public class DateFormatUtil {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private DateFormatUtil() {

    }

    /**
     * 获取系统的时间格式
     * 系统为24小时制时返回FORMAT_24HOUR，12小时制时返回FORMAT_12HOUR
     * @return
     */
    public static int getSystemHourFormat(Context context){
        // The returned value is a DateUtils flag to be OR-ed into the flags of
        // DateUtils.formatDateTime, as formatTime and formatDateTime do.
        if (android.text.format.DateFormat.is24HourFormat(context)){
            return DateUtils.FORMAT_24HOUR;
        }else {
            return DateUtils.FORMAT_12HOUR;
        }
    }

    /**
     * 获取根据系统返回的日期字符串(包含秒)
     * @param context
     * @return
     */
    public static String getLocalDateTimeString(Context context) {
        // The date and time parts follow the user's system settings; the seconds are inserted as
        // ":ss" directly after the minutes, so a 12-hour time keeps its AM/PM marker last.
        SimpleDateFormat sdfSecond = new SimpleDateFormat(":ss");
        // Both formats come from the user's locale and settings, so the date order and the
        // 12/24-hour style vary by device.
        java.text.DateFormat df = android.text.format.DateFormat.getMediumDateFormat(context);
        java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(System.currentTimeMillis());
        FieldPosition minutes = new FieldPosition(java.text.DateFormat.MINUTE_FIELD);
        // minutes receives the index just past the minute digits; for a time formatted as "3:07
        // PM" that index is 4, and inserting ":25" there yields "3:07:25 PM".
        StringBuffer time = tf.format(date, new StringBuffer(), minutes);
        return df.format(date) + " " + time.insert(minutes.getEndIndex(), sdfSecond.format(date));
    }

    /**
     * 进行时间转换 传入毫秒 返回24小时制的 HOUR:MINUTE 样式的时间
     * @param timeMillis
     * @return
     */
    public static String formatOnlyTime(long timeMillis){
        // The FORMAT_24HOUR flag overrides the system setting, so an afternoon time always prints
        // in 24-hour form here, unlike formatTime.
        return DateUtils.formatDateTime(ApplicationDelegate.getInstance().getApplication(),timeMillis,DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE|DateUtils.FORMAT_24HOUR);
    }

    /**
     * 今天的时间只显示时间，否则显示日期/时间
     * @param timeMillis
     * @return
     */
    public static String formatTime(long timeMillis) {
        // isToday checks the current date in the device time zone, so a timestamp from earlier or
        // later today takes this branch.
        if(DateUtils.isToday(timeMillis)){
            int flags = DateUtils.FORMAT_SHOW_TIME |getSystemHourFormat(ApplicationDelegate.getInstance().getApplication())
                    |DateUtils.FORMAT_NUMERIC_DATE;
            return DateUtils.formatDateTime(ApplicationDelegate.getInstance().getApplication(),timeMillis,flags);
        }else{
            // Any other day, past or future, gets the full date with year from formatDateTime.
            return formatDateTime(timeMillis);
        }
    }

    /**
     * 格式 按系统时间制式，年/日期/时间
     * @param timeMillis
     * @return
     */
    public static String formatDateTime(long timeMillis) {
        // The date part is numeric and abbreviated, the year is always shown, and the time follows
        // the system hour format.
        int flags = DateUtils.FORMAT_SHOW_TIME |  DateUtils.FORMAT_SHOW_DATE | getSystemHourFormat(ApplicationDelegate.getInstance().getApplication())|
                DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_ABBREV_ALL|DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(ApplicationDelegate.getInstance().getApplication(),timeMillis,flags);
    }
    /**
     * 获取日期格式化 年月日
     *
     * @param timeMillis
     * @return
     */
    public static String formatDate(long timeMillis) {
        // The calendar uses the default time zone and locale; MONTH is zero-based, hence the +1
        // below, and month and day are not zero-padded, unlike the MM月dd日 pattern of
        // formatDate_MD_c.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("年");
        sb.append(calendar.get(Calendar.MONTH) + 1);
        sb.append("月");
        sb.append(calendar.get(Calendar.DATE));
        sb.append("日");
        return sb.toString();
    }

    /**
     * 默认的时间格式化，格式为 yyyy-MM-dd
     * @param timeMillis 毫秒值
     * @return
     */
    public static String formatDate_YMD(long timeMillis) {
        // The pattern is read in the default locale and time zone, and each call builds its own
        // formatter.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }

    /**
     * 默认的时间格式化，格式为 yyyy-MM
     * @param timeMillis 毫秒值
     * @return
     */
    public static String formatDate_YM(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }

    public static String formatDate_YM_C(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }

    public static String formatDate_YMDHM(long timeMillis){
        // HH gives hours 00–23 whatever the system 12/24-hour setting is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }

    public static String formatDate_MD_c(long timeMillis){
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }


    /**
     * 带格式化的时间转换
     *
     * @param timeMillis 毫秒值
     * @param format     格式 以‘-’ 年‘yy’ 月 ‘MM’ 日’dd‘ 时’HH‘，
     *                   结尾无特殊字符，时间后面为时间 => yyyy-MM-dd HH:mm
     * @return 日期
     */
    public static String formatDateTimeBy(long timeMillis, String format) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, and a null one throws NullPointerException; neither is caught
        // here.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String text = formatter.format(new Date(timeMillis));
        System.out.println(text);
        return text;
    }

    /**
     * 根据时间字符串 返回要设置的时间
     * @param time 时间字符串
     * @param format 格式
     * @return 解析失败时返回null
     */
    public static Date getDateTimeBy(String time, String format) {
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
        // instead of failing, and parse(String) may stop before the end of the text without an
        // error.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date=null;
        try {
            date=formatter.parse(time);

        } catch (ParseException e) {
            // A ParseException is printed and swallowed, which leaves date null, so callers must
            // check for null.
            e.printStackTrace();

        }
        return date;
    }

    /**
     * 通过毫秒数转换成字符串说明
     *
     * @param timeMillis 毫秒数
     * @param withTime   是否需要返回时间
     * @return 相对时间
     */
    public static String formatDate(long timeMillis, boolean withTime) {
        // diffDay is positive for future days and negative for past ones. For example, a time
        // three days ago gives -3, which reaches isInWeekly and returns a weekday name, while a
        // time seven days ago gives -7 and falls through to formatDate_YMDHM.
        long diffDay = getDiffDay(System.currentTimeMillis(), timeMillis);
        String time_s;
        if (diffDay == 0) {
            time_s = "今天";
            if (withTime) {
                // Because diffDay is 0, formatTime also takes its isToday branch and returns only
                // the time.
                time_s = formatTime(timeMillis);
            }
        }else if (diffDay == 1) {
            time_s = "明天";
        }else if (diffDay == -1) {
            //昨天
            time_s = "昨天";
        }else if(isInWeekly(timeMillis)){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // DAY_OF_WEEK yields Calendar.SUNDAY through Calendar.SATURDAY, which
            // getFormatWeekString maps to a label.
            time_s = getFormatWeekString(calendar.get(Calendar.DAY_OF_WEEK));
        }else {
            // Future days beyond tomorrow and past days at least a week old both end here.
            time_s = formatDate_YMDHM(timeMillis);
        }
        return time_s;
    }
    /**
     * 获取两个日期之间的天数差
     *
     * @param nowTime
     * @param lastTime
     * @return
     */
    public static long getDiffDay(long nowTime, long lastTime){

        // Clearing hour, minute, second and millisecond moves both instants to midnight of their
        // day in the default time zone, so two times on the same date give equal values.
        Calendar today = Calendar.getInstance(Locale.getDefault());
        today.setTimeInMillis(nowTime);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND,0);
        long today_l = today.getTimeInMillis();

        Calendar last = Calendar.getInstance(Locale.getDefault());
        last.setTimeInMillis(lastTime);
        last.set(Calendar.HOUR_OF_DAY, 0);
        last.set(Calendar.MINUTE, 0);
        last.set(Calendar.SECOND, 0);
        last.set(Calendar.MILLISECOND,0);
        long last_l = last.getTimeInMillis();

        // The result is lastTime's day minus nowTime's day, so it is negative when lastTime lies
        // in the past. It is rounded, because a day across a daylight-saving change lasts 23 or
        // 25 hours.
        return Math.round((last_l - today_l) / (1000 * 60 * 60 * 24d));
    }
    /**
     * 获取两个日期之间的时间差
     *
     * @param nowTime
     * @param lastTime
     * @return
     */
    public static String getDiffHour(long nowTime, long lastTime){

        Calendar today = Calendar.getInstance(Locale.getDefault());
        today.setTimeInMillis(nowTime);
        long today_l = today.getTimeInMillis();

        Calendar last = Calendar.getInstance(Locale.getDefault());
        last.setTimeInMillis(lastTime);
        long last_l = last.getTimeInMillis();

        // The Calendar round trip leaves the millis unchanged, so this is the plain difference in
        // hours, positive when lastTime is later; 90 minutes ahead gives 1.5.
        float diffHour = (last_l - today_l) / (1000 * 60 * 60f);
        // Only identical instants return "0"; a difference of 1 ms is about 0.0000003 hours and
        // formats as "0.00".
        if(diffHour==0){
            return "0";
        }
        // "0.00" keeps the leading zero, so 0.5 becomes "0.50" and -1.5 becomes "-1.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(diffHour);
    }
    /**
     * 一周之内
     * @param timeMillis
     * @return
     */
    public static boolean isInWeekly(long timeMillis){
        long diffDay = getDiffDay(System.currentTimeMillis(), timeMillis);
        // The open interval covers one to six days ago: today (0), future days and exactly seven
        // days ago (-7) all return false.
        if(diffDay > -7 && diffDay<0){
            return true;
        }
        return false;
    }

    /**
     * 判断时间是否是今年
     *
     * @param timeMillis 毫秒数
     * @return
     */
    public static boolean isThisYear(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        return date.get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }


    /**
     * 判断传入的时间是否已经大于今天
     * @param timeMillis 要比较的时间
     * @return
     */
    public static boolean isMoreThanToday(long timeMillis){
        // The calendar starts at the current moment and is moved to 23:59:59 of today, with the
        // millisecond field keeping its current value, so instants in tomorrow or later return
        // true.
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        return timeMillis>calendar.getTimeInMillis();

    }

    /**
     * 时间转换(传进去秒数)
     * 都转换为时分秒的格式
     * @param timeSecond
     * @return
     */
    public static String convertTime(int timeSecond){
        // The seconds are split by repeated division by 60: 3725 gives 5 s and 62 min, then 2 min
        // and 1 h, so the result is "01:02:05". Hours do not wrap at 24, so 90000 gives
        // "25:00:00".
        int sec = timeSecond % 60;
        int timeMinute = timeSecond / 60;

        int min = timeMinute % 60;
        int hour = timeMinute / 60;

        DecimalFormat format = new DecimalFormat("00");
        String s1 = format.format(sec);
        String s2 = format.format(min);
        String s3 = format.format(hour);
        return s3 + ":" + s2 + ":" + s1;
    }

    /**
     * Values outside Calendar.SUNDAY to Calendar.SATURDAY match no case and return the initial 周一.
     */
    public static String getFormatWeekString(int week){
        String weekStr = "周一";
        switch (week){
            case Calendar.MONDAY:
                weekStr  = "周一";
                break;
            case Calendar.TUESDAY:
                weekStr  = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekStr  = "周三";
                break;
            case Calendar.THURSDAY:
                weekStr  = "周四";
                break;
            case Calendar.FRIDAY:
                weekStr  = "周五";
                break;
            case Calendar.SATURDAY:
                weekStr  = "周六";
                break;
            case Calendar.SUNDAY:
                weekStr  = "周日";
                break;
        }

        return  weekStr;

    }
}
