package com.pelrolix.camera;

import android.content.Intent;
import android.os.Looper;

import com.pelrolix.camera.activity.adddev.AddDeviceSucActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.modules.ring.RingActivity;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import MNSDK.MNBindDevProcessor;
import MNSDK.MNJni;
import MNSDK.MNRingProcessor;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home after sign-in: the device list, a camera's bind request and a doorbell call */
public class HomeActivityTest extends CloudCase {

    @Test
    public void homeListsTheDevicesBindsANewCameraAndRingsTheDoorbell() {
        CloudServer.Account ann = signIn("ann@example.com");
        server.addDevice(ann, "CAM001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until(() -> {
            List<?> devs = (List<?>) CloudDateHolder.getInstance().getData("DevLists");
            return devs != null && devs.size() == 1;
        });

        EventBus.getDefault().post("bindtodevice");
        Constants.isSDKETSCallBack = true;
        MNBindDevProcessor.getInstance().OnRequestToBindDevice("{\"deviceSn\":\"CAM002\",\"vn\":\"1\",\"bindState\":3000}");
        until(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(AddDeviceSucActivity.class.getName());
        });
        assertEquals(ann.userId, server.devices.get("CAM002").owner);
        assertEquals("{\"bindUser\":{\"name\":\"" + ann.userId + "\"}}", MNJni.BindAnswer("CAM002"));

        MNRingProcessor.getInstance().OnRingCall("{\"type\":1,\"deviceSn\":\"CAM001\",\"alarmId\":\"a1\",\"alarmTime\":5}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RingActivity.class.getName(), ring.getComponent().getClassName());
    }
}
