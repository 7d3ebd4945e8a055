package com.pelrolix.camera.activity.devconfiguration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrolix.camera.R;
import com.pelrolix.camera.presenter.CloudCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cover screen: automatic cover or the user's own photo, uploaded, the choice given back as result 21 */
public class DevSetCoverActivityTest extends CloudCase {

    /**
     * The extras give the serial, an empty "url" and "logotype" 0; setup runs create, start and
     * resume, so the views exist before any click.
     */
    private static DevSetCoverActivity open(String sn) {
        Intent intent = new Intent().putExtra("sn", sn).putExtra("url", "").putExtra("logotype", 0);
        return Robolectric.buildActivity(DevSetCoverActivity.class, intent).setup().get();
    }

    private static void toast(Activity a, int text) {
        // Uploads answer asynchronously, so this polls; the expected text is on the left of
        // equals, so a null latest toast never counts as a match.
        until(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndGivenBackAsTheCover() throws Exception {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "C1");
        DevSetCoverActivity screen = open("C1");
        assertEquals(View.GONE, screen.selfCapture.getVisibility());
        // performClick runs the listener even though the view is GONE, so the test does not depend
        // on it being shown.
        screen.selfCapture.performClick();
        // Choice 1 leads to an ACTION_GET_CONTENT request; choice 0 in the last test leads to a
        // camera request with an "output" extra.
        screen.OnSelected(null, 1);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri photo = Uri.parse("content://media/photo/1");
        // Without a registered stream the content resolver could not open the picked Uri, and
        // nothing could be read to upload.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        toast(screen, R.string.settings_suc);
        assertEquals(1, device.logoType);

        screen.findViewById(R.id.base_iv_back).performClick();
        assertEquals(21, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The key is spelled "posion" exactly as the screen writes it; 1 is the user-photo choice.
        assertEquals(1, result.getIntExtra("posion", -1));
        File cover = new File(result.getStringExtra("devImage"));
        // The local file named in "devImage" must hold the same bytes the server stored under
        // "logo-C1-" plus that file name.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), server.files.get("logo-C1-" + cover.getName()));
    }

    @Test
    public void aRefusedAutomaticCoverIsNotGivenBack() {
        signIn("ann@example.com");
        // The account is signed in but owns no device "NOT-MINE", so the server refuses the
        // automatic cover.
        DevSetCoverActivity screen = open("NOT-MINE");
        screen.findViewById(R.id.auto_capture_frame).performClick();
        toast(screen, R.string.settings_failed);
        screen.findViewById(R.id.base_iv_back).performClick();
        // After a refusal nothing is handed back: the result stays RESULT_CANCELED and carries no
        // intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void aPhotoThatFailsToUploadIsReportedAndACancelledPickUploadsNothing() {
        // No account is signed in and no device is added here, and the upload after the real shot
        // ends in the net_noperfect toast.
        DevSetCoverActivity screen = open("C1");
        screen.OnSelected(null, 0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled shot with no data must upload nothing, so no toast appears at all.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The camera request's "output" extra is the Uri the shot is written to, so the single
        // byte is registered there.
        shadowOf(screen.getContentResolver()).registerInputStream(camera.intent.getParcelableExtra("output"),
                new ByteArrayInputStream(new byte[]{1}));
        // The OK result carries no data intent, so the screen has to read the photo from the Uri
        // it passed as output.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        toast(screen, R.string.net_noperfect);
    }
}
