// Stand-in for the camera SDK's MNJni (MNSDK, a native SDK not available here). Each device is a
// StandInCamera kept in memory by serial: the synchronous config calls answer at once with JSON
// built from its state, and tunnel requests are answered on the SDK's own thread through
// MNEtsTtunelProcessor. An offline camera answers nothing: config calls return null (what a
// timeout gives) and tunnel requests get no reply.
package MNSDK;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MNJni {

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
