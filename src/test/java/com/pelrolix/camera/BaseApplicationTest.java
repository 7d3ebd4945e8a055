/*
 * Checks that AppExit on the application's activity stack finishes each activity still on it, and
 * leaves running one taken off with removeActivity.
 */
package com.pelrolix.camera;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void appExitFinishesEveryScreenOnTheStack() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity removed = Robolectric.buildActivity(Activity.class).setup().get();
        // The stack is the one held by the application instance in mCropActivityStack.
        BaseApplication.ActivityStack stack = BaseApplication.getInstance().mCropActivityStack;
        stack.addActivity(first);
        stack.addActivity(second);
        stack.addActivity(removed);
        // This activity is removed before the exit, so it must not be finished.
        stack.removeActivity(removed);

        stack.AppExit();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(removed.isFinishing());
    }
}
