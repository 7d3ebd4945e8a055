/*
 * Static fields shared across the app: the signed-in session, the server domain, device type
 * names, flags and values passed between screens, an audio format and the folders on external
 * storage.
 */
package com.pelrolix.camera.utils;

import android.media.AudioFormat;
import android.os.Environment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's shared values: the session, server names, device types, add-device statistics and file paths */
public class Constants {

    /** click guard: screens set it false while a click is handled */
    public static boolean ISCLICK = true;

    /**
     * Empty until sign-in. The helpers send it as the access_token header, and
     * FirebasePushReceiver treats an empty value as signed out and skips push registration.
     */
    public static String access_token = "";
    public static String USER_ID = "";
    public static String userid = "";
    public static String userName = "";
    public static String system_language = "";
    public static String session = "";
    public static String infoImageUrl = "";

    public static final String LOGINFILENAME = "login_server";
    public static final String SEVERDOMAIN = "us.pelrolix.com";
    /** second base URL, of the account pages (phone and e-mail password reset) */
    public static String TempHostUrl = "https://" + SEVERDOMAIN;

    public static final String TYPE_N2 = "N2";
    public static final String TYPE_DOORBELL = "DOORBELL";
    public static final String TYPE_NVR = "NVR";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_N2S = "N2S";
    public static final String TYPE_CLOUDHEAD = "CLOUDHEAD";
    public static final String TYPE_BOX = "BOX";
    public static final String TYPE_P2 = "P2";
    public static final String TYPE_SENSOR = "SENSOR";
    public static String TYPE_P2_SN = "";

    public static String sn = "";
    public static String VN = "";
    public static double Lon;
    public static double Lat;
    public static int deviceType;
    public static int netWakeType = 1;

    public static int add_type;
    public static long click_add_time;
    public static long click_send_time;
    public static int send_num;
    public static boolean receive;

    public static boolean isSDKETSCallBack;
    public static boolean isUpdateApk;
    public static boolean isClickScan;
    public static boolean isCountryClick;
    public static boolean isVideo;

    /**
     * A copy-on-write list, so one thread can read it while another changes it without a
     * ConcurrentModificationException.
     */
    public static final List<String> DEVLIST = new CopyOnWriteArrayList<>();

    /**
     * 8000 samples per second, mono, 16-bit PCM: 2 bytes a sample, so one second of audio is 16000
     * bytes.
     */
    public static int frequency = 8000;
    public static int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
    public static int audionEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Read once when the class loads, so every path below is fixed under the same folder on
     * external storage; ImagePath, for example, is that folder plus "image/".
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/PelrolixCamera/";
    public static String bindMp4Path = ROOT + "mp4/";
    public static String ImagePath = ROOT + "image/";
    public static String RecordPath = ROOT + "record/";
    public static String quickCloudPath = ROOT + "cloud/";
    public static String updateApk = ROOT + "apk";
}
