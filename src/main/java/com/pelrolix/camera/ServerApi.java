/*
 * Builds each cloud endpoint by appending a fixed /api/v3 path to HOST, so all URLs share one
 * scheme and domain. The static block runs setHost when the class is first used. A newly saved
 * area only takes effect once setHost runs again, as CountryCodeActivity does after saving it. The
 * fields are static and non-final, so readers get whatever the last setHost wrote.
 */
package com.pelrolix.camera;

import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;

import okhttp3.MediaType;

/**
 * The cloud server's addresses. HOST follows the server area the user picked (prefs
 * LOGINFILENAME/logincounty); setHost rebuilds it and every URL on it. The system property
 * LOCAL_SERVER (a base URL such as http://localhost:port) points HOST and Constants.TempHostUrl
 * at a server on this machine instead: the start command and the tests set it for the stand-in.
 */
public class ServerApi {
    public static final String LOCAL_SERVER = "pelrolix.server";
    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    public static String HOST;
    public static String userSignin;
    public static String PUSH_REGISTER_URL;
    public static String PWD_CHANGE_URL;
    public static String PWD_RESET_URL;
    public static String PWD_FIND_URL;
    public static String USER_INFO;
    public static String USER_DOMAIN;
    public static String APP_UPDATE;
    public static String FACE_QUANTITY;
    public static String ADD_DEVICE;
    public static String DEV_ORDER_UPDATE;
    public static String DEV_LOGO_TYPE;
    public static String DEV_LOGO_UPLOAD;
    public static String DEV_COVER;
    public static String SHARE_WATCH_TIME;
    public static String FOUR_G;
    public static String FOUR_G_WEEKUSED;
    public static String H5_ORDER_URL;
    public static String AUTHORIZE_URLS;
    public static String ALARM_EXIST_BY_STATUS;
    public static String MODYFY_DEV_ALARM_TYPE;
    public static String SENSOR_HISTORY;
    public static String PONINT_BIND_UPLOAD;
    public static String POINT_LOGIN_UPLOAD;
    public static String PONINT_VIDEO_UPLOAD;

    static {
        setHost();
    }

    public static void setHost() {
        // The property looked up is named by LOCAL_SERVER's value, and its value is used
        // unchanged, so it needs its scheme and no trailing slash, since every path starts with a
        // slash.
        String local = System.getProperty(LOCAL_SERVER);
        HOST = local != null ? local
                : "https://" + SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", Constants.SEVERDOMAIN);
        // TempHostUrl ignores the chosen area: without the property it is always the default
        // domain.
        Constants.TempHostUrl = local != null ? local : "https://" + Constants.SEVERDOMAIN;
        // Each URL is HOST plus its path, so with HOST set to a local base the sign-in URL becomes
        // that base followed by /api/v3/users/signin.
        userSignin = HOST + "/api/v3/users/signin";
        PUSH_REGISTER_URL = HOST + "/api/v3/users/push_token";
        PWD_CHANGE_URL = HOST + "/api/v3/users/passwd/change";
        PWD_RESET_URL = HOST + "/api/v3/users/passwd/reset";
        PWD_FIND_URL = HOST + "/api/v3/users/signup/find_passwd";
        USER_INFO = HOST + "/api/v3/users/info";
        USER_DOMAIN = HOST + "/api/v3/users/domain";
        APP_UPDATE = HOST + "/api/v3/app/version";
        FACE_QUANTITY = HOST + "/api/v3/users/face_quantity";
        ADD_DEVICE = HOST + "/api/v3/devices/bind";
        DEV_ORDER_UPDATE = HOST + "/api/v3/devices/order";
        DEV_LOGO_TYPE = HOST + "/api/v3/devices/logo_type";
        DEV_LOGO_UPLOAD = HOST + "/api/v3/devices/logo";
        DEV_COVER = HOST + "/api/v3/devices/cover";
        SHARE_WATCH_TIME = HOST + "/api/v3/devices/share/watch_time";
        FOUR_G = HOST + "/api/v3/devices/4g";
        FOUR_G_WEEKUSED = HOST + "/api/v3/devices/4g/week_used";
        H5_ORDER_URL = HOST + "/api/v3/cloud/order";
        AUTHORIZE_URLS = HOST + "/api/v3/cloud/authorize";
        ALARM_EXIST_BY_STATUS = HOST + "/api/v3/alarms/exist";
        MODYFY_DEV_ALARM_TYPE = HOST + "/api/v3/alarms/type";
        SENSOR_HISTORY = HOST + "/api/v3/sensors/history";
        PONINT_BIND_UPLOAD = HOST + "/api/v3/points/bind";
        POINT_LOGIN_UPLOAD = HOST + "/api/v3/points/register";
        PONINT_VIDEO_UPLOAD = HOST + "/api/v3/points/video";
    }
}
