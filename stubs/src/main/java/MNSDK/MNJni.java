// Stand-in for the camera SDK's MNJni (MNSDK, a native SDK not available here). Each device is a
// StandInCamera kept in memory by serial: the synchronous config calls answer at once with JSON
// built from its state, and tunnel requests are answered on the SDK's own thread through
// MNEtsTtunelProcessor. An offline camera answers nothing: config calls return null (what a
// timeout gives) and tunnel requests get no reply. Tasks (live, voice talk, TF card and cloud
// playback, downloads) are StandInTasks with their own non-zero handles; their callbacks go to
// every IMNVideoFace through MNVideoProcessor.
package MNSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MNJni {

    // Session and binding (home screen): the account the SDK is signed in with, and the bind
    // answers sent back to cameras that asked to be bound, by serial.
    private static volatile boolean initialized;
    private static volatile String loginUser, loginToken, loginDomain, loginArea;
    private static final Map<String, String> bindAnswers = new ConcurrentHashMap<>();

    // Multi-screen: an NVR's channels 0..3, each with result true when a camera is on it; null
    // (what a timeout gives) when the NVR is offline.
    public static String GetNVRIPCInfo(String sn, int timeoutSec) {
        StandInCamera camera = StandInCamera.get(sn);
        if (!camera.isOnline()) return null;
        StringBuilder params = new StringBuilder();
        for (int channel = 0; channel < 4; channel++) {
            params.append(channel == 0 ? "" : ",").append("{\"channel\":").append(channel)
                    .append(",\"result\":").append(camera.channelHasIpc(channel)).append("}");
        }
        return "{\"result\":true,\"code\":2000,\"params\":[" + params + "]}";
    }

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

    // ---- nested types: the enums' ordinals are the values the SDK passes as ints ----

    public static class MNTaskType {
        public enum MNAV_TASK_TYPE_t { MTT_P2P_REALPLAY, MTT_P2P_SD_PLAYBACK, MTT_P2P_VOICE_TALK, MTT_CLOUD_ALARM }

        final int value;

        public MNTaskType(int value) {
            this.value = value;
        }
    }

    public static class MNOutputDataType {
        public enum MN_OUTPUT_DATA_TYPE { MODT_FFMPEG_YUV420 }

        public MNOutputDataType(int value) {
        }
    }

    public static class MNCloudTaskType {
        public enum MN_CLOUD_TASK_TYPE { MCTT_PLAY, MCTT_DOWNLOAD }

        final int value;

        public MNCloudTaskType(int value) {
            this.value = value;
        }
    }

    public static class MNTaskStatusCode {
        public enum MNTASK_STATUS_CODE_t {
            MNTS_UNINITIALIZED, MNTS_READY, MNTS_CONNECTING, MNTS_RUNNING, MNTS_PAUSED, MNTS_STOPPED,
            MNTS_DESTROYED, MNTS_DEVICE_OFFLINE, MNTS_CONNECT_FAILED
        }
    }

    public static class MNDeviceLinkStatusCode {
        public enum MNDEVICE_LINK_STATUS_CODE_t {
            MNP2P_SESSION_STATUS_UNEXIST, MNP2P_SESSION_STATUS_LINKING, MNP2P_SESSION_STATUS_LINKED,
            MNP2P_SESSION_STATUS_FAILED
        }
    }

    public static class MNSessionCtrlType {
        public enum MNSESSION_CTRL_TYPE_t { MNSCT_REAL_PLAY, MNSCT_QUERY_SD_CARD, MNSCT_YT }
    }

    public static class MN24CloudRecordInfo {
        final String url;
        final String startLocalTime;
        final String endLocalTime;

        public MN24CloudRecordInfo(String url, String startLocalTime, String endLocalTime) {
            this.url = url;
            this.startLocalTime = startLocalTime;
            this.endLocalTime = endLocalTime;
        }
    }

    // ---- links: a link to an online camera is made at once; one to an offline camera fails ----

    private static final Map<String, MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t> links = new ConcurrentHashMap<>();

    public static void LinkToDevice(String sn, boolean isShare) {
        links.put(sn, StandInCamera.get(sn).isOnline()
                ? MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED
                : MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_FAILED);
    }

    public static void DestroyLink(String sn) {
        links.remove(sn);
    }

    public static int GetDeviceLinkStatus(String sn) {
        MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t status = links.get(sn);
        if (status == MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED
                && !StandInCamera.get(sn).isOnline()) {
            status = MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_FAILED;
        }
        return (status == null ? MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_UNEXIST : status).ordinal();
    }

    /** 0 when no linked camera is online (the network is down), 1 otherwise. */
    public static int GetP2pConnectionStatus() {
        for (Map.Entry<String, MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t> link : links.entrySet()) {
            if (StandInCamera.get(link.getKey()).isOnline()) return 1;
        }
        return 0;
    }

    // ---- tasks ----

    public static long PrepareTask(MNTaskType type, long userData) {
        return new StandInTask(type.value).handle;
    }

    /** A live task: the camera sn's channel in stream 0 (HD) or 1 (fluent). */
    public static void ConfigRealPlayTask(long h, String sn, int channelId, int stream, MNOutputDataType type) {
        StandInTask task = StandInTask.get(h);
        if (task == null) return;
        task.sn = sn;
        task.channel = channelId;
        task.stream = stream;
    }

    public static void ConfigVoiceTalkTask(long h, String sn, int channelId) {
        StandInTask task = StandInTask.get(h);
        if (task == null) return;
        task.sn = sn;
        task.channel = channelId;
    }

    /** A cloud alarm video, played or downloaded; its length follows its size, 16 KB a second. */
    public static void ConfigCloudAlarmTask(long h, String url, int offset, int fileSize, MNOutputDataType type,
                                            MNCloudTaskType cloudType) {
        StandInTask task = StandInTask.get(h);
        if (task == null) return;
        task.urls = new String[]{url};
        task.start = System.currentTimeMillis() / 1000 * 1000;
        task.end = task.start + Math.max(1, fileSize / 16000) * 1000L;
        task.position = task.start;
        task.download = cloudType.value == MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_DOWNLOAD.ordinal();
    }

    /** 24-hour cloud recording from startLocal to endLocal over the given recordings. */
    public static void Config24HCloudRecordAutoTask(long h, MN24CloudRecordInfo[] recs, String startLocal,
                                                    String endLocal, MNOutputDataType type, MNCloudTaskType cloudType) {
        StandInTask task = StandInTask.get(h);
        if (task == null || recs == null) return;
        String[] urls = new String[recs.length];
        for (int i = 0; i < recs.length; i++) urls[i] = recs[i].url;
        task.urls = urls;
        task.start = StandInTask.parse(startLocal);
        task.end = StandInTask.parse(endLocal);
        task.position = task.start;
        task.download = cloudType.value == MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_DOWNLOAD.ordinal();
    }

    public static void Change24CloudRecordAutoPlayTime(long h, String startLocal, String endLocal) {
        StandInTask task = StandInTask.get(h);
        if (task != null) task.seek(StandInTask.parse(startLocal), StandInTask.parse(endLocal));
    }

    /** TF card playback of the camera's recordings from start to end. */
    public static void ConfigPlayBackTask(long h, String sn, String start, String end, int alarmIndex, int channelId,
                                          int stream, MNOutputDataType type) {
        StandInTask task = StandInTask.get(h);
        if (task == null) return;
        task.sn = sn;
        task.channel = channelId;
        task.start = StandInTask.parse(start);
        task.end = StandInTask.parse(end);
        task.position = task.start;
    }

    public static int StartTask(long h) {
        StandInTask task = StandInTask.get(h);
        return task == null ? -1 : task.start();
    }

    public static void PauseTask(long h) {
        StandInTask task = StandInTask.get(h);
        if (task != null) task.pause(true);
    }

    public static void ResumeTask(long h) {
        StandInTask task = StandInTask.get(h);
        if (task != null) task.pause(false);
    }

    /** Destroys the task (any handle, 0 too) and answers 0; no status follows. */
    public static int DestroyTask(long h) {
        Mp4RecordManager.getInstance().stopRecord(h);
        return StandInTask.destroy(h);
    }

    public static int GetTaskType(long h) {
        StandInTask task = StandInTask.get(h);
        return task == null ? -1 : task.type;
    }

    public static String GetTaskDeviceSn(long h) {
        String sn = StandInTask.deviceSn(h);
        return sn != null ? sn : sessions.get(h);
    }

    public static int SwitchStreamMode(long h, int channelId, int stream) {
        StandInTask task = StandInTask.get(h);
        return task != null && task.setStream(stream) ? 0 : -1;
    }

    public static void StartVoiceTalk(long h) {
        StandInTask task = StandInTask.get(h);
        if (task != null) task.setVoice(true);
    }

    public static void StopVoiceTalk(long h) {
        StandInTask task = StandInTask.get(h);
        if (task != null) task.setVoice(false);
    }

    /** Voice from the phone's microphone, played by the camera while its talk is on. */
    public static void SendVoiceTalkData(long h, byte[] pcm, int length) {
        StandInTask task = StandInTask.get(h);
        if (task != null && task.isVoiceOn() && StandInCamera.get(task.sn).isOnline()) {
            StandInCamera.get(task.sn).playVoice(length);
        }
    }

    /** A pan-tilt command of StandInCamera.ptz for the camera of task h; its reply comes as MNSCT_YT. */
    public static void PTZControl(long h, int channelId, int command, String point) {
        StandInTask task = StandInTask.get(h);
        if (task == null || !StandInCamera.get(task.sn).isOnline()) return;
        String reply = StandInCamera.get(task.sn).ptz(command, point);
        if (reply != null) {
            tunnel.execute(() -> MNVideoProcessor.getInstance().OnSessionCtrl(h, channelId,
                    MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_YT.ordinal(), reply));
        }
    }

    // ---- TF card ----

    /** Session handles of SD-card queries, by the device they asked. */
    private static final Map<Long, String> sessions = new ConcurrentHashMap<>();

    /**
     * Asks the card for its recordings between start and end; the answer comes as MNSCT_QUERY_SD_CARD
     * on a session handle of its own. -1 when the device is not linked.
     */
    public static int QueryMicroSDCardAlarms(String sn, int ch, int startIndex, int max, int stream, String start,
                                             String end) {
        if (GetDeviceLinkStatus(sn) != MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED.ordinal()) {
            return -1;
        }
        long session = StandInTask.newHandle();
        sessions.put(session, sn);
        String reply = StandInCamera.get(sn).querySdCardAlarms(start, end);
        tunnel.execute(() -> MNVideoProcessor.getInstance().OnSessionCtrl(session, ch,
                MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_QUERY_SD_CARD.ordinal(), reply));
        return 0;
    }

    /** Downloads the card's recording from start to end into mp4Path; its statuses carry the progress. */
    public static long DownloadPlayBackVideo(String sn, String start, String end, int alarmIndex, int ch, int stream,
                                             String mp4Path) {
        StandInTask task = new StandInTask(MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_SD_PLAYBACK.ordinal());
        task.sn = sn;
        task.channel = ch;
        task.stream = stream;
        task.start = StandInTask.parse(start);
        task.end = StandInTask.parse(end);
        task.position = task.start;
        task.download = true;
        task.mp4Path = mp4Path;
        Mp4RecordManager.getInstance().startRecordTo(task.handle, mp4Path);
        task.start();
        return task.handle;
    }

    // ---- pictures ----

    /** A YUV420P frame as a 24-bit bottom-up BMP (54-byte header, then BGR rows) in out. */
    public static int YUV420P2BMP(int w, int h, byte[] yuv420p, byte[] out) {
        if (yuv420p == null || out == null || yuv420p.length < w * h * 3 / 2 || out.length < w * h * 3 + 54) return -1;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(out, 0, 54).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 'B').put((byte) 'M').putInt(w * h * 3 + 54).putInt(0).putInt(54)
                .putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0)
                .putInt(w * h * 3).putInt(2835).putInt(2835).putInt(0).putInt(0);
        int uBase = w * h;
        int vBase = uBase + w * h / 4;
        for (int row = 0; row < h; row++) {
            int at = 54 + (h - 1 - row) * w * 3;
            for (int col = 0; col < w; col++) {
                int c = (yuv420p[row * w + col] & 0xff) - 16;
                int d = (yuv420p[uBase + (row / 2) * (w / 2) + col / 2] & 0xff) - 128;
                int e = (yuv420p[vBase + (row / 2) * (w / 2) + col / 2] & 0xff) - 128;
                out[at++] = clip((298 * c + 516 * d + 128) >> 8);
                out[at++] = clip((298 * c - 100 * d - 208 * e + 128) >> 8);
                out[at++] = clip((298 * c + 409 * e + 128) >> 8);
            }
        }
        return 0;
    }

    private static byte clip(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
