package com.pelrolix.camera.utils;

import java.util.regex.Pattern;

/** Checks of the form of strings the app shows or sends */
public class PatternVerify {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /** true only for a dotted IPv4 address, four numbers of 0 to 255 */
    public static boolean isLegalIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
