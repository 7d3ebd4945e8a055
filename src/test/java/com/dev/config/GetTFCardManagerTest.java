/*
 * Checks the result string GetTFCardManager reports for each TF card state the camera is given.
 * Results are stored under their arrival index, so query can wait for exactly one new result and
 * return it. The manager is released after each test.
 */
package com.dev.config;

import MNSDK.StandInCamera;

import com.pelrolix.camera.utils.SharedPreferUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetTFCardManagerTest {
    private final Map<Integer, String> results = new LinkedHashMap<>();
    /**
     * JUnit makes a new instance for each test, so each test has its own manager and an empty
     * results map.
     */
    private final GetTFCardManager manager = new GetTFCardManager(result -> results.put(results.size(), result));

    @After
    public void release() {
        manager.onRelease();
    }

    /** Queries the camera's card and returns the one result the manager reports. */
    private String query(String sn) throws InterruptedException {
        int n = results.size();
        manager.getTfCardInfo(sn);
        ConfigManagersTest.await(results, n + 1);
        return results.get(n);
    }

    @Test
    public void runningCardIsNormal() throws Exception {
        StandInCamera.get("tf-cam").insertTfCard("Running", "zlfs");

        assertEquals("Normal", query("tf-cam"));
    }

    @Test
    public void eachCardStateGivesItsResult() throws Exception {
        StandInCamera camera = StandInCamera.get("tf-states");
        // No card has been inserted yet.
        assertEquals("NULL", query("tf-states"));
        camera.insertTfCard("Error", "zlfs");
        assertEquals("NeedFormat", query("tf-states"));
        camera.insertTfCard("Offline", "zlfs");
        assertEquals("Reinsert", query("tf-states"));
        camera.insertTfCard(null, "zlfs");
        assertEquals("AutoFormat", query("tf-states"));
        camera.insertTfCard(null, "exfat");
        assertEquals("UnSupported", query("tf-states"));
    }

    @Test
    public void cardWithoutPartitionsNeedsFormatOnlyWhereFormatIsSupported() throws Exception {
        StandInCamera camera = StandInCamera.get("tf-blank");
        // The card has a state but no file system. The per-serial tf_card_waiting_for_formatting
        // preference records whether it waits for formatting, as YES or NO.
        camera.insertTfCard("Running");
        assertEquals("NeedFormat", query("tf-blank"));
        assertEquals("YES", SharedPreferUtils.read("tf_card_waiting_for_formatting", "tf-blank", null));
        // Once formatting is not supported, the same blank card is reported as UnSupported and the
        // flag becomes NO.
        camera.setTfFormatSupported(false);
        assertEquals("UnSupported", query("tf-blank"));
        assertEquals("NO", SharedPreferUtils.read("tf_card_waiting_for_formatting", "tf-blank", null));
    }

    @Test
    public void aQueryIsNotDecidedByTheFlagsOfTheOneBefore() throws Exception {
        StandInCamera camera = StandInCamera.get("tf-again");
        camera.insertTfCard("Running");
        // The NeedFormat query must leave nothing that decides the next query, which sees a card
        // with a file system.
        assertEquals("NeedFormat", query("tf-again"));
        camera.insertTfCard("Running", "zlfs");
        assertEquals("Normal", query("tf-again"));
    }
}
