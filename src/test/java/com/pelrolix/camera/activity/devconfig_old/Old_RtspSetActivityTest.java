/*
 * Tests the RTSP settings screen for a device serial against StandInCamera's answers. open builds
 * the screen from a DevicesBean holding only a serial, replies polls the main looper until the
 * screen's log view shows enough replies, and save works the password dialog. Settings changed on
 * a camera stay with its serial, so a second screen opened for it reads them back.
 */
package com.pelrolix.camera.activity.devconfig_old;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import MNSDK.StandInCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The RTSP screen: switch, user, password and stream addresses over the camera's message tunnel */
@RunWith(RobolectricTestRunner.class)
public class Old_RtspSetActivityTest {

    private static Old_RtspSetActivity open(String sn) {
        // Gson fills only sn from this JSON; the bean's other fields keep their defaults.
        Intent intent = new Intent().putExtra("device", new Gson().fromJson("{\"sn\":\"" + sn + "\"}", DevicesBean.class));
        return Robolectric.buildActivity(Old_RtspSetActivity.class, intent).setup().get();
    }

    private static String pwd(Old_RtspSetActivity a) {
        return ((TextView) a.sivRtspPwd.findViewById(R.id.setting_item_right_text)).getText().toString();
    }

    /** Runs the main thread until the screen has logged this many replies */
    private static void replies(Old_RtspSetActivity a, int n) {
        // The loop ends once splitting the log on the reply marker gives more than n pieces; with
        // 5 ms sleeps, 2000 turns allow at least about 10 seconds.
        for (int i = 0; a.tvLogView.getText().toString().split("应答").length <= n; i++) {
            if (i == 2000) fail("no reply");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void rtspIsSwitchedOnAndItsPasswordChangedOnTheCamera() {
        // The address given here is the one that later appears in the stream URLs.
        StandInCamera.get("R1").setNetwork("Home", 80, 2, "192.168.1.30");
        Old_RtspSetActivity screen = open("R1");
        // Two replies are needed before the screen shows the switch and the default user and
        // password, both "admin".
        replies(screen, 2);
        assertEquals("off", screen.sisRtspSwitch.getTag());
        assertEquals(View.GONE, screen.llUserLay.getVisibility());
        assertEquals("admin admin", screen.tvRtspName.getText() + " " + pwd(screen));

        // Switching on makes a third reply and saving the password a fourth; each is waited for
        // before the next step.
        screen.sisRtspSwitch.performClick();
        replies(screen, 3);
        save(screen, "s3cret");
        replies(screen, 4);
        assertEquals("s3cret", pwd(screen));

        Old_RtspSetActivity again = open("R1");
        replies(again, 2);
        assertEquals("on", again.sisRtspSwitch.getTag());
        assertEquals(View.VISIBLE, again.llStreamLay.getVisibility());
        assertEquals("s3cret", pwd(again));
        // Both URLs use the camera's address with port 554, differing only in subtype 0 and 1.
        assertEquals("rtsp://192.168.1.30:554/H264?ch=1&subtype=0 rtsp://192.168.1.30:554/H264?ch=1&subtype=1",
                again.tvMainstreamUrl.getText() + " " + again.tvSubstreamUrl.getText());
    }

    @Test
    public void anEmptyPasswordIsRefusedAndTheOldOneStays() {
        // A serial used by no other test, so the camera starts with its default settings.
        Old_RtspSetActivity screen = open("R2");
        replies(screen, 2);
        save(screen, "");
        replies(screen, 3);
        assertEquals("admin", pwd(screen));
        // A fresh screen for the same serial shows the camera itself kept the old password.
        assertEquals("admin", pwd(replied(open("R2"))));
    }

    /** Types the password into the screen's dialog and saves it */
    private static void save(Old_RtspSetActivity a, String password) {
        a.sivRtspPwd.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rtsp_pwd_edit)).setText(password);
        dialog.findViewById(R.id.rtsp_pwd_save).performClick();
    }

    /**
     * Waits for the two first replies and returns the same screen, so a just-opened screen can be
     * checked inline.
     */
    private static Old_RtspSetActivity replied(Old_RtspSetActivity a) {
        replies(a, 2);
        return a;
    }
}
