package com.pelrolix.camera.activity.devconfiguration;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.WifiSignBean;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.SharedPreferUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import MNSDK.StandInCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network details screen: the camera's network from the SDK or from the caller, the server it reports to */
public class DevWifiInfoActivityTest extends CloudCase {

    /**
     * Types 7 and 5 are the two device types these tests use; when bean is null the screen asks
     * the camera itself.
     */
    private static DevWifiInfoActivity open(String sn, int type, WifiSignBean bean) {
        // Gson fills only sn and type, and every other field of the DevicesBean keeps its default.
        Intent intent = new Intent().putExtra("devicesBean",
                new Gson().fromJson("{\"sn\":\"" + sn + "\",\"type\":" + type + "}", DevicesBean.class));
        if (bean != null) intent.putExtra("wifiSignBean", bean);
        return Robolectric.buildActivity(DevWifiInfoActivity.class, intent).setup().get();
    }

    /**
     * The order is network type, signal, delay label (it holds the IP address in these cases) and
     * advice, separated by "|".
     */
    private static String shown(DevWifiInfoActivity a) {
        return a.tvNetworkTypeView.getText() + "|" + a.wifiSingal.getText() + "|" + a.tvNetworkDelayView.getText()
                + "|" + a.tvSuggestView.getText();
    }

    @Test
    public void theCamerasNetworkAndMaskedServerAreShownAndTheLightSwitchIsSaved() {
        // A signal of 70 is expected on screen as "70%", and the wifi name "Home" fills the
        // network type label.
        StandInCamera.get("W1").setNetwork("Home", 70, 1, "192.168.1.20");
        DevWifiInfoActivity screen = open("W1", 7, null);
        // The SDK answers asynchronously, so this polls until the details and the masked server
        // address (the middle two octets starred) both appear.
        until(() -> shown(screen).equals("Home|70%|192.168.1.20|" + screen.getString(R.string.tv_current_wifi_network2))
                && screen.tvConnectServerView.getText().toString().equals("127.*.*.1"));
        // The fetched details are cached as JSON in the "device_wifi_signal" preferences, keyed by
        // serial.
        assertTrue(SharedPreferUtils.read("device_wifi_signal", "W1", "").contains("\"wifiId\":\"Home\""));

        screen.breathingWifi.performClick();
        // The light switch writes "off" under "devWifiSignal" for this serial; the default "on" is
        // passed only so that a missing value would fail.
        assertEquals("off", SharedPreferUtils.read("devWifiSignal", "W1", "on"));
        // A second screen for the same serial reads the saved state back into the switch's tag.
        assertEquals("off", open("W1", 7, null).breathingWifi.getTag());
    }

    @Test
    public void aPassedBeanOfA4gCameraShowsItsLinkModeAndMobileAdvice() {
        WifiSignBean bean = new Gson().fromJson("{\"result\":true,\"params\":{\"ipAddr\":\"10.1.2.3\",\"wifiSignal\":40,\"wifiId\":\"x\",\"deviceSn\":\"G1\",\"linkMode\":2}}",
                WifiSignBean.class);
        // With a bean passed in, the labels are filled during setup, so no polling is needed
        // before the assertions.
        DevWifiInfoActivity screen = open("G1", 5, bean);
        // linkMode 2 is shown as the cable network type, and signal 40 is shown as "40%".
        assertEquals(screen.getString(R.string.net_type_Cable) + "|40%|10.1.2.3|" + screen.getString(R.string.tv_current_wifi_network2), shown(screen));
        assertEquals(screen.getString(R.string.net_sign), screen.tvWifi.getText().toString());
        assertEquals(View.GONE, screen.netSwtch.getVisibility());
    }

    @Test
    public void anOfflineCameraGivesAnErrorAndNoServer() {
        // An offline camera gives the retry error toast first; the server label then falls back to
        // net_not_get.
        StandInCamera.get("OFF").setOnline(false);
        DevWifiInfoActivity screen = open("OFF", 7, null);
        until(() -> screen.getString(R.string.net_err_and_try).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> screen.tvConnectServerView.getText().toString().equals(screen.getString(R.string.net_not_get)));
    }
}
