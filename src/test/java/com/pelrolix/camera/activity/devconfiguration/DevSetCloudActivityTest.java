/*
 * Tests the cloud storage screen against CloudCase's server. open builds a HomeActivity so its
 * device load fills CloudDateHolder's "DevLists", waits for one entry and passes it to the screen
 * as "deviceData"; text joins the plan line and the button label so one string can be compared.
 * Each test changes the server (a device's cloudDays, or stopping it) before receiveResult, since
 * returning from the shop makes the screen load the plan again.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.personal.ShopWebActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud storage screen: the device's plan from the server, claiming or buying in the shop */
public class DevSetCloudActivityTest extends CloudCase {

    /** Opens the screen for the account's one device as the device list (home's first tab) fills it */
    private DevSetCloudActivity open(CloudServer.Device device) {
        // With a null device the intent carries no "deviceData" and no home is built.
        Intent intent = new Intent();
        if (device != null) {
            Robolectric.buildActivity(HomeActivity.class).setup();
            List<DevicesBean> listed = (List<DevicesBean>) CloudDateHolder.getInstance().getData("DevLists");
            until(() -> listed.size() == 1);
            intent.putExtra("deviceData", listed.get(0));
        }
        return Robolectric.buildActivity(DevSetCloudActivity.class, intent).setup().get();
    }

    private static String text(DevSetCloudActivity a) {
        return a.payTime.getText() + " / " + a.payBtngo.getText();
    }

    @Test
    public void anUnpaidDeviceIsSentToClaimTheFreePlanAndReloadsOnReturn() {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        DevSetCloudActivity screen = open(device);
        // An unpaid device shows the free-plan claim line and the collect label.
        String claim = screen.getString(R.string.pay_free_cloud_to_receive) + " / " + screen.getString(R.string.pay_free_go_to_collect);
        until(() -> text(screen).equals(claim));
        assertEquals("SN1", screen.payDevname.getText().toString());

        screen.payBtngo.performClick();
        ShadowActivity.IntentForResult shop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ShopWebActivity.class.getName(), shop.intent.getComponent().getClassName());
        // The shop opens for result with request code 100 and the receive flag, and its page URL
        // carries the device id, access token and receive=1.
        assertEquals(100, shop.requestCode);
        assertTrue(shop.intent.getBooleanExtra("isReceive", false));
        WebView page = Robolectric.buildActivity(ShopWebActivity.class, shop.intent).setup().get().findViewById(R.id.shop_web);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/h5/cloud?device_id=" + device.id
                + "&access_token=" + Constants.access_token + "&receive=1"));

        // Setting 20 days on the server, then returning with result code 0, makes the reload show
        // the paid-experience line and cloud_go.
        device.cloudDays = 20;   // as if paid: billing itself never confirms an order
        shadowOf(screen).receiveResult(shop.intent, 0, null);
        until(() -> text(screen).equals(screen.getString(R.string.tv_tianyun_service_pay_experience) + " / " + screen.getString(R.string.cloud_go)));
    }

    @Test
    public void aPlanEndingWithinAWeekIsShownInYellowRenewsByTheDevicesIdAndAFailedLoadToasts() {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        // Five remaining days falls within a week, so the plan line turns yellow.
        device.cloudDays = 5;
        DevSetCloudActivity screen = open(device);
        until(() -> text(screen).startsWith("5 days left before the plan expires"));
        assertEquals(ContextCompat.getColor(screen, R.color.yellow_fabb64), screen.payTime.getCurrentTextColor());
        screen.payBtngo.performClick();
        ShadowActivity.IntentForResult shop = shadowOf(screen).getNextStartedActivityForResult();
        // The renewal passes the device's id and service type 1, joined here into one string.
        assertEquals(device.id + " 1", shop.intent.getStringExtra("deviceId") + " " + shop.intent.getIntExtra("serviceType", 0));

        // With the server stopped, the reload after returning fails and the screen toasts net_err.
        server.stop();
        shadowOf(screen).receiveResult(shop.intent, 0, null);
        until(() -> screen.getString(R.string.net_err).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutADeviceNothingIsLoadedAndTheButtonOffersToBuy() {
        DevSetCloudActivity screen = open(null);
        // Without a device the plan line stays empty and no toast appears; the tap starts no
        // activity even after the main looper idles.
        assertEquals(" / " + screen.getString(R.string.cloud_go), text(screen));
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.payBtngo.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
