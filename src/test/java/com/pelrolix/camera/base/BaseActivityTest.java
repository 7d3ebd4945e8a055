/*
 * Checks BaseActivity through TitledScreen. The layout given to setView appears under the title
 * bar with its bound fields set, and the title and divider setters take effect. The back button
 * finishes the screen unless a back listener is set. AppExit on the application's activity stack
 * finishes open screens.
 */
package com.pelrolix.camera.base;

import android.view.View;
import android.widget.TextView;

import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Runs the full lifecycle, so onCreate has already called setView, setTvTitle and setLineGone
     * before any check.
     */
    private static TitledScreen open() {
        return Robolectric.buildActivity(TitledScreen.class).setup().get();
    }

    @Test
    public void setViewShowsTheLayoutUnderTheTitleBarAndBindsItsViews() {
        TitledScreen screen = open();

        assertNotNull(screen.msg);
        // isShown proves the content is attached and visible, not just bound.
        assertTrue(screen.msg.isShown());
        assertEquals("Step 1", ((TextView) screen.findViewById(R.id.base_tv_title)).getText().toString());
        // setLineGone hides the divider as GONE, so it takes no space.
        assertEquals(View.GONE, screen.findViewById(R.id.base_title_line).getVisibility());
        screen.setBackBtnVisibility(View.GONE);
        assertFalse(screen.findViewById(R.id.base_iv_back).isShown());
    }

    @Test
    public void backButtonFinishesOrAsksTheScreensListener() {
        TitledScreen plain = open();
        plain.findViewById(R.id.base_iv_back).performClick();
        assertTrue(plain.isFinishing());

        TitledScreen withDialog = open();
        // A one-element array lets the lambda change the count.
        int[] asked = {0};
        withDialog.setBackClickListener(() -> asked[0]++);
        withDialog.findViewById(R.id.base_iv_back).performClick();
        assertEquals(1, asked[0]);
        // With a listener set, the click goes only to the listener and the screen stays open.
        assertFalse(withDialog.isFinishing());
    }

    @Test
    public void openScreensAreClosedByAppExit() {
        TitledScreen screen = open();
        // A screen opened with open() is on mCropActivityStack, so AppExit reaches it.
        BaseApplication.getInstance().mCropActivityStack.AppExit();
        assertTrue(screen.isFinishing());
    }
}
