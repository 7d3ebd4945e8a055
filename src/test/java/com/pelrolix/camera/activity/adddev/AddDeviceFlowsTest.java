/*
 * Drives the add-device screens under Robolectric against CloudCase's server, from the home
 * screen's add-device grid through each pairing path to its success, failure or exclamation
 * screen. The helpers chain the steps: tapGrid turns home to its third page and clicks a tile,
 * next pops the intent a screen just started, start builds and sets up the activity that intent
 * names, and click taps then idles the main looper so the queued work runs. waitFor and its
 * wrappers poll the main looper against real time, because binds and server replies complete while
 * the test waits. Static state such as Constants.sn, ConstantValue, CloudDateHolder's "DevLists"
 * and StandInCamera entries carries from step to step, and forgetDevices resets the device list
 * before a wait on it.
 */
package com.pelrolix.camera.activity.adddev;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.adddev.n2.Step2aResetCameraActivity;
import com.pelrolix.camera.activity.adddev.n2.Step3WiFiInfoActivity;
import com.pelrolix.camera.activity.adddev.n2.Step4VolumeUpActivity;
import com.pelrolix.camera.activity.adddev.n2.Step5SendWifiInfoActivity;
import com.pelrolix.camera.activity.personal.ShareAddDevSelectActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.ConstantValue;
import com.pelrolix.camera.utils.Constants;
import com.yufan.wifi.cfg.activity.YuFanWifiMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import MNSDK.MNBindDevProcessor;
import MNSDK.MNJni;
import MNSDK.StandInCamera;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The add-device grid's flows, each from its tile to its end screen, and the checks on the way */
public class AddDeviceFlowsTest extends CloudCase {
    /**
     * Controllers of every home that home() built during the test, so closeHomes can destroy each
     * one.
     */
    private final List<ActivityController<?>> homes = new ArrayList<>();

    /** Home ends with each test, handing its add-device tab on to the next test's home */
    @After
    public void closeHomes() {
        for (ActivityController<?> home : homes) home.destroy();
    }

    /**
     * setup runs the activity through create, start, resume and visible; the controller is
     * recorded before the activity is returned so closeHomes still reaches it if the test fails
     * later.
     */
    private HomeActivity home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(home);
        return home.get();
    }

    /**
     * Tile 1 starts step 1; step 2 branches on whether the camera's light blinks, step 3 takes the
     * password, and tapping the volume image in step 5 lets StandInCamera hear the network and
     * user, after which the server records ann as owner and home starts the success screen.
     */
    @Test
    public void n2SoundWaveFromTheGridBindsTheCameraThatHeardIt() {
        CloudServer.Account ann = signIn("ann@example.com");
        wifi("HomeNet", 2412);
        StandInCamera.get("N2CAM01").resetForPairing();
        forgetDevices();
        HomeActivity home = home();
        // Home's own load must first replace the 99 placeholder entries with an empty list, so
        // that this load cannot be mistaken for the reload after the bind.
        waitForDevices(0);
        Activity step1 = start(tapGrid(home, 1));
        // Step 1's next button is tapped only once this video file exists; waitFor keeps idling
        // the main looper meanwhile.
        waitFor(() -> new File(Constants.bindMp4Path + "step5_send_12fps.mp4").exists());
        click(step1.findViewById(R.id.tv_next_btn));
        Activity step2 = start(next(step1));
        // The no-blinking branch is only checked for its target; next consumes that intent without
        // starting it, and the blinking branch is taken instead.
        click(step2.findViewById(R.id.tv_no_blinking));
        assertEquals(Step2aResetCameraActivity.class.getName(), next(step2).getComponent().getClassName());
        click(step2.findViewById(R.id.tv_is_blinking));
        Activity step3 = start(next(step2));
        // The SSID is prefilled from the connection that wifi("HomeNet", 2412) set up.
        assertEquals("HomeNet", ((EditText) step3.findViewById(R.id.wifi_users)).getText().toString());
        ((EditText) step3.findViewById(R.id.wifi_pwds)).setText("pass1234");
        click(step3.findViewById(R.id.wifi_go));
        Activity step4 = start(next(step3));
        click(step4.findViewById(R.id.tv_next_btn));
        Activity step5 = start(next(step4));

        click(step5.findViewById(R.id.iv_volume_gif));
        // Until the bind arrives the key is missing, so the lookup yields null and equals stays
        // false instead of throwing.
        waitFor(() -> ann.userId.equals(server.devices.containsKey("N2CAM01") ? server.devices.get("N2CAM01").owner : null));
        assertTrue(MNJni.GetDeviceBaseInfo("N2CAM01", 5).contains("\"wifiId\":\"HomeNet\""));
        assertTrue(StandInCamera.get("N2CAM01").getHeardUser().startsWith(ann.userId));
        // The success screen is started by home, not by step 5, so the wait reads home's started
        // intents.
        Intent suc = waitForStart(home);
        assertEquals(AddDeviceSucActivity.class.getName(), suc.getComponent().getClassName());
        start(suc);
        waitForDevices(1);
    }

    /**
     * 5180 MHz lies in the 5 GHz band, which step 3 refuses with a dialog; after a 2.4 GHz network
     * is picked, an empty password is asked about before step 4 opens.
     */
    @Test
    public void wifiStepStopsOn5GhzAsksAboutAnEmptyPasswordAndSendingTimesOut() {
        wifi("Fast5G", 5180);
        Activity step3 = Robolectric.buildActivity(Step3WiFiInfoActivity.class).setup().get();
        click(step3.findViewById(R.id.wifi_go));
        assertNull(next(step3));
        assertEquals(step3.getString(R.string.connected_5g_wifi), dialogTitle());
        click(step3.findViewById(R.id.wifi_users));
        Intent pick = next(step3);
        assertEquals(YuFanWifiMainActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 200 with a "wifiName" extra is what step 3 takes back from the picker.
        shadowOf(step3).receiveResult(pick, 200, new Intent().putExtra("wifiName", "Slow24"));
        click(step3.findViewById(R.id.wifi_go));
        assertNull(next(step3));
        assertEquals(step3.getString(R.string.add_wifi_title), dialogTitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rule_btn_pos));
        assertEquals(Step4VolumeUpActivity.class.getName(), next(step3).getComponent().getClassName());
        assertEquals("Slow24", ConstantValue.ssid);
        assertEquals("", ConstantValue.password);

        Activity step5 = Robolectric.buildActivity(Step5SendWifiInfoActivity.class).setup().get();
        click(step5.findViewById(R.id.next_ok));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rule_btn_pos));
        // Advances the looper clock by 119 seconds, running every task due in that span; none has
        // opened the failure screen yet.
        ShadowLooper.idleMainLooper(119, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(next(step5));
        // Two seconds more (121 in all) do, so sending times out after 119 s and by 121 s.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent failed = next(step5);
        assertEquals(AddDeviceFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertTrue(failed.getBooleanExtra("isN2", false));
        Activity failure = start(failed);
        assertEquals(step5.getString(R.string.add_failed_timeout), ((TextView) failure.findViewById(R.id.tv_result_detail)).getText().toString());
        click(failure.findViewById(R.id.btn_result_retry));
        // Retry starts over at the device-check screen.
        assertEquals(AddCheckDevActivity.class.getName(), next(failure).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingTheWifiStepAndLeavesTheGuideVideosFullScreenFirst() throws Exception {
        Activity step3 = Robolectric.buildActivity(Step3WiFiInfoActivity.class).setup().get();
        pressBack(step3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(step3.isFinishing());

        // Clears the recorded dialogs so the assertNull after the first back on step 4 shows that
        // no new dialog appeared.
        ShadowDialog.reset();
        Activity step4 = Robolectric.buildActivity(Step4VolumeUpActivity.class).setup().get();
        ((JCVideoPlayer) step4.findViewById(R.id.videoplayer)).startWindowFullscreen();
        Thread.sleep(300);
        // The first back only leaves the video's full-screen mode (no second floor remains); the
        // second back then asks before leaving.
        pressBack(step4);
        assertNull(JCVideoPlayerManager.getSecondFloor());
        assertNull(ShadowDialog.getLatestDialog());
        pressBack(step4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sends a key down then up, as a real back key does, and idles so any dialog or finish the
     * handlers post takes effect before the asserts.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanAsksForTheCameraAndReadsTheSerialFromItsPicture() throws Exception {
        signIn("ann@example.com");
        HomeActivity home = home();
        ActivityController<AddQRcodeActivity> scan = Robolectric.buildActivity(AddQRcodeActivity.class, tapGrid(home, 0)).setup();
        AddQRcodeActivity qr = scan.get();
        // Setup requests the camera permission; the next(qr) that follows discards anything the
        // screen started, so the later checks see only what the frames cause.
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        next(qr);
        assertNull(qr.camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Until the grant arrives no camera is open; request code 1 is passed with the granted
        // result.
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(qr.camera);

        Camera.Size size = qr.camera.getParameters().getPreviewSize();
        // The default preview format is NV21, YUV 4:2:0: width*height luma bytes plus half as many
        // chroma bytes, so 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xff luma everywhere is a blank white picture, which must start nothing; it is cloned
        // because the array is drawn into afterwards.
        java.util.Arrays.fill(frame, (byte) 0xff);
        shadowOf(qr.camera).invokePreviewCallback(frame.clone());
        assertNull(next(qr));
        BitMatrix code = new QRCodeWriter().encode("P2CAM07", BarcodeFormat.QR_CODE, 200, 200);
        // Draws the 200x200 code into the luma plane at offset (20, 20), one byte per module, dark
        // as 0 and light as 0xff, with size.width as the row stride; this needs a preview at least
        // 220 pixels each way.
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                frame[(y + 20) * size.width + x + 20] = code.get(x, y) ? 0 : (byte) 0xff;
        shadowOf(qr.camera).invokePreviewCallback(frame);
        assertEquals(AddCheckDevActivity.class.getName(), next(qr).getComponent().getClassName());
        assertEquals("P2CAM07", Constants.sn);
        // Set true before destroy so that the assertFalse after it shows the screen clears the
        // flag on destroy.
        Constants.isClickScan = true;
        scan.destroy();
        assertFalse(Constants.isClickScan);
    }

    /**
     * Tile 2 opens the device check for a PTZ camera, whose next step is the sound-wave screen
     * leading to step 3; tile 3 opens sharing, whose next button reloads home's devices.
     */
    @Test
    public void ptzTileLeadsToTheSoundWaveStepsAndShareReloadsTheDevices() {
        CloudServer.Account ann = signIn("ann@example.com");
        forgetDevices();
        HomeActivity home = home();
        Intent check = tapGrid(home, 2);
        assertEquals(Constants.TYPE_CLOUDHEAD, check.getStringExtra("devtype"));
        Activity checkDev = start(check);
        click(checkDev.findViewById(R.id.btn_step_next));
        Activity wave = start(next(checkDev));
        assertEquals(AddSoundWaveActivity.class, wave.getClass());
        click(wave.findViewById(R.id.btn_step_next));
        assertEquals(Step3WiFiInfoActivity.class.getName(), next(wave).getComponent().getClassName());

        // The share check needs home's list settled at zero first, so the device added to the
        // server afterwards shows up only through the reload the button causes.
        waitForDevices(0);
        Activity share = start(tapGrid(home, 3));
        assertEquals(ShareAddDevSelectActivity.class, share.getClass());
        server.addDevice(ann, "SHARED1");
        click(share.findViewById(R.id.btn_step_next));
        waitForDevices(1);
    }

    /**
     * A P2 serial is typed and the set-net screen waits for the camera: a free online camera is
     * bound to ann, one owned by bob leads to the exclamation screen, and one offline fails with
     * tip code 120.
     */
    @Test
    public void p2CameraIsAddedOnceItAnswersElseExclamationOrTimeout() {
        CloudServer.Account ann = signIn("ann@example.com");
        Activity checkDev = start(new Intent(RuntimeEnvironment.getApplication(), AddCheckDevActivity.class).putExtra("devtype", Constants.TYPE_P2));
        click(checkDev.findViewById(R.id.btn_step_next));
        Activity net = start(next(checkDev));
        ((EditText) net.findViewById(R.id.et_step_input)).setText("P2CAM01");
        click(net.findViewById(R.id.btn_step_next));
        ActivityController<?> setNet = Robolectric.buildActivity(AddPTwoSetNetActivity.class, next(net)).setup();
        Intent suc = waitForStart(setNet.get());
        // Six more seconds of looper time plus 100 waitFor turns (the counter passes 100 on the
        // 101st call) give the screen time to bind again before it is destroyed, so the count
        // below shows a single bind request.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        int[] turns = {0};
        waitFor(() -> ++turns[0] > 100);
        setNet.destroy();
        assertEquals(AddDeviceSucActivity.class.getName(), suc.getComponent().getClassName());
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/api/v3/devices/bind")).count());
        assertEquals(ann.userId, server.devices.get("P2CAM01").owner);
        assertEquals("P2CAM01", Constants.sn);

        server.addDevice(server.addAccount("bob@example.com", "pw"), "P2TAKEN");
        setNet = Robolectric.buildActivity(AddPTwoSetNetActivity.class, setNet("P2TAKEN")).setup();
        Intent taken = waitForStart(setNet.get());
        setNet.destroy();
        assertEquals(AddDeviceExclamationActivity.class.getName(), taken.getComponent().getClassName());
        assertEquals("P2TAKEN", taken.getStringExtra("devSn"));

        StandInCamera.get("P2OFF").setOnline(false);
        // Started through start, so this screen is never destroyed; 31 s of looper time lets its
        // wait run out.
        Activity waiting = start(setNet("P2OFF"));
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        Intent failed = next(waiting);
        assertEquals(AddDeviceFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(120, failed.getIntExtra("tipCode", 0));
    }

    /**
     * The EventBus post and the callback flag come before the processor gets the JSON; a bindState
     * of 3009 makes home start the other-failure screen, which shows the code and reports it to
     * the server as return_code.
     */
    @Test
    public void refusedBindShowsItsCodeReportsItAndRetries() {
        signIn("ann@example.com");
        HomeActivity home = home();
        org.greenrobot.eventbus.EventBus.getDefault().post("bindtodevice");
        Constants.isSDKETSCallBack = true;
        MNBindDevProcessor.getInstance().OnRequestToBindDevice("{\"deviceSn\":\"CAM009\",\"vn\":\"1\",\"bindState\":3009}");
        Intent refused = waitForStart(home);
        assertEquals(AddDeviceOtherFailedActivity.class.getName(), refused.getComponent().getClassName());
        Activity failure = start(refused);
        assertEquals("error code：bindState code:3009", ((TextView) failure.findViewById(R.id.goto_time_msg_time)).getText().toString());
        waitFor(() -> !server.reports.isEmpty());
        assertEquals(3009, server.reports.get(0).getIntValue("return_code"));
        click(failure.findViewById(R.id.goHomeBtn));
        assertEquals(AddCheckDevActivity.class.getName(), next(failure).getComponent().getClassName());
    }

    /** Waits until home's device list holds count devices */
    private static void waitForDevices(int count) {
        // The list is null before any load, and only its size is compared.
        waitFor(() -> {
            List<?> devs = (List<?>) CloudDateHolder.getInstance().getData("DevLists");
            return devs != null && devs.size() == count;
        });
    }

    /**
     * Opens the set-net step directly with its serial, skipping the earlier add-device screens.
     */
    private static Intent setNet(String sn) {
        return new Intent(RuntimeEnvironment.getApplication(), AddPTwoSetNetActivity.class).putExtra("devSn", sn);
    }

    /** Turns home to the add-device tab and taps the grid's tile at position */
    private static Intent tapGrid(HomeActivity home, int position) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idles so the page switch and the fragment's view creation happen before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = AddDevsFragment.Mfragment.getView().findViewById(R.id.recycler);
        // An exact 1080x1920 measure and layout makes the RecyclerView bind its holders; without
        // it findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        return next(home);
    }

    /**
     * Takes the screen class from the intent's component; a missing class becomes an
     * AssertionError, so callers need no throws clause.
     */
    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and lets the main thread run (ButterKnife takes one tap per frame) */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the device list a screen loaded before, so a wait for it sees this test's load */
    private static void forgetDevices() {
        // Ninety-nine blank entries is a size no wait here expects, so waitForDevices passes only
        // after a fresh load replaces the list.
        CloudDateHolder.getInstance().setData("DevLists", java.util.Collections.nCopies(99, ""));
    }

    private static Intent next(Activity activity) {
        // Pops the oldest intent the activity has started, so each one is returned once; null when
        // there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The array lets the lambda keep the intent it popped, since the same call that makes the
     * condition true also consumes it.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = next(activity)) != null);
        return seen[0];
    }

    /**
     * Reads the title view of the most recently shown dialog.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rule_title)).getText().toString();
    }

    /** Runs the main thread until done holds, for up to 30 s of real time (the pairing sound takes seconds) */
    private static void waitFor(BooleanSupplier done) {
        // The deadline runs on real time, not the looper clock, because the work waited for
        // completes on its own schedule.
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        // The condition is checked before each idle, so one that already holds returns at once;
        // each turn idles the main looper and sleeps 5 ms.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The phone is on the Wi-Fi network ssid on frequency MHz */
    private static void wifi(String ssid, int frequency) {
        // Both WifiManager's connection info and ConnectivityManager's network info are set, so
        // checks made through either see a connected Wi-Fi network; 2412 MHz is 2.4 GHz channel 1
        // and 5180 MHz is in the 5 GHz band.
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
