package com.vallavel.ruler.utils;

import com.pelrolix.camera.utils.DateUtil;

import java.util.Calendar;

/**
 * Day bounds and text forms of the ruler's times, in the local time zone.
 */
public class DateUtils {

    /** The day of the time, "yyyy-MM-dd": the key the TF card cache keeps each day under. */
    public static String getDateByCurrentTiem(long time) {
        return DateUtil.getStringDateByLong(time, "yyyy-MM-dd");
    }

    /** The time as "yyyy-MM-dd HH:mm:ss", the form of a card search's bounds. */
    public static String getDateTime(long time) {
        return DateUtil.getStringDateByLong(time, DateUtil.DEFAULT_FORMAT);
    }

    /** 00:00:00.000 of the day of the time. */
    public static long getTodayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 of the day of the time. */
    public static long getTodayEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
