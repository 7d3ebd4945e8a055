package com.pelrolix.camera.utils;

/**
 * 点击频率: true when at least minInterval ms have passed since the last allowed click
 */
public class ClickEventFrequency {

    private static long lastClickTime = 0;

    public static synchronized boolean enableClick(int minInterval) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < minInterval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
