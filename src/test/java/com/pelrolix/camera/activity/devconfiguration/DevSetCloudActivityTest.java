package com.pelrolix.camera.activity.devconfiguration;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.personal.ShopWebActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud storage screen: the device's plan from the server, claiming or buying in the shop */
public class DevSetCloudActivityTest extends CloudCase {

    private DevSetCloudActivity open(CloudServer.Device device) {
        Intent intent = new Intent();
        if (device != null) intent.putExtra("deviceData", new Gson().fromJson("{\"id\":\"" + device.id + "\",\"sn\":\""
                + device.sn + "\",\"dev_name\":\"Door\",\"storage_received\":1}", DevicesBean.class));
        return Robolectric.buildActivity(DevSetCloudActivity.class, intent).setup().get();
    }

    private static String text(DevSetCloudActivity a) {
        return a.payTime.getText() + " / " + a.payBtngo.getText();
    }

    @Test
    public void anUnpaidDeviceIsSentToClaimTheFreePlanAndReloadsOnReturn() {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        DevSetCloudActivity screen = open(device);
        String claim = screen.getString(R.string.pay_free_cloud_to_receive) + " / " + screen.getString(R.string.pay_free_go_to_collect);
        until(() -> text(screen).equals(claim));
        assertEquals("Door", screen.payDevname.getText().toString());

        screen.payBtngo.performClick();
        ShadowActivity.IntentForResult shop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ShopWebActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(100, shop.requestCode);
        assertTrue(shop.intent.getBooleanExtra("isReceive", false));
        WebView page = Robolectric.buildActivity(ShopWebActivity.class, shop.intent).setup().get().findViewById(R.id.shop_web);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/h5/cloud?device_id=" + device.id
                + "&access_token=" + Constants.access_token + "&receive=1"));

        device.cloudDays = 20;   // as if paid: billing itself never confirms an order
        shadowOf(screen).receiveResult(shop.intent, 0, null);
        until(() -> text(screen).equals(screen.getString(R.string.tv_tianyun_service_pay_experience) + " / " + screen.getString(R.string.cloud_go)));
    }

    @Test
    public void aPlanEndingWithinAWeekIsShownInYellowAndAFailedLoadToasts() {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        device.cloudDays = 5;
        DevSetCloudActivity screen = open(device);
        until(() -> text(screen).startsWith("5 days left before the plan expires"));
        assertEquals(ContextCompat.getColor(screen, R.color.yellow_fabb64), screen.payTime.getCurrentTextColor());

        server.stop();
        open(device);
        until(() -> screen.getString(R.string.net_err).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutADeviceNothingIsLoadedAndTheButtonOffersToBuy() {
        DevSetCloudActivity screen = open(null);
        assertEquals(" / " + screen.getString(R.string.cloud_go), text(screen));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
