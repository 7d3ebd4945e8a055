// Stand-in for a camera reached through the camera SDK (MNSDK, a native SDK not available here): one
// device's state, kept in memory by serial, and its answers to the requests MNJni passes on. Tests
// and the start command set a camera up through its own methods (TF card, recordings, network,
// online).
package MNSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StandInCamera {
    static final String LANGUAGE = "Language";
    static final String VIDEO_STANDARD = "VideoStandard";
    static final String DST_ENABLE = "DSTEnable";
    static final String MOTION_TRACK = "MotionTrack";

    private static final Map<String, StandInCamera> cameras = new ConcurrentHashMap<>();
    /** Storage device pointers, unique across cameras as addresses would be. */
    private static final AtomicLong nextPointer = new AtomicLong(0x10000);

    private final String sn;
    private boolean online = true;
    /** The settings read and written by getConfig/setConfig, under their JSON names. */
    private final Map<String, Object> settings = new HashMap<>();
    private String ipAddr = "192.168.1.64";
    private String wifiId = "StandInWifi";
    private int wifiSignal = 80;
    private int linkMode = 1;
    /** TF card: name null means no card; state may be null; file systems null means no partition table. */
    private String tfName;
    private String tfState;
    private String[] tfFileSystems;
    private boolean tfFormatSupported = true;
    private final Set<Long> openPointers = new HashSet<>();
    /** Recordings on the card: {start, end, video type}, times as "yyyy-MM-dd HH:mm:ss". */
    private final List<Object[]> recordings = new ArrayList<>();
    /** Pan and tilt steps from the centre, each within +-PTZ_LIMIT; presets by index, {pan, tilt}. */
    static final int PTZ_LIMIT = 3;
    private int pan;
    private int tilt;
    private final Map<String, int[]> presets = new HashMap<>();
    /** NVR channels that have no IPC behind them. */
    private final Set<Integer> emptyChannels = new HashSet<>();
    /** Bytes of voice the camera has played from the app's talk. */
    private long voiceBytes;

    // RTSP (the RTSP settings screen's tunnel requests) and the servers the device reports to
    private boolean rtspEnable;
    private final String rtspUser = "admin";
    private String rtspPwd = "admin";

    /** The setting system the device keeps, for userManager and configManager requests; null for others */
    private JSONObject rtspCall(JSONObject req, JSONObject reply) throws JSONException {
        JSONObject params = req.optJSONObject("params");
        String name = params == null ? "" : params.optString("name");
        switch (req.optString("method")) {
            case "userManager.GetRtspUser":
                return reply.put("result", true).put("params", new JSONObject().put("userName", rtspUser).put("pwd", rtspPwd));
            case "userManager.SetRtspPassword":
                String pwd = params == null ? "" : params.optString("pwd");
                boolean set = params != null && rtspUser.equals(params.optString("userName")) && !pwd.isEmpty();
                if (set) rtspPwd = pwd;
                return reply.put("result", set);
            case "configManager.getConfig":
                if ("RTSP.Enable".equals(name)) return reply.put("result", true).put("params", new JSONObject().put("table", rtspEnable));
                if (!"Network".equals(name)) return reply.put("result", false);
                String adapter = linkMode == 2 ? "eth0" : "wlan0";
                JSONObject table = new JSONObject().put("DefaultInterface", adapter)
                        .put(adapter, new JSONObject().put("IPAddress", ipAddr));
                return reply.put("result", true).put("params", new JSONObject().put("table", table));
            case "configManager.setConfig":
                Object enable = params == null ? null : params.opt("table");
                boolean valid = "RTSP.Enable".equals(name) && enable instanceof Boolean;
                if (valid) rtspEnable = (Boolean) enable;
                return reply.put("result", valid);
            default:
                return null;
        }
    }

    /** Fills in the servers the camera reports to, the cloud the app's server setting names; none when offline */
    synchronized void serverInfo(MNJni.MNServerInfo info) {
        String server = System.getProperty("pelrolix.server");
        if (!online || server == null) return;
        try {
            String host = java.net.URI.create(server).getHost();
            info.EtsDomain = info.IdmDomain = host;
            info.EtsIP = info.IdmIP = java.net.InetAddress.getByName(host).getHostAddress();
        } catch (java.io.IOException | IllegalArgumentException e) {
            info.EtsIP = info.IdmIP = null;
        }
    }

    // ---- Sound-wave pairing: a camera reset for pairing is offline and listens; the pairing sound
    // carries one hex digit per tone (50 ms, digit i on 4000 + 150 i Hz), each field as its byte
    // length then its UTF-8 bytes. Wi-Fi payload: name and password; user payload: the user. Once
    // it has heard both, it joins the Wi-Fi, comes online and asks to be bound. ----
    static final int PAIR_TONE_MS = 50;
    private boolean pairing;
    private String heardSsid;
    private String heardUser;
    private String vn = "V1.0.0";

    /** Reset for pairing (the light blinks): offline, listening for the pairing sound. */
    public synchronized void resetForPairing() {
        pairing = true;
        online = false;
        heardSsid = heardUser = null;
    }

    /** The user the camera heard it is to be bound to, or null. */
    public synchronized String getHeardUser() {
        return heardUser;
    }

    /** Sound played in the room (16-bit mono PCM): every camera listening for pairing hears it. */
    public static void hear(short[] pcm, int rate) {
        List<String> fields = decodeFields(pcm, rate);
        for (StandInCamera camera : cameras.values()) {
            camera.heard(fields);
        }
    }

    private void heard(List<String> fields) {
        String sn;
        synchronized (this) {
            if (!pairing || fields == null) return;
            if (fields.size() == 2) {
                heardSsid = fields.get(0);
            } else if (fields.size() == 1 && heardSsid != null) {
                heardUser = fields.get(0);
                pairing = false;
                online = true;
                wifiId = heardSsid;
            }
            if (pairing) return;
            sn = this.sn;
        }
        MNBindDevProcessor.getInstance().OnRequestToBindDevice(
                "{\"deviceSn\":\"" + sn + "\",\"vn\":\"" + vn + "\",\"bindState\":0}");
    }

    /** The fields in the sound, or null when it is no well-formed pairing sound. */
    static List<String> decodeFields(short[] pcm, int rate) {
        int toneLen = rate * PAIR_TONE_MS / 1000;
        StringBuilder hex = new StringBuilder();
        for (int start = 0; start + toneLen <= pcm.length; start += toneLen) {
            int best = 0;
            double bestPower = -1;
            for (int digit = 0; digit < 16; digit++) {
                double power = goertzel(pcm, start, toneLen, 4000 + 150 * digit, rate);
                if (power > bestPower) {
                    bestPower = power;
                    best = digit;
                }
            }
            hex.append(Character.forDigit(best, 16));
        }
        List<String> fields = new ArrayList<>();
        int at = 0;
        while (at + 2 <= hex.length()) {
            int len = Integer.parseInt(hex.substring(at, at + 2), 16);
            if (at + 2 + 2 * len > hex.length()) return null;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(at + 2 + 2 * i, at + 4 + 2 * i), 16);
            }
            fields.add(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
            at += 2 + 2 * len;
        }
        return at == hex.length() ? fields : null;
    }

    private static double goertzel(short[] pcm, int start, int len, int freq, int rate) {
        double coeff = 2 * Math.cos(2 * Math.PI * freq / rate);
        double s1 = 0, s2 = 0;
        for (int i = start; i < start + len; i++) {
            double s0 = pcm[i] + coeff * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }

    private StandInCamera(String sn) {
        this.sn = sn;
        settings.put(LANGUAGE, "English");
        settings.put(VIDEO_STANDARD, "PAL");
        settings.put(DST_ENABLE, false);
        settings.put(MOTION_TRACK, false);
    }

    /** The camera with this serial, made with factory settings on first use. */
    public static StandInCamera get(String sn) {
        return cameras.computeIfAbsent(sn, StandInCamera::new);
    }

    public synchronized boolean isOnline() {
        return online;
    }

    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    public synchronized void setVideoStandard(String standard) {
        settings.put(VIDEO_STANDARD, standard);
    }

    public synchronized void setNetwork(String wifiId, int wifiSignal, int linkMode, String ipAddr) {
        this.wifiId = wifiId;
        this.wifiSignal = wifiSignal;
        this.linkMode = linkMode;
        this.ipAddr = ipAddr;
    }

    /** Inserts a card in the given state ("Running", "Error", null...) with these partitions' file systems. */
    public synchronized void insertTfCard(String state, String... fileSystems) {
        tfName = "sd0";
        tfState = state;
        tfFileSystems = fileSystems.length == 0 ? null : fileSystems;
    }

    public synchronized void removeTfCard() {
        tfName = null;
        openPointers.clear();
    }

    public synchronized void setTfFormatSupported(boolean supported) {
        tfFormatSupported = supported;
    }

    public synchronized void addRecording(String start, String end, int videoType) {
        recordings.add(new Object[]{start, end, videoType});
    }

    /**
     * The card's answer to an SD-card query: the recordings overlapping [start, end],
     * {"found":n,"info":[{starttime, endtime, videotype, number, index}]}, index being the
     * recording's place on the card and number its place in this answer.
     */
    public synchronized String querySdCardAlarms(String start, String end) {
        JSONArray info = new JSONArray();
        try {
            for (int i = 0; tfName != null && i < recordings.size(); i++) {
                Object[] rec = recordings.get(i);
                if (((String) rec[1]).compareTo(start) <= 0 || ((String) rec[0]).compareTo(end) >= 0) continue;
                info.put(new JSONObject().put("starttime", rec[0]).put("endtime", rec[1])
                        .put("videotype", rec[2]).put("number", info.length() + 1).put("index", i));
            }
            return new JSONObject().put("found", info.length()).put("info", info).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The recording on the card holding the moment time, or null. */
    synchronized Object[] recordingAt(String time) {
        for (int i = 0; tfName != null && i < recordings.size(); i++) {
            Object[] rec = recordings.get(i);
            if (((String) rec[0]).compareTo(time) <= 0 && ((String) rec[1]).compareTo(time) > 0) return rec;
        }
        return null;
    }

    public synchronized void setChannelHasIpc(int channel, boolean hasIpc) {
        if (hasIpc) emptyChannels.remove(channel); else emptyChannels.add(channel);
    }

    synchronized boolean channelHasIpc(int channel) {
        return !emptyChannels.contains(channel);
    }

    /** {pan, tilt}: steps from the centre. */
    public synchronized int[] getPanTilt() {
        return new int[]{pan, tilt};
    }

    public synchronized long getVoiceBytes() {
        return voiceBytes;
    }

    synchronized void playVoice(int length) {
        voiceBytes += length;
    }

    /**
     * One pan-tilt command; returns the reply {"value","result"} or null when none is due. Moves
     * (0 up, 2 down, 4 left, 6 right) answer only at the border; 25 is the reset to the centre;
     * presets 1..6 are set with 30 + 2(i-1), gone to with 31 + 2(i-1), deleted with 69 + i.
     */
    synchronized String ptz(int command, String point) {
        int value = command;
        boolean result = true;
        if (command <= 6) {
            int dPan = command == 4 ? -1 : command == 6 ? 1 : 0;
            int dTilt = command == 0 ? 1 : command == 2 ? -1 : 0;
            if (Math.abs(pan + dPan) > PTZ_LIMIT || Math.abs(tilt + dTilt) > PTZ_LIMIT) {
                return reply(value, true);
            }
            pan += dPan;
            tilt += dTilt;
            return null;
        }
        int index;
        try {
            index = Integer.parseInt(point);
        } catch (NumberFormatException e) {
            index = 0;
        }
        if (command == 25) {
            pan = 0;
            tilt = 0;
        } else if (command == 30) {
            value = 30 + 2 * (index - 1);
            result = index >= 1 && index <= 6;
            if (result) presets.put(point, new int[]{pan, tilt});
        } else if (command == 31) {
            value = 31 + 2 * (index - 1);
            int[] at = presets.get(point);
            result = at != null;
            if (result) {
                pan = at[0];
                tilt = at[1];
            }
        } else {
            value = 69 + index;
            result = presets.remove(point) != null;
        }
        return reply(value, result);
    }

    private static String reply(int value, boolean result) {
        return "{\"value\":" + value + ",\"result\":" + result + "}";
    }

    /** getConfig / setConfig of one setting; a set must carry a value of the setting's type. */
    synchronized String configRequest(String request, String key) {
        try {
            JSONObject req = new JSONObject(request);
            String method = req.optString("method");
            JSONObject reply = new JSONObject();
            if ("getConfig".equals(method)) {
                return reply.put("result", true).put("params", new JSONObject().put(key, settings.get(key))).toString();
            }
            JSONObject params = req.optJSONObject("params");
            Object value = params == null ? null : params.opt(key);
            boolean valid = "setConfig".equals(method) && value != null
                    && value.getClass() == settings.get(key).getClass() && !"".equals(value);
            if (valid) {
                settings.put(key, value);
            }
            return reply.put("result", valid).toString();
        } catch (JSONException e) {
            return "{\"result\":false}";
        }
    }

    synchronized String baseInfo() {
        try {
            JSONObject params = new JSONObject().put("ipAddr", ipAddr).put("wifiSignal", wifiSignal)
                    .put("wifiId", wifiId).put("deviceSn", sn).put("linkMode", linkMode);
            return new JSONObject().put("result", true).put("params", params).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply to one JSON-RPC request; a system.multicall answers each call as a string in params. */
    synchronized String tunnelRequest(String request) {
        try {
            JSONObject req = new JSONObject(request);
            if (!"system.multicall".equals(req.optString("method"))) {
                return tunnelCall(req).toString();
            }
            JSONArray calls = req.getJSONArray("params");
            JSONArray replies = new JSONArray();
            for (int i = 0; i < calls.length(); i++) {
                replies.put(tunnelCall(calls.getJSONObject(i)).toString());
            }
            return new JSONObject().put("id", req.opt("id")).put("result", true).put("params", replies).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject tunnelCall(JSONObject req) throws JSONException {
        JSONObject reply = new JSONObject().put("id", req.opt("id"));
        JSONObject rtspReply = rtspCall(req, reply);
        if (rtspReply != null) return rtspReply;
        JSONObject params = req.optJSONObject("params");
        long pointer = params == null ? 0 : params.optLong("pointer");
        switch (req.optString("method")) {
            case "storage.getDeviceNames":
                return reply.put("result", true).put("params", tfName == null ? JSONObject.NULL : new JSONArray().put(tfName));
            case "magicBox.getProductDefinition":
                if (params == null || !"SDcardInit".equals(params.optString("name"))) break;
                return reply.put("result", true).put("params", new JSONObject().put("definition", tfFormatSupported));
            case "storage.getDevice":
                if (tfName == null || params == null || !tfName.equals(params.optString("name"))) break;
                pointer = nextPointer.getAndIncrement();
                openPointers.add(pointer);
                return reply.put("result", pointer);
            case "devStorage.getDeviceInfo":
                if (!openPointers.contains(pointer)) break;
                JSONObject device = new JSONObject().put("state", tfState);
                if (tfFileSystems != null) {
                    JSONArray partitions = new JSONArray();
                    for (String fileSystem : tfFileSystems) {
                        partitions.put(new JSONObject().put("fileSystem", fileSystem));
                    }
                    device.put("partitions", partitions);
                }
                return reply.put("result", true).put("params", new JSONObject().put("device", device));
            case "devStorage.releaseDevice":
                return reply.put("result", openPointers.remove(pointer));
            default:
                break;
        }
        return reply.put("result", false);
    }
}
