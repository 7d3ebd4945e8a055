package com.pelrolix.camera.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.devconfig_old.Old_RtspSetActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.presenter.CloudCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device list opens a device's settings screens, each with the device under its own extra key */
public class CameraFragmentSettingsTest extends CloudCase {

    /** Picks entry `which` of the first device's settings menu and gives the screen it started */
    private static Intent pick(HomeActivity home, int which) {
        RecyclerView list = home.findViewById(R.id.camera_recycler);
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_dev_set).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(which), which, which);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aDevicesSettingsScreensAreOpenedFromTheList() {
        server.addDevice(signIn("ann@example.com"), "CAM1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent rtsp = pick(home, 0);
        assertEquals(Old_RtspSetActivity.class.getName(), rtsp.getComponent().getClassName());
        assertEquals("CAM1", ((DevicesBean) rtsp.getSerializableExtra("device")).getSn());
    }
}
