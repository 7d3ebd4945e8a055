/*
 * Robolectric tests of the home screen after sign-in, run against the CloudServer in server.
 * signIn creates the account; server adds devices, alarms, files and the app version; until is
 * given each condition a step waits on. Each test opens Home through home(), which keeps the
 * controller so closeHome can take it down afterwards. The tests cover the device list, binding a
 * camera, answering a doorbell, the update download, unread alarms, the back key, the push token
 * and the Me tab.
 */
package com.pelrolix.camera;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.activity.adddev.AddDeviceSucActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.modules.ring.RingActivity;
import com.pelrolix.camera.modules.ring.RingPlayTaskActivity;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.prilalix.player.PrilaLixPlayControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import java.util.List;

import MNSDK.MNBindDevProcessor;
import MNSDK.MNJni;
import MNSDK.MNRingProcessor;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home after sign-in: the device list, a camera's bind request, a doorbell call and the tabs' jobs */
public class HomeActivityTest extends CloudCase {

    private ActivityController<HomeActivity> opened;

    private HomeActivity home() {
        // setup drives the activity through create, start and resume, so Home's start-up requests
        // go out here.
        opened = Robolectric.buildActivity(HomeActivity.class).setup();
        return opened.get();
    }

    /** Home leaves the event bus and the SDK's listeners for the next test */
    @After
    public void closeHome() {
        // Relies on home() having run; every test in this class calls it.
        opened.pause().stop().destroy();
    }

    private static View tab(HomeActivity home, int index) {
        // Tabs are children of R.id.tab by index: index 1 is the messages tab with its badge, and
        // index 4 is the Me tab.
        return ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(index);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void homeListsTheDevicesBindsANewCameraAndRingsTheDoorbell() {
        CloudServer.Account ann = signIn("ann@example.com");
        server.addDevice(ann, "CAM001");
        HomeActivity home = home();
        // Once fetched, the device list is cached in CloudDateHolder under DevLists.
        until(() -> {
            List<?> devs = (List<?>) CloudDateHolder.getInstance().getData("DevLists");
            return devs != null && devs.size() == 1;
        });

        EventBus.getDefault().post("bindtodevice");
        // The flag is set before the bind request arrives. The request should then start
        // AddDeviceSucActivity and make ann the owner of CAM002.
        Constants.isSDKETSCallBack = true;
        MNBindDevProcessor.getInstance().OnRequestToBindDevice("{\"deviceSn\":\"CAM002\",\"vn\":\"1\",\"bindState\":3000}");
        until(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(AddDeviceSucActivity.class.getName());
        });
        assertEquals(ann.userId, server.devices.get("CAM002").owner);
        // The answer sent to the camera names the binding user by ann's user id.
        assertEquals("{\"bindUser\":{\"name\":\"" + ann.userId + "\"}}", MNJni.BindAnswer("CAM002"));

        // The doorbell is registered on the server before its ring arrives.
        server.addDevice(ann, "BELL01").type = 3;
        MNRingProcessor.getInstance().OnRingCall("{\"type\":1,\"deviceSn\":\"BELL01\",\"alarmId\":\"a1\",\"alarmTime\":5}");
        // The ring reaches the app through the main looper, which starts RingActivity from the
        // application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RingActivity call = Robolectric.buildActivity(RingActivity.class, ring).setup().get();
        call.findViewById(R.id.btn_result_ok).performClick();
        // Accepting the call starts RingPlayTaskActivity, built here from the intent RingActivity
        // issued.
        ActivityController<RingPlayTaskActivity> answered = Robolectric.buildActivity(RingPlayTaskActivity.class,
                shadowOf(call).getNextStartedActivity()).setup();
        PrilaLixPlayControl control = answered.get().findViewById(R.id.mn_play_control);
        // Waits until video is open and the play task belongs to BELL01.
        until(() -> control.getVideoOpenTime() > 0 && "BELL01".equals(MNJni.GetTaskDeviceSn(control.getVideoTaskContext())));
        // The task context is kept so the task can still be checked after the screen is destroyed;
        // GetTaskType must then read -1.
        long task = control.getVideoTaskContext();
        answered.get().findViewById(R.id.btn_hang_up).performClick();
        assertTrue(answered.get().isFinishing());
        answered.pause().stop().destroy();
        until(() -> MNJni.GetTaskType(task) == -1);
    }

    @Test
    public void theOfferedUpdateDownloadsUnderAProgressNotificationAndInstalls() throws Exception {
        signIn("ann@example.com");
        HomeActivity home = home();
        // The update dialog appears once Home learns the server's app version.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(text(tip.findViewById(R.id.update_version_name)).contains(server.appVersion));
        tip.findViewById(R.id.update_ok).performClick();
        NotificationManager nm = home.getSystemService(NotificationManager.class);
        // Checked right after the click, before any download progress, so the progress reads 0.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.ready_to_download), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda hand out the intent it found.
        until(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file must match, byte for byte, the APK the server holds for that version. The
        // progress notification must be gone afterwards.
        assertArrayEquals(server.files.get("pelrolix-" + server.appVersion + ".apk"), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void unreadAlarmsDotTheMessagesTabADoubleTapShowsOnlyThemAndReadingClearsTheDot() {
        CloudServer.Account ann = signIn("ann@example.com");
        server.addDevice(ann, "CAM001");
        server.addAlarm("CAM001", System.currentTimeMillis(), 0);
        // Two alarms, one a minute older. The filtered list later holds one of them, so one counts
        // as unread.
        server.addAlarm("CAM001", System.currentTimeMillis() - 60000, 1);
        HomeActivity home = home();
        // The badge is the second child of the messages tab.
        View badge = ((ViewGroup) tab(home, 1)).getChildAt(1);
        until(() -> badge.getVisibility() == View.VISIBLE);
        RecyclerView alarms = home.findViewById(R.id.alarms_recycler);
        until(() -> alarms.getAdapter().getItemCount() == 2);
        // After three clicks in a row, the toast confirms the unread-only view and the list drops
        // to the one unread alarm.
        for (int i = 0; i < 3; i++) tab(home, 1).performClick();
        until(() -> home.getString(R.string.tv_nread_message).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> alarms.getAdapter().getItemCount() == 1);
        home.findViewById(R.id.tv_alarms_edit).performClick();
        home.findViewById(R.id.btn_alarms_read).performClick();
        // Marking the alarms read hides the badge. Since only unread alarms are shown, the list
        // empties.
        until(() -> badge.getVisibility() != View.VISIBLE && alarms.getAdapter().getItemCount() == 0);
    }

    @Test
    public void backTwiceQuicklyLeavesTheApp() {
        signIn("ann@example.com");
        HomeActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows the quit toast; the second, made straight after it, finishes
        // Home.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.quit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void thePushTokenIsSavedAndRegisteredWithTheSignedInAccount() {
        CloudServer.Account ann = signIn("ann@example.com");
        home();
        // Home registers the push token with the account. The same token must be stored under
        // push_token_file, with the type recorded as 1.
        until(() -> ann.pushToken != null);
        assertEquals(ann.pushToken, SharedPreferUtils.read("push_token_file", "token", ""));
        assertEquals(1, ann.pushType);
    }

    @Test
    public void theMeTabShowsTheUsersNameAccountAndAvatar() throws Exception {
        CloudServer.Account ann = signIn("ann@example.com");
        ann.nickname = "Ann";
        ann.avatar = server.url() + "/files/ann.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a 7x5 PNG for the server to serve as the avatar.
        javax.imageio.ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files.put("ann.png", png.toByteArray());
        HomeActivity home = home();
        // The nickname is saved under Info_Login once the profile is fetched, before the Me tab is
        // opened.
        until(() -> "Ann".equals(SharedPreferUtils.read("Info_Login", Constants.USER_ID + "nickname", "")));
        tab(home, 4).performClick();
        // The name view is checked for null first, because it can be absent until the Me tab's
        // content exists.
        until(() -> home.findViewById(R.id.tv_personal_name) != null && text(home.findViewById(R.id.tv_personal_name)).equals("Ann"));
        assertEquals("ann@example.com", text(home.findViewById(R.id.tv_personal_account)));
        // the avatar comes cropped to the head's size; the fallback icon (48 px) would show as it is
        ImageView head = home.findViewById(R.id.iv_personal_head);
        until(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == head.getWidth());
    }
}
