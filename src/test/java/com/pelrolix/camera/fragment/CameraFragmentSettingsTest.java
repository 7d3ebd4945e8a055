/*
 * Signs in with one device on the test server, starts HomeActivity and opens that device's
 * settings menu from its row in the camera list, picking entries by position. Entries 0, 1 and 3
 * each start a screen with the device bean under a different extra key. Entry 2 starts
 * DevSetCoverActivity for a result with the serial under sn. A result back from it updates the
 * cached device list.
 */
package com.pelrolix.camera.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.devconfiguration.DevSetCoverActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.presenter.CloudCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device list opens a device's settings screens, each with the device under its own extra key */
public class CameraFragmentSettingsTest extends CloudCase {

    /** Picks entry `which` of the first device's settings menu */
    private static void pick(HomeActivity home, int which) {
        // The list fills from the server asynchronously, so the test waits until it holds the one
        // device's row.
        RecyclerView list = home.findViewById(R.id.camera_recycler);
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_dev_set).performClick();
        // The menu is the latest AlertDialog; its row is clicked with `which` as view index,
        // position and id alike.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(which), which, which);
    }

    private static String opened(HomeActivity home, int which, String key) {
        pick(home, which);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // screen its own pick started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // getShortClassName is relative to the app package, which is why the expected names start
        // with a dot.
        return intent.getComponent().getShortClassName() + " " + ((DevicesBean) intent.getSerializableExtra(key)).getSn();
    }

    @Test
    public void aDevicesSettingsScreensAreOpenedFromTheList() {
        server.addDevice(signIn("ann@example.com"), "CAM1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(".activity.devconfiguration.DevSetCloudActivity CAM1", opened(home, 0, "deviceData"));
        assertEquals(".activity.devconfiguration.DevWifiInfoActivity CAM1", opened(home, 1, "devicesBean"));
        assertEquals(".activity.devconfig_old.Old_RtspSetActivity CAM1", opened(home, 3, "device"));

        pick(home, 2);
        ShadowActivity.IntentForResult cover = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DevSetCoverActivity.class.getName() + " CAM1",
                cover.intent.getComponent().getClassName() + " " + cover.intent.getStringExtra("sn"));
        // Returns result code 21 with posion 1 as if the cover screen had finished.
        shadowOf(home).receiveResult(cover.intent, 21, new Intent().putExtra("posion", 1));
        // The result handler writes the new logo type into the device list that CloudDateHolder
        // keeps under "DevLists".
        CopyOnWriteArrayList<DevicesBean> devs = (CopyOnWriteArrayList<DevicesBean>) CloudDateHolder.getInstance().getData("DevLists");
        assertEquals(1, devs.get(0).getLogo_type());
    }
}
