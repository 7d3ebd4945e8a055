/*
 * Writes info-level log lines for text and int messages, logging a null text as the word null.
 */
package com.pelrolix.camera.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void i(String tag, int msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
