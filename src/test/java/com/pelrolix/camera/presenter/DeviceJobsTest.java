/*
 * Drives the device helpers against the test server as the screens do, setting up accounts,
 * devices and alarms there. Each test checks both the view calls and the server's device records.
 * It covers binding on add, the unread-alarm flag over a time range, and signing a cover URL
 * before setting, uploading and choosing a cover. It also covers saving device order, watch time
 * on shared devices, and the paid face quantity read through a callback.
 */
package com.pelrolix.camera.presenter;

import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.bean.AlarmExistStatusBean;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.PresignedVedioBean;
import com.pelrolix.camera.presenter.viewinface.AddDevView;
import com.pelrolix.camera.presenter.viewinface.AlarmExistByStatusView;
import com.pelrolix.camera.presenter.viewinface.AuthorizeUrlsView;
import com.pelrolix.camera.presenter.viewinface.AutoCupPicView;
import com.pelrolix.camera.presenter.viewinface.ShareWatchTimeView;
import com.pelrolix.camera.presenter.viewinface.UpPicView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding devices, their alarms, covers, order and sharing, as the screens call them */
public class DeviceJobsTest extends CloudCase {

    @Test
    public void addingADeviceBindsItToTheCallerUnlessBoundElsewhere() {
        // SN2 is bound to another account before the caller signs in.
        server.addDevice(server.addAccount("bob@example.com", "pw"), "SN2");
        CloudServer.Account ann = signIn("ann@example.com");
        AddDevHelper add = new AddDevHelper(calls.of(AddDevView.class));
        add.addDeviceData("SN1", "vn1", 2, 0, 0);
        // A free serial is bound: code 2000, and the server records the caller's user id as owner.
        assertEquals(2000, ((BaseBean) calls.next("onSucc")[0]).getCode());
        assertEquals(ann.userId, server.devices.get("SN1").owner);
        add.addDeviceData("SN2", "vn2", 2, 0, 0);
        // A serial bound to another account is refused with 5001.
        assertEquals(5001, ((BaseBean) calls.next("onSucc")[0]).getCode());
    }

    @Test
    public void unreadAlarmsCountOnlyInTheTimeRange() {
        server.addDevice(signIn("ann@example.com"), "SN1");
        server.addAlarm("SN1", 5000, 1);
        server.addAlarm("SN1", 9000, 0);
        AlarmExistByStatusHelper alarms = new AlarmExistByStatusHelper(calls.of(AlarmExistByStatusView.class));
        // The range 1000 to 8000 holds only the alarm added with 1, and the flag is 0.
        alarms.getAlarmStatus(new ArrayList<>(Arrays.asList("SN1")), 1000, 8000, 0);
        assertEquals(0, ((AlarmExistStatusBean) calls.next("onAlarmExistByStatusSuc")[0]).getUnreadAlarmExist());
        // Widening to 10000 takes in the alarm added with 0, and the flag becomes 1, so only that
        // alarm counts.
        alarms.getAlarmStatus(new ArrayList<>(Arrays.asList("SN1")), 1000, 10000, 0);
        assertEquals(1, ((AlarmExistStatusBean) calls.next("onAlarmExistByStatusSuc")[0]).getUnreadAlarmExist());
    }

    @Test
    public void coversAreSignedSetAndUploaded() throws Exception {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        new AuthorizeUrlsHelper(calls.of(AuthorizeUrlsView.class)).getAuthorize("https://cloud.example/SN1/cover.jpg", 42);
        Object[] signed = calls.next("onGetVideoSuc");
        // The 42 passed in comes back unchanged as the second argument.
        assertEquals(42, signed[1]);
        String url = ((PresignedVedioBean) signed[0]).getUrls().get(0).getPresignedurl();
        // The signed URL is the original with an expires query added.
        assertTrue(url, url.startsWith("https://cloud.example/SN1/cover.jpg?expires="));
        // This call has no view, so the test waits until the device's cover slot 1 holds the URL.
        new CoverAutoHelper().sentPictoSever("SN1", url, 1);
        until(() -> url.equals(device.covers.get(1)));

        File photo = new File(BaseApplication.getContext().getCacheDir(), "cover.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        new UpPicHelper(calls.of(UpPicView.class)).upDataPic(photo, "SN1", 0);
        // The 0 passed as the third argument comes back as the second.
        assertEquals(0, calls.next("onUpDataSuc")[1]);
        // The server stores the upload as "logo-" plus serial plus "-" plus the file name.
        assertArrayEquals(new byte[]{1, 2, 3}, server.files.get("logo-SN1-cover.jpg"));
        new AutoCupPicHelper(calls.of(AutoCupPicView.class)).getData("SN1", 1);
        assertEquals(2000, ((BaseBean) calls.next("onSuccModify")[0]).getCode());
        // Choosing cover 1 sets the device's logo type to 1.
        assertEquals(1, device.logoType);
    }

    @Test
    public void deviceOrderIsSaved() {
        CloudServer.Account ann = signIn("ann@example.com");
        server.addDevice(ann, "SN1");
        server.addDevice(ann, "SN2");
        // Sent without a view; the test polls the account's saved order.
        new DevOrderUpdateHelper().updateDevOrder(Arrays.asList("SN2", "SN1"));
        until(() -> ann.deviceOrder.equals(Arrays.asList("SN2", "SN1")));
    }

    @Test
    public void watchTimeCountsOnlyForADeviceSharedWithTheCaller() {
        CloudServer.Device shared = server.addDevice(server.addAccount("bob@example.com", "pw"), "SN1");
        CloudServer.Account ann = signIn("ann@example.com");
        ShareWatchTimeHelper watch = new ShareWatchTimeHelper(calls.of(ShareWatchTimeView.class));
        watch.watchTime(shared.id);
        // The device is not yet shared with the caller, so the call fails.
        calls.next("onShareWatchTimeFailed");
        // Adding the caller's user id to sharedWith lets the same call succeed.
        shared.sharedWith.add(ann.userId);
        watch.watchTime(shared.id);
        calls.next("onShareWatchTimeSuc");
        // The success records the viewer exactly once.
        assertEquals(Arrays.asList(ann.userId), shared.watchedBy);
    }

    @Test
    public void faceQuotaIsTheAccountsPaidQuantity() {
        signIn("ann@example.com").faceQuantity = 20;
        // Starts at -1 so a callback giving 0 cannot pass by accident.
        int[] usable = {-1};
        FaceGetQuantityHelper.getUsableFaceQuantity(quantity -> usable[0] = quantity);
        until(() -> usable[0] == 20);
    }
}
