package com.pelrolix.camera.tools;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式
 */
public class TimeTools {

    /** A span of time ms in the pattern, e.g. "mm:ss" for 75000 gives "01:15". */
    public static String sTimeToString(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }
}
