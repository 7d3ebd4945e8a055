/*
 * Drives PrilaLixPlayControl on a Robolectric activity through live view, capture, recording,
 * stream and sound switches, talk, pan-tilt moves, NVR channels, cloud alarm videos and pictures,
 * 24-hour cloud records and TF card playback. Device records are built from JSON with Gson.
 * StandInCamera objects fetched by serial number seed recordings, cards and channels, and report
 * voice bytes and pan-tilt position. The CloudCase server serves files by URL. The listener is a
 * dynamic proxy that stores each call's arguments under its method name in heard. Results arrive
 * off the test thread, so every check waits through until.
 */
package com.prilalix.player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.bean.Record24Bean;
import com.pelrolix.camera.opengl.AudioTrackManager;
import com.pelrolix.camera.presenter.CloudCase;
import com.vallavel.ruler.bean.TimeSlot;
import com.vallavel.ruler.utils.RulerCardCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import MNSDK.MNJni;
import MNSDK.StandInCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's jobs through its public calls, as a host screen makes them, with the camera and cloud stand-ins */
public class PlayControlJobsTest extends CloudCase {
    private PrilaLixPlayControl control;
    /** The last arguments of each listener call, by its name */
    private final Map<String, Object[]> heard = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    @Before
    public void hostScreen() {
        // The activity is set up first so the control's views and main looper exist; a call
        // without arguments is stored as an empty array because ConcurrentHashMap refuses null
        // values.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        control = new PrilaLixPlayControl(host);
        control.setPlayControlLinstener((MNPlayControlLinstener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MNPlayControlLinstener.class}, (p, m, a) -> heard.put(m.getName(), a == null ? new Object[0] : a)));
    }

    /**
     * Only sn, dev_name, type and authority are set; every other DevicesBean field keeps its Gson
     * default.
     */
    private DevicesBean device(String sn, int type, int authority) {
        return gson.fromJson("{\"sn\":\"" + sn + "\",\"dev_name\":\"cam\",\"type\":" + type + ",\"authority\":" + authority + "}", DevicesBean.class);
    }

    /**
     * Waits for the named call and removes it, so a later heard of the same name waits for a fresh
     * call instead of seeing this one again.
     */
    private Object[] heard(String call) {
        until(() -> heard.containsKey(call));
        return heard.remove(call);
    }

    /**
     * Links the device on channel 0, starts live play and returns only once the control reports a
     * running task.
     */
    private void live(String sn, int type) {
        control.setDeviceInfo(device(sn, type, 0), 0);
        control.startLive(0, 0);
        until(control::isRunning);
    }

    @Test
    public void liveViewShowsFramesCapturesRecordsSwitchesStreamAndSound() {
        live("live-1", 3);
        // The capture must return true and then report, through onCaptureEnd, an image file that
        // is not empty.
        assertTrue(control.screenCapture(false));
        assertTrue(((File) heard("onCaptureEnd")[0]).length() > 0);

        control.startAudio();
        assertEquals(true, heard("onAudioSwitchChanged")[0]);
        control.stopAudio();
        assertEquals(false, heard("onAudioSwitchChanged")[0]);

        assertTrue(control.startRecord());
        heard.remove("runSpeed"); // frames shown from here on were made after the start
        // Three frame reports after recording began mean frames went into the file; the size floor
        // of 80 * 48 bytes rules out an empty one.
        heard("runSpeed");
        heard("runSpeed");
        heard("runSpeed");
        control.stopRecord();
        File mp4 = new File((String) heard("onRecordEnd")[0]);
        assertTrue(mp4.getName().endsWith(".mp4") && mp4.length() > 80 * 48);

        // Clearing drops stale calls, so the stream asserts only see onStreamModeChanged calls
        // made by these setStream calls.
        heard.clear();
        control.setStream(1);
        assertEquals(1, heard("onStreamModeChanged")[0]);
        control.setStream(0);
        assertEquals(0, heard("onStreamModeChanged")[0]);
    }

    @Test
    public void talkReachesTheCameraAndSoundStaysOffAfterwardsWhenItWasOff() {
        // Talk needs RECORD_AUDIO granted on the application, and the camera object is fetched
        // first so the voice bytes it receives can be counted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StandInCamera camera = StandInCamera.get("talk-1");
        live("talk-1", 3);
        control.startTalk();
        assertEquals(true, heard("onHoldTalkSwitchChanged")[0]);
        until(() -> camera.getVoiceBytes() > 0);
        control.stopTalk();
        assertEquals(false, heard("onHoldTalkSwitchChanged")[0]);
        // Sound was never switched on here, so once hold-to-talk ends the sound button's tag must
        // still read off.
        assertEquals("off", control.findViewById(R.id.iv_sound_screen).getTag());

        // Phone talk is checked against the byte count taken before it starts, because the camera
        // still holds the bytes from hold-to-talk.
        control.startPhoneTalk();
        assertEquals(true, heard("onPhoneTalkSwitchChanged")[0]);
        long before = camera.getVoiceBytes();
        until(() -> camera.getVoiceBytes() > before);
        control.stopPhoneTalk();
        assertEquals(false, heard("onPhoneTalkSwitchChanged")[0]);
    }

    @Test
    public void rockerMovesThePanTiltHeadToTheBorderAndResetCentresIt() {
        StandInCamera camera = StandInCamera.get("ptz-1");
        live("ptz-1", 7);
        // Five up steps are sent, but the second pan-tilt value must stop at 3, where onToborder
        // is reported; reset reports it again and brings that value back to 0.
        for (int i = 0; i < 5; i++) control.ptzControl(RockerView.Direction.DIRECTION_UP);
        until(() -> camera.getPanTilt()[1] == 3);
        heard("onToborder");
        control.ptzResetAngle();
        heard("onToborder");
        assertEquals(0, camera.getPanTilt()[1]);
    }

    @Test
    public void anNvrChannelWithoutIpcSaysSo() {
        // Channel 1 of the NVR is set up without a camera, so live play on that channel ends with
        // the task_no_ipc_connected tip visible.
        StandInCamera.get("nvr-1").setChannelHasIpc(1, false);
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE);
        control.setDeviceInfo(device("nvr-1", 4, 0), 1);
        control.startLive(1, 1);
        TextView tip = control.findViewById(R.id.tv_tipmsg);
        until(() -> control.getContext().getString(R.string.task_no_ipc_connected).equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** One finger on the video view: down at the first point, moves through the others, up at the last */
    private void touch(float... xy) {
        // Each pair of numbers is one point, and event times follow the array index; the 250 ms
        // idle afterwards lets main looper work posted by the gesture run before any check.
        View video = control.findViewById(R.id.glsf_view);
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is the down, the last the up, and any points between are moves; with
            // two points, as in a tap, there is no move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            video.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void swipesOnThePictureTurnAPanTiltCamera() {
        StandInCamera camera = StandInCamera.get("ptz-2");
        live("ptz-2", 7);
        // Each swipe repeats its end point so the up lands where the move went: 60 px right brings
        // the first pan-tilt value to 1, 70 px up brings the second to 1, and 60 px left takes the
        // first back to 0.
        touch(100, 100, 160, 110, 160, 110);
        until(() -> camera.getPanTilt()[0] == 1);
        touch(100, 100, 95, 30, 95, 30);
        until(() -> camera.getPanTilt()[1] == 1);
        touch(100, 100, 40, 90, 40, 90);
        until(() -> camera.getPanTilt()[0] == 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void aTapShowsTheRockerToAUserWithPtzRightAndNotToOneWithout() {
        View rocker = control.findViewById(R.id.fl_rockerview_screen_bg);
        // With authority 1 a tap shows the rocker, and linking the same device again keeps it
        // visible; switching to authority 2 hides it, and a tap no longer brings it back.
        control.setDeviceInfo(device("ptz-3", 7, 1), 0);
        touch(100, 100, 100, 100);
        assertEquals(View.VISIBLE, rocker.getVisibility());
        control.setDeviceInfo(device("ptz-3", 7, 1), 0);
        assertEquals(View.VISIBLE, rocker.getVisibility());
        control.setDeviceInfo(device("ptz-4", 7, 2), 0);
        assertEquals(View.GONE, rocker.getVisibility());
        touch(100, 100, 100, 100);
        assertEquals(View.GONE, rocker.getVisibility());
    }

    @Test
    public void anOwnedDeviceAfterASharedOneIsLinkedAsOwned() throws Exception {
        // isShareDev is private, so it is read by reflection; linking a device with authority 1
        // and then one with 0 must leave it false, both through setDeviceInfo and through
        // setLinkToStartTask.
        Field shared = PrilaLixPlayControl.class.getDeclaredField("isShareDev");
        shared.setAccessible(true);
        control.setDeviceInfo(device("own-1", 3, 1), 0);
        control.setDeviceInfo(device("own-2", 3, 0), 0);
        assertEquals(false, shared.get(control));
        control.setLinkToStartTask(device("own-1", 3, 1), 0, 0);
        control.setLinkToStartTask(device("own-2", 3, 0), 0, 0);
        assertEquals(false, shared.get(control));
    }

    private AlarmsBean alarm(String json) {
        return gson.fromJson(json, AlarmsBean.class);
    }

    @Test
    public void aCloudAlarmVideoPlaysFromTheSignedAddressThroughAuthorisationToItsEndAndDownloads() {
        signIn("ann@example.com");
        // The server holds a 32000-byte file, and the alarm's videoUrl points at it with
        // vStartTime 0 and vEndTime 2000; once play runs, the first playFinished call must carry
        // 0.
        server.files.put("https-alarm-7.mp4", new byte[32000]);
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS);
        control.setCloudVideoUrlAndPlay(alarm("{\"alarmId\":\"A7\",\"deviceSn\":\"c1\",\"videoUrl\":\"" + server.url()
                + "/files/https-alarm-7.mp4\",\"vStartTime\":0,\"vEndTime\":2000}"));
        until(control::isRunning);
        assertEquals(0, heard("playFinished")[0]);

        // The wait ends when the second argument of onDownloadTaskStatus is 3; the fourth argument
        // is then read as the saved file's path, which must be larger than 160 * 96 bytes.
        control.downCloudAlarmVideo();
        until(() -> heard.containsKey("onDownloadTaskStatus") && (int) heard.get("onDownloadTaskStatus")[1] == 3);
        assertTrue(new File((String) heard.get("onDownloadTaskStatus")[3]).length() > 160 * 96);
    }

    @Test
    public void aCloudAlarmPictureShowsAndDownloads() throws Exception {
        // An 8 by 6 PNG is made in memory so the download can be compared byte for byte with what
        // the server held.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.put("alarm-9.png", png.toByteArray());
        ((Activity) control.getContext()).setContentView(control);
        // Attaching the control to the activity just above is what lets the picture view be laid
        // out with a real width, which the wait below depends on.
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD);
        control.setCloudVideoUrlAndPlay(alarm("{\"alarmId\":\"A9\",\"deviceSn\":\"c9\",\"imageUrl\":\"" + server.url() + "/files/alarm-9.png\"}"));
        ImageView picture = control.findViewById(R.id.iv_live_image);
        until(() -> { // frames pass, so the picture is laid out; the loaded one is cropped to it, unlike the placeholder
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return picture.getDrawable() instanceof BitmapDrawable && picture.getWidth() > 0
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == picture.getWidth();
        });
        assertEquals(View.VISIBLE, picture.getVisibility());

        control.downCloudAlarmVideo();
        until(() -> heard.containsKey("onDownloadTaskStatus") && (int) heard.get("onDownloadTaskStatus")[1] == 3);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File((String) heard.get("onDownloadTaskStatus")[3]).toPath()));
    }

    @Test
    public void twentyFourHourRecordingPlaysChangesTimeAndFinishesAsSuch() {
        signIn("bob@example.com");
        server.files.put("day.mp4", new byte[1000]);
        String url = server.url() + "/files/day.mp4";
        List<Record24Bean> records = Arrays.asList(gson.fromJson("{\"videoUrl\":\"" + url
                + "\",\"startTime\":\"2024-05-01 08:00:00\",\"endTime\":\"2024-05-01 09:00:00\"}", Record24Bean.class));
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS);
        AlarmsBean alarm = alarm("{\"alarmId\":\"R1\",\"deviceSn\":\"d1\",\"recordUrl\":\"" + url + "\"}");
        // The records cover one hour from 08:00 to 09:00, served by day.mp4; play starts at 08:00,
        // and moving to 08:30 must make runSpeed's fifth argument 30, after which playFinished
        // reports -1.
        control.setConfig24HCloudRecordAutoTask(alarm, records, "2024-05-01 08:00:00", "2024-05-01 08:00:01");
        until(control::isRunning);
        control.setChange24CloudRecordAutoPlayTime(alarm, "2024-05-01 08:30:00", "2024-05-01 08:30:01");
        until(() -> heard.containsKey("runSpeed") && (int) heard.get("runSpeed")[4] == 30);
        assertEquals(-1, heard("playFinished")[0]);
    }

    @Test
    public void tfCardRecordingsAreFoundPlayedPausedResumedAndDownloaded() {
        StandInCamera camera = StandInCamera.get("tf-1");
        // The card is inserted with a state and a file system name, and one ten-minute recording
        // is added so the search finds it.
        camera.insertTfCard("Running", "zlfs");
        camera.addRecording("2024-05-01 08:00:00", "2024-05-01 08:10:00", 1);
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD);
        control.setDeviceInfo(device("tf-1", 3, 0), 0);
        for (int i = 0; i < 2; i++) { // not linked yet: the first query relinks the device
            control.QueryMicroSDCardAlarms(0, 0, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        }
        // The second argument of onSdCardVideos is the raw search reply; it goes to a
        // RulerCardCacheUtils whose only active callback plays the chosen slot through the
        // control.
        String reply = (String) heard("onSdCardVideos")[1];
        new RulerCardCacheUtils(new RulerCardCacheUtils.OnRulerCacheUtilsLinstener() {
            public void setRulerData(List<TimeSlot> slots) {
            }

            public void setRulerDataMoreIcon(int state, boolean show) {
            }

            public void onTFCardSerach(String start, String end) {
            }

            public void onPlayTFCard(String start, String end, int index, TimeSlot slot) {
                control.playTfCardVideo(start, end, 0, 0, index);
            }

            public void isLastCardPlayFinished() {
            }
        }) {{
            // The initializer runs after the listener is set, so a time of 08:05 inside the
            // recording reaches onPlayTFCard and starts TF playback.
            setTfCardAlarms(reply);
            playLocalVideo(DateUtilMs.of("2024-05-01 08:05:00"));
        }};
        until(control::isRunning);
        heard("runSpeed");
        // Pause is confirmed by the task status matching the ordinal of MNTS_PAUSED, and resume by
        // the task running again.
        control.mnts_Paused();
        until(() -> control.getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED.ordinal());
        control.mnts_Resume();
        until(control::isRunning);

        // The download goes into the test classes folder and must grow past 160 * 96 bytes by the
        // time the second status argument reaches 3.
        File mp4 = new File(getClass().getResource("/").getPath(), "tf-1.mp4");
        control.downLoadTFVideo(mp4.getPath());
        until(() -> heard.containsKey("onDownloadTaskStatus") && (int) heard.get("onDownloadTaskStatus")[1] == 3);
        assertTrue(mp4.length() > 160 * 96);
    }

    @Test
    public void aTfPlaybackThatCannotGetTheTaskLockShowsTheFailure() throws Exception {
        Field field = PrilaLixPlayControl.class.getDeclaredField("mVideoTaskLock");
        field.setAccessible(true);
        Lock lock = (Lock) field.get(control); // held by another start
        control.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD);
        control.setDeviceInfo(device("tf-2", 3, 0), 0);
        TextView tip = control.findViewById(R.id.tv_tipmsg);
        // With the lock held on the test thread, the play attempt must end in the
        // task_connect_failed tip and a hidden progress bar; unlocking in finally keeps a
        // timed-out wait from leaving the lock held.
        lock.lock();
        try {
            control.playTfCardVideo("2024-05-01 08:00:00", "2024-05-01 08:10:00", 0, 0, 0);
            until(() -> control.getContext().getString(R.string.task_connect_failed).equals(tip.getText().toString()));
        } finally {
            lock.unlock();
        }
        assertEquals(View.GONE, control.findViewById(R.id.pb_progress).getVisibility());
    }

    @Test
    public void talkAudioPlaysOnTheTrackAndStops() {
        // The instance from getInstance plays through the static _talkAudio track, which must be
        // playing after 320 bytes are written and stopped after closeAudio.
        AudioTrackManager talk = AudioTrackManager.getInstance();
        talk.Start();
        talk.writeData(new byte[320], 0, 320);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioTrackManager._talkAudio.getPlayState());
        talk.closeAudio();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTrackManager._talkAudio.getPlayState());
    }

    private static class DateUtilMs {
        /**
         * Turns a DEFAULT_FORMAT time string into epoch milliseconds, the unit playLocalVideo
         * takes.
         */
        static long of(String time) {
            return com.pelrolix.camera.utils.DateUtil.convertString2Date(time, com.pelrolix.camera.utils.DateUtil.DEFAULT_FORMAT).getTime();
        }
    }
}
