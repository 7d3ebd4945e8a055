package com.pelrolix.camera.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    /** true when the phone is on a 5 GHz network (the cameras join 2.4 GHz only) */
    public static boolean isWifi5G(Context context) {
        WifiInfo info = wifiInfo(context);
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    /** the connected network's name, without the quotes Android puts around it */
    public static String getSSid(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    /** the signal strength as a level 0..100 */
    public static int getRssi(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 101);
    }
}
