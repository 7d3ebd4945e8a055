/*
 * Gives the first and last millisecond of the calendar day a number of days before a given date,
 * in the default time zone.
 */
package com.pelrolix.camera.utils;

import java.util.Calendar;
import java.util.Date;

public class LocalVariable {

    /** 00:00:00.000 of the day `days` days before d */
    public static Date getDateBefore(Date d, int days) {
        Calendar c = dayOf(d, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 23:59:59.999 of the day `days` days before d */
    public static Date getDateBeforeNight(Date d, int days) {
        Calendar c = dayOf(d, days);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    private static Calendar dayOf(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Adding to DAY_OF_MONTH carries into earlier months and years, and a negative days value
        // moves forward instead.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }
}
