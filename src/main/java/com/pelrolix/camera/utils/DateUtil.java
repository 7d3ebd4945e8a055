/*
 * Formats epoch milliseconds as strings and parses strings back into Date values, using the
 * pattern constants below with the device's default locale.
 */
package com.pelrolix.camera.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date patterns and conversions; a new formatter each call, as callers run on pool threads */
public class DateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_DATE_TIME_FORMAT = "yyyyMMdd_HHmmss";
    public static final String DEFAULT_YOURMMDD = "yyyyMMdd";
    public static final String DEFAULT_M_D_FORMAT = "MM-dd";

    public static DateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * ms counts milliseconds since the epoch, and the text is in the default time zone that
     * SimpleDateFormat uses.
     */
    public static String getStringDateByLong(long ms, String pattern) {
        return getDateFormat(pattern).format(new Date(ms));
    }

    public static String getCurrentStringDate(String pattern) {
        return getStringDateByLong(System.currentTimeMillis(), pattern);
    }

    public static Date convertString2Date(String s, String pattern) {
        try {
            return getDateFormat(pattern).parse(s);
        } catch (ParseException e) {
            // A string that does not fit the pattern yields the epoch instant Date(0) rather than
            // an exception or null.
            return new Date(0);
        }
    }
}
