/*
 * Builds the app's storage folder paths and records the system language in both Constants and the
 * preferences.
 */
package com.pelrolix.camera.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class SystemLocale {

    /** Puts the app's file folders under its own external storage and notes the system language. */
    public static void setFilePath(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so the app's
        // internal files folder is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        // The trailing slash lets each folder be the root plus a name; updateApk alone gets no
        // closing slash.
        String root = base.getPath() + "/";
        Constants.bindMp4Path = root + "mp4/";
        Constants.ImagePath = root + "image/";
        Constants.RecordPath = root + "record/";
        Constants.quickCloudPath = root + "cloud/";
        Constants.updateApk = root + "apk";
        Locale locale = Locale.getDefault();
        // An English-language US locale, for example, gives en_US.
        Constants.system_language = locale.getLanguage() + "_" + locale.getCountry();
        SharedPreferUtils.write("Info_Login", "system_language", Constants.system_language);
    }
}
