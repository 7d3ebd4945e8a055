/*
 * Exercises the update tip dialog, the picture selection popup and PermissionUtil on a Robolectric
 * activity. Clicks go straight to views found by id, listener callbacks are logged in calls, and
 * the settings intent that was started is read back from the activity's shadow.
 */
package com.pelrolix.camera.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.pelrolix.camera.R;
import com.pelrolix.camera.widget.cropphoto.view.SelectPicturePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateTipCallsUpdateOrCancelAfterClosing() {
        new UpDateTipDialog(activity).builder().setOnUpDateClickListener(new UpDateTipDialog.OnUpDateClickListener() {
            public void onCancel() { calls.add("cancel"); }
            public void onUploadOk() { calls.add("update"); }
        }).show();
        // The builder keeps its dialog to itself, so the shown one is fetched from ShadowDialog;
        // ok must close it and call onUploadOk only.
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.update_ok).performClick();

        assertFalse(shown.isShowing());
        assertEquals("[update]", calls.toString());
    }

    @Test
    public void pictureSheetReportsAlbumAsOneAndCancelReportsNothing() {
        SelectPicturePopupWindow sheet = new SelectPicturePopupWindow(activity);
        sheet.setOnSelectedListener((v, position) -> calls.add("picked " + position));
        // Cancel closes the sheet without any callback, so it is shown again before the album
        // entry, which reports position 1 and closes it.
        sheet.showPopupWindow();
        sheet.getContentView().findViewById(R.id.picture_cancel).performClick();
        sheet.showPopupWindow();
        sheet.getContentView().findViewById(R.id.picture_album).performClick();

        assertFalse(sheet.isShowing());
        assertEquals("[picked 1]", calls.toString());
    }

    @Test
    public void refusedPermissionsAreNamedOnceEachAndTheSettingsPageOpensForThisApp() {
        // CAMERA appears twice in the list, yet the text splits into two CRLF-separated lines, one
        // per distinct permission.
        String text = PermissionUtil.transformText(activity,
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA));
        assertEquals(2, text.split("\r\n").length);

        // The intent must open the application details page, with a package: URI built from this
        // app's package name.
        PermissionUtil.toPermissionSetting(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
