// Stand-in for the camera SDK's MNJni (MNSDK, a native SDK not available here). Each device is a
// StandInCamera kept in memory by serial: the synchronous config calls answer at once with JSON
// built from its state, and tunnel requests are answered on the SDK's own thread through
// MNEtsTtunelProcessor. An offline camera answers nothing: config calls return null (what a
// timeout gives) and tunnel requests get no reply.
package MNSDK;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MNJni {

    // Session and binding (home screen): the account the SDK is signed in with, and the bind
    // answers sent back to cameras that asked to be bound, by serial.
    private static volatile boolean initialized;
    private static volatile String loginUser, loginToken, loginDomain, loginArea;
    private static final java.util.Map<String, String> bindAnswers = new java.util.concurrent.ConcurrentHashMap<>();

    public static void Init() {
        initialized = true;
    }

    public static int Login(String userId, String accessToken, String domain, String areaCode) {
        initialized = true;
        loginUser = userId;
        loginToken = accessToken;
        loginDomain = domain;
        loginArea = areaCode;
        return 0;
    }

    public static void Logout() {
        loginUser = loginToken = loginDomain = loginArea = null;
    }

    /** The signed-in user id, or null when logged out. */
    public static String LoginUser() {
        return loginUser;
    }

    public static void ResponseBindDevice(String sn, String json, int result) {
        bindAnswers.put(sn, json);
    }

    /** What the app answered to sn's last bind request, or null. */
    public static String BindAnswer(String sn) {
        return bindAnswers.get(sn);
    }

    /** Takes a cover picture on the camera: {deviceSn, imgUrl, imgUrls:[]}, null when it is offline. */
    public static String SdkCapturePicture(String sn) {
        StandInCamera camera = StandInCamera.get(sn);
        if (!camera.isOnline()) return null;
        return "{\"deviceSn\":\"" + sn + "\",\"imgUrl\":\"covers/" + sn + "/" + System.currentTimeMillis() + ".jpg\",\"imgUrls\":[]}";
    }

    /** One thread, so a device's replies keep the order of its requests. */
    private static final ExecutorService tunnel = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "MNEtsTunnel");
        thread.setDaemon(true);
        return thread;
    });

    // The servers a device reports to (the network details screen)
    public static class MNServerInfo {
        public String EtsIP;
        public String IdmIP;
        public String EtsDomain;
        public String IdmDomain;
        public int P2pType;
    }

    /** Fills info with the servers the device reports to and returns it; fields stay null for an offline device */
    public static MNServerInfo GetDeviceServerInfo(String sn, MNServerInfo info) {
        StandInCamera.get(sn).serverInfo(info);
        return info;
    }

    public static void RequestWithMsgTunnel(String sn, String jsonRpc) {
        tunnel.execute(() -> {
            StandInCamera camera = StandInCamera.get(sn);
            String reply = camera.isOnline() ? camera.tunnelRequest(jsonRpc) : null;
            if (reply != null) {
                MNEtsTtunelProcessor.getInstance().OnEtsTunnel(sn, reply, reply.length());
            }
        });
    }

    public static String RequestLanguageConfig(String sn, String json, int timeoutSec) {
        return config(sn, json, StandInCamera.LANGUAGE);
    }

    public static String GetVideoStandard(String sn, int timeoutSec) {
        return config(sn, "{\"method\":\"getConfig\"}", StandInCamera.VIDEO_STANDARD);
    }

    public static String RequestLocalesConfig(String sn, String json, int timeoutSec) {
        return config(sn, json, StandInCamera.DST_ENABLE);
    }

    public static String RequestMotionTrackConfig(String sn, String json, int timeoutSec) {
        return config(sn, json, StandInCamera.MOTION_TRACK);
    }

    /** The device's network state: {result, params:{ipAddr, wifiSignal, wifiId, deviceSn, linkMode}}. */
    public static String GetDeviceBaseInfo(String sn, int timeoutSec) {
        StandInCamera camera = StandInCamera.get(sn);
        return camera.isOnline() ? camera.baseInfo() : null;
    }

    private static String config(String sn, String json, String key) {
        StandInCamera camera = StandInCamera.get(sn);
        return camera.isOnline() ? camera.configRequest(json, key) : null;
    }
}
