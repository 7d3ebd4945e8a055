package com.pelrolix.camera.utils;

/**
 * 声波配网: the Wi-Fi name and password handed from step 3 to step 5
 */
public class ConstantValue {
    public static String ssid = "";
    public static String password = "";
}
