/*
 * Small time helpers: the locale's date pattern, the current Unix time in seconds, the zone offset
 * in hours, and a clock-style duration string.
 */
package com.ixsavo.baselibrary.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static String getLocalDateFormat() {
        String format = "";
        // 判断系统版本
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 26 and above the result is the SHORT date pattern with no time part. Below that
        // it is SimpleDateFormat's default pattern, which also includes the time, so the two paths
        // return different shapes.
        if (sdkVersion >= 26) {
            // android8.0+ 获取系统时间格式的方法
            String pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, IsoChronology.INSTANCE, Locale.getDefault());
            format = pattern;
        } else {
            // android8.0以下 获取系统时间格式的方法
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            String pattern = simpleDateFormat.toPattern();//对应的系统时间格式
            format = pattern;
        }
        Logger.logError("系统时间格式 = " + format);
        return format;
    }

    public static String getCurrentTimestamp() {
        // Integer division by 1000 truncates to whole seconds.
        return (System.currentTimeMillis() / 1000) + "";
    }

    /**
     * 获取当前时区相对于标准时区的偏移值，单位：小时
     *
     * @return 当前时区偏移值
     */
    public static String getTimeZoneOffsetHours() {
        // The offset includes daylight saving at this instant, and integer division truncates
        // toward zero, so +5:30 gives "5" and -3:30 gives "-3".
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60));
    }

    public static String formatDuration(int duration) {
        StringBuffer mFormatBuilder = new StringBuffer();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // duration is in milliseconds. 3 725 000 gives 3725 s and so "1:02:05", while 65 000 gives
        // "01:05"; hours are not wrapped at 24.
        int totalSeconds = duration / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

}
