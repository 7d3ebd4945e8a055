/*
 * Typed get and put helpers over named preference files, each opened through the application
 * context on every call, so BaseApplication must already hold its context.
 */
package com.pelrolix.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrolix.camera.BaseApplication;

/** The app's settings, one SharedPreferences file each, read and written without a Context at hand */
public class SharedPreferUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and a file name not yet used starts
     * empty, so reads return the default.
     */
    private static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String read(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static void write(String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this already sees the new value.
        prefs(file).edit().putString(key, value).apply();
    }

    public static int read_int(String file, String key, int def) {
        // A key stored under another type makes the getter throw ClassCastException instead of
        // returning def.
        return prefs(file).getInt(key, def);
    }

    public static void write_int(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void write_bool(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }
}
