// Stand-in for the camera SDK's tasks (MNSDK, a native SDK not available here): one task of
// MNJni, by its handle. A playing task sends plain solid-colour YUV420P frames at a steady rate to
// every IMNVideoFace (with 8 kHz PCM sound for live); a download runs as fast as it can into an
// mp4 file through Mp4RecordManager. Statuses come in the order READY, CONNECTING, then RUNNING
// (or DEVICE_OFFLINE / CONNECT_FAILED), PAUSED on pause, STOPPED at the end of a recording.
package MNSDK;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class StandInTask {
    static final int FPS = 10;
    /** Frame sizes: HD (stream 0) and fluent (stream 1). */
    static final int[][] SIZES = {{160, 96}, {80, 48}};
    /** Seconds of recording one download tick covers. */
    private static final int DOWNLOAD_STEP = 5;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, StandInTask> tasks = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService clock = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "MNTask");
        thread.setDaemon(true);
        return thread;
    });

    final long handle = newHandle();
    final int type;
    String sn;
    int channel;
    int stream;
    boolean download;
    /** Playback span in ms since the epoch, and where playback is; live has end 0. */
    long start;
    long end;
    long position;
    /** Cloud recordings: their URLs; empty for live and TF. */
    String[] urls = new String[0];
    String mp4Path;
    private boolean paused;
    private boolean voice;
    private long totalFlow;
    private ScheduledFuture<?> ticking;

    StandInTask(int type) {
        this.type = type;
        tasks.put(handle, this);
    }

    /** A handle no task has had; sessions (SD-card queries) take theirs from here too. */
    static long newHandle() {
        return nextHandle.getAndIncrement();
    }

    static StandInTask get(long handle) {
        return tasks.get(handle);
    }

    /** Removes the task and stops its clock; the SDK answers 0 (destroyed) for any handle. */
    static int destroy(long handle) {
        StandInTask task = tasks.remove(handle);
        if (task != null) {
            task.stop();
        }
        return 0;
    }

    static String deviceSn(long handle) {
        StandInTask task = tasks.get(handle);
        return task == null ? null : task.sn;
    }

    static Iterable<StandInTask> all() {
        return tasks.values();
    }

    private synchronized void stop() {
        if (ticking != null) ticking.cancel(false);
        ticking = null;
    }

    private void status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t code, float progress) {
        MNVideoProcessor.getInstance().OnTaskStatus(handle, code.ordinal(), progress);
    }

    /** Starts the task on the SDK's clock; 0 when it was configured, -1 otherwise. */
    synchronized int start() {
        if (sn == null && urls.length == 0) return -1;
        if (ticking != null) return 0;
        ticking = clock.schedule(this::connect, 0, TimeUnit.MILLISECONDS);
        return 0;
    }

    private void connect() {
        status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY, 0);
        status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING, 0);
        MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t failure = failure();
        if (failure != null) {
            status(failure, 0);
            return;
        }
        status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING, progress());
        synchronized (this) {
            if (ticking == null) return;
            long period = download ? 20 : 1000 / FPS;
            ticking = clock.scheduleAtFixedRate(this::tick, period, period, TimeUnit.MILLISECONDS);
        }
    }

    /** Why the task cannot run: the camera offline, no recording on the card, a cloud file not found. */
    private MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t failure() {
        if (urls.length > 0) {
            for (String url : urls) {
                if (!fetch(url)) return MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED;
            }
            return null;
        }
        StandInCamera camera = StandInCamera.get(sn);
        if (!camera.isOnline()) return MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE;
        if (type == 1 && camera.recordingAt(format(start)) == null) {
            return MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED;
        }
        if (type == 0 && !camera.channelHasIpc(channel)) {
            MNVideoProcessor.getInstance().OnSessionCtrl(handle, channel,
                    MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_REAL_PLAY.ordinal(),
                    "{\"params\":{\"channel\":" + channel + ",\"code\":1}}");
            return null;
        }
        return null;
    }

    /** Reads the whole cloud file: the recording is there when it can be read. */
    private static boolean fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) >= 0) {
                // the stand-in plays plain frames, the file's bytes are only read
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private float progress() {
        return end <= start ? 0 : (position - start) / (float) (end - start);
    }

    synchronized void pause(boolean pause) {
        if (paused == pause || ticking == null) return;
        paused = pause;
        status(pause ? MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED
                : MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING, progress());
    }

    synchronized boolean setStream(int stream) {
        if (type != 0 || ticking == null || stream < 0 || stream > 1) return false;
        this.stream = stream;
        return true;
    }

    synchronized void setVoice(boolean on) {
        voice = on;
    }

    synchronized boolean isVoiceOn() {
        return voice;
    }

    /** Plays the span [start, end] from its start again (24-hour recording's change of time). */
    synchronized void seek(long start, long end) {
        this.start = start;
        this.end = end;
        position = start;
        status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING, 0);
    }

    private void tick() {
        long at;
        synchronized (this) {
            if (paused || ticking == null) return;
            at = end == 0 ? System.currentTimeMillis() : position;
            if (end != 0 && position >= end) {
                stop();
                finish();
                return;
            }
            position += download ? DOWNLOAD_STEP * 1000L : 1000L / FPS;
        }
        if (type == 0 && !StandInCamera.get(sn).channelHasIpc(channel)) return;
        frame(at);
        if (download) {
            status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING, Math.min(1f, progress()));
        }
    }

    private void finish() {
        if (mp4Path != null) {
            Mp4RecordManager.getInstance().stopRecord(handle);
        }
        status(MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED, 1);
    }

    /** A solid frame whose colour tells the kind of task: live HD, live fluent, TF card, cloud. */
    private void frame(long at) {
        int[] size = SIZES[type == 0 ? stream : 0];
        int w = size[0];
        int h = size[1];
        int[][] colours = {{41, 240, 110}, {144, 54, 34}, {170, 166, 16}, {84, 184, 255}};
        int[] yuv = type == 0 ? colours[stream] : type == 1 ? colours[2] : colours[3];
        byte[] y = filled(w * h, yuv[0]);
        byte[] u = filled(w * h / 4, yuv[1]);
        byte[] v = filled(w * h / 4, yuv[2]);
        int flow = w * h * 3 / 2;
        totalFlow += flow;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        int[] fields = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND)};
        Mp4RecordManager.getInstance().frame(handle, y, u, v);
        if (!download) {
            MNVideoProcessor.getInstance().OnVideoDataByte(handle, channel, y, u, v, w, h, FPS, fields,
                    (long) flow * FPS, totalFlow);
            if (type == 0) {
                // 100 ms of a quiet 8 kHz PCM16 tone
                byte[] pcm = new byte[1600];
                for (int i = 0; i < pcm.length; i += 2) {
                    short sample = (short) (1000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 8000.0));
                    pcm[i] = (byte) sample;
                    pcm[i + 1] = (byte) (sample >> 8);
                }
                MNVideoProcessor.getInstance().OnAudioDataByte(handle, channel, pcm);
            }
        }
    }

    private static byte[] filled(int length, int value) {
        byte[] plane = new byte[length];
        java.util.Arrays.fill(plane, (byte) value);
        return plane;
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }
}
