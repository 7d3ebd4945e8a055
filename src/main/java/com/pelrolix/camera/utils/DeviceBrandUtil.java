package com.pelrolix.camera.utils;

import android.content.Context;
import android.os.Build;

public class DeviceBrandUtil {

    /** The push service that fits the phone: 4 Huawei (HMS), 2 Xiaomi (MiPush), 1 any other (FCM). */
    public static int getPushType(Context context) {
        String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (brand.contains("huawei") || brand.contains("honor")) {
            return 4;
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return 2;
        }
        return 1;
    }
}
