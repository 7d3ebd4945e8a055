/*
 * Checks MTimer and MTimerTask on Robolectric's main looper, whose clock only moves when advance
 * idles it. Each assertion therefore sees exactly the callbacks due by that time. Listeners append
 * to calls, and the list's size and contents show how often the timers fired and with what value.
 */
package com.pelrolix.camera.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private final List<String> calls = new ArrayList<>();

    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void mTimerFiresOnceWithItsCookieWhenTheTimeIsUp() {
        // The second constructor argument is the cookie handed back on firing; 999 ms of a 1000 ms
        // timer is not enough, and a single entry after 5999 ms shows it does not repeat.
        MTimer longPress = new MTimer(cookie -> calls.add("fired " + cookie), 2000);
        longPress.startTimer(1000);
        advance(999);
        assertEquals(0, calls.size());
        advance(5000);
        assertEquals("[fired 2000]", calls.toString());
    }

    @Test
    public void mTimerRestartedOrStoppedDoesNotFireEarly() {
        MTimer timer = new MTimer(cookie -> calls.add("fired " + cookie));
        timer.startTimer(1000);
        // Restarting at 600 ms moves the deadline to 1600 ms, so nothing has fired at 1200 ms;
        // stopTimer then cancels it completely.
        advance(600);
        timer.startTimer(1000);
        advance(600);
        assertEquals(0, calls.size());
        timer.stopTimer();
        advance(5000);
        assertEquals(0, calls.size());

        timer.startTimer(1000);
        advance(1000);
        assertEquals(1, calls.size());
        // Built without a cookie argument, the timer passes a value other than 2000.
        assertNotEquals("fired 2000", calls.get(0));
    }

    @Test
    public void mTimerTaskRunsEachPeriodUntilStoppedFromItsOwnRun() {
        MTimerTask[] task = new MTimerTask[1];
        task[0] = new MTimerTask(new MTimerTask.OnTimerListener() {
            public void OnTimerRun() {
                calls.add("run");
                // Stopping from inside the third run must end the periodic runs and bring
                // OnTimerFinished.
                if (calls.size() == 3) {
                    task[0].stopPostDelay();
                }
            }

            public void OnTimerFinished() {
                calls.add("finished");
            }
        });
        // The first run is due at 5000 ms, so none at 4999 ms and one at 5000 ms; a further minute
        // then yields only three runs and one finish, so the stop from the third run held.
        task[0].postDelayed(5000, 0);
        advance(4999);
        assertEquals(0, calls.size());
        advance(1);
        assertEquals("[run]", calls.toString());
        advance(60000);
        assertEquals("[run, run, run, finished]", calls.toString());
    }
}
