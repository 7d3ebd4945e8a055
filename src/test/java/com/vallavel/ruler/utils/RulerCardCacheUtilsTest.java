/*
 * Checks how RulerCardCacheUtils turns a TF card search reply from a StandInCamera into ruler time
 * slots, serves days it already fetched, and picks the slot to play. The listener writes each
 * callback to log as text: slots as start, end and index, search and play requests with their
 * times, and last when no further slot is left. Several callbacks arrive through the main looper,
 * so the tests idle it before reading log.
 */
package com.vallavel.ruler.utils;

import MNSDK.StandInCamera;

import com.pelrolix.camera.utils.DateUtil;
import com.vallavel.ruler.bean.TimeSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class RulerCardCacheUtilsTest {
    private final List<String> log = new ArrayList<>();
    /**
     * JUnit makes a new test instance per test, so log and the fetched days start empty each time.
     */
    private final RulerCardCacheUtils utils = new RulerCardCacheUtils(new RulerCardCacheUtils.OnRulerCacheUtilsLinstener() {
        @Override
        public void setRulerData(List<TimeSlot> slots) {
            StringBuilder ruler = new StringBuilder("ruler");
            for (TimeSlot slot : slots) {
                // substring(11) keeps only the time of day of a date-time string of this form,
                // turning the 08:10 end into 08:10:00.
                ruler.append(" ").append(time(slot.getStartTime())).append("-")
                        .append(time(slot.getEndTime()).substring(11)).append(" #").append(slot.getIndex());
            }
            log.add(ruler.toString());
        }

        @Override
        public void setRulerDataMoreIcon(int state, boolean show) {
        }

        @Override
        public void onTFCardSerach(String start, String end) {
            log.add("search " + start + " - " + end);
        }

        @Override
        public void onPlayTFCard(String alarmTime, String endTime, int i, TimeSlot ms) {
            log.add("play " + alarmTime + " - " + endTime.substring(11) + " #" + i);
        }

        @Override
        public void isLastCardPlayFinished() {
            log.add("last");
        }
    });

    private static String time(long ms) {
        return DateUtil.getStringDateByLong(ms, DateUtil.DEFAULT_FORMAT);
    }

    private static long ms(String time) {
        return DateUtil.convertString2Date(time, DateUtil.DEFAULT_FORMAT).getTime();
    }

    /** A camera with two recordings on 2024-05-01, and its card search reply for that day. */
    private static String dayReply(StandInCamera camera) {
        camera.insertTfCard("Running", "zlfs");
        camera.addRecording("2024-05-01 08:00:00", "2024-05-01 08:10:00", 1);
        camera.addRecording("2024-05-01 09:00:00", "2024-05-01 09:05:00", 2);
        return camera.querySdCardAlarms("2024-05-01 00:00:00", "2024-05-01 23:59:59");
    }

    @Test
    public void aCardSearchReplyBecomesTheRulersTimeSlots() {
        utils.setTfCardAlarms(dayReply(StandInCamera.get("ruler-day")));
        idleMainLooper();

        // Slots keep the reply's order and are numbered from 0.
        assertEquals("[ruler 2024-05-01 08:00:00-08:10:00 #0 2024-05-01 09:00:00-09:05:00 #1]", log.toString());
    }

    @Test
    public void aFetchedDayComesFromTheCacheAndAnotherDayIsSearched() {
        utils.setTfCardAlarms(dayReply(StandInCamera.get("ruler-cache")));
        idleMainLooper();
        log.clear();
        // 20:00 falls on the day already fetched, so it requests nothing; the next day is not
        // cached, so a search over that whole day is requested and the ruler is set with no slots.
        utils.requestLocalVideo(ms("2024-05-01 20:00:00"));
        utils.requestLocalVideo(ms("2024-05-02 08:00:00"));
        idleMainLooper();

        assertEquals("[search 2024-05-02 00:00:00 - 2024-05-02 23:59:59, ruler]", log.toString());
    }

    @Test
    public void emptyEqualReversedAndOverLongRecordingsAreLeftOut() {
        StandInCamera camera = StandInCamera.get("ruler-odd");
        camera.insertTfCard("Running", "zlfs");
        // Of the four recordings only the last one stays: a zero-length one, one that ends before
        // it starts, and one of 48 hours and a second are dropped, yet the kept slot is numbered
        // 3, its place in the reply.
        camera.addRecording("2024-05-03 07:00:00", "2024-05-03 07:00:00", 1);
        camera.addRecording("2024-05-03 08:00:00", "2024-05-03 07:30:00", 1);
        camera.addRecording("2024-05-03 00:00:00", "2024-05-05 00:00:01", 1);
        camera.addRecording("2024-05-03 09:00:00", "2024-05-03 09:01:00", 1);
        utils.setTfCardAlarms(camera.querySdCardAlarms("2024-05-03 00:00:00", "2024-05-03 23:59:59"));
        idleMainLooper();
        // With the card removed, the same search reply yields a ruler with no slots.
        camera.removeTfCard();
        utils.setTfCardAlarms(camera.querySdCardAlarms("2024-05-03 00:00:00", "2024-05-03 23:59:59"));

        assertEquals("[ruler 2024-05-03 09:00:00-09:01:00 #3, ruler]", log.toString());
    }

    @Test
    public void playingATimeStartsInItsSlotOrAtTheNextSlot() {
        utils.setTfCardAlarms(dayReply(StandInCamera.get("ruler-play")));
        idleMainLooper();
        log.clear();
        // 08:05 lies inside the first slot, so play starts there and ends at 08:10; 08:30 falls
        // between slots, so play starts at the next slot's 09:00.
        utils.playLocalVideo(ms("2024-05-01 08:05:00"));
        utils.playLocalVideo(ms("2024-05-01 08:30:00"));

        assertEquals("[play 2024-05-01 08:05:00 - 08:10:00 #0, play 2024-05-01 09:00:00 - 09:05:00 #1]", log.toString());
    }

    @Test
    public void nextPastTheLastSlotPlaysASlotAddedLater() {
        StandInCamera camera = StandInCamera.get("ruler-next");
        utils.setTfCardAlarms(dayReply(camera));
        idleMainLooper();
        log.clear();
        // playFrist plays slot 0 and the first next plays slot 1; the two next calls past the end
        // each report last instead of playing.
        utils.playFrist();
        utils.next();
        utils.next();
        utils.next();
        // A later recording and a fresh reply rebuild the ruler with three slots, and next then
        // plays the new slot 2 rather than starting again from slot 0.
        camera.addRecording("2024-05-01 10:00:00", "2024-05-01 10:20:00", 1);
        utils.setTfCardAlarms(camera.querySdCardAlarms("2024-05-01 00:00:00", "2024-05-01 23:59:59"));
        idleMainLooper();
        utils.next();

        assertEquals("[play 2024-05-01 08:00:00 - 08:10:00 #0, play 2024-05-01 09:00:00 - 09:05:00 #1, last, last, "
                + "ruler 2024-05-01 08:00:00-08:10:00 #0 2024-05-01 09:00:00-09:05:00 #1 2024-05-01 10:00:00-10:20:00 #2, "
                + "play 2024-05-01 10:00:00 - 10:20:00 #2]", log.toString());
    }
}
