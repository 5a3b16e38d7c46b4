/*
 * Checks that ThirdJointUnity's analytics calls reach the UMeng SDK, by turning its debug log on
 * before each test and reading the lines Robolectric captures per tag. UMeng writes these lines
 * from its own thread, so checks wait on the log instead of reading it once. Timestamps are
 * stripped before events are compared.
 */
package com.zaltetix.common.third;

import static org.junit.Assert.*;

import com.zaltetix.common.MidGameMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** UMeng's own debug log (setUMLogEnable(true)) is what shows where each call went. */
@RunWith(RobolectricTestRunner.class)
public class ThirdJointUnityTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(MidGameMainActivity.class).setup();
        ThirdJointUnity.setUMLogEnable(true);
    }

    /**
     * Turns debug logging off after every test, so it does not carry over.
     */
    @After
    public void tearDown() {
        ThirdJointUnity.setUMLogEnable(false);
    }

    /**
     * Joins every captured message for the tag, one per line.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    /** UMeng logs from its own worker thread: wait up to 10 s. */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        // At most 100 tries of 100 ms each; the final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    private static String waitFor(String tag, String part) throws InterruptedException {
        poll(() -> logs(tag).contains(part));
        // Drops each "ts" field and its number, so the returned text does not depend on when the
        // event was written.
        return logs(tag).replaceAll("\"ts\":\\d+,", "");
    }

    @Test
    public void analyticsCallsReachUMeng() throws Exception {
        assertTrue(ThirdJointUnity.isUMDebugLog());
        ThirdJointUnity.collectAccount("uid1", "acc1");
        waitFor("MobclickAgent", "\"active_user\":{\"provider\":\"uid1\",\"puid\":\"acc1\"}");
        // An empty first argument is expected to be sent with "_adhoc" as provider.
        ThirdJointUnity.collectAccount("", "acc2");
        waitFor("MobclickAgent", "\"active_user\":{\"provider\":\"_adhoc\",\"puid\":\"acc2\"}");
        int size = logs("MobclickAgent").length(); // signing off writes the session out again
        ThirdJointUnity.collectAccountOff();
        poll(() -> logs("MobclickAgent").length() > size);
        ThirdJointUnity.generateCustomLog("boss", "fight lost");
        // A custom log is expected to lead to an upload line under UMCrash.
        waitFor("UMCrash", "upload is");
        assertNotNull(ThirdJointUnity.getTestDeviceInfo());
        // Only a null context makes UMeng's onResume and onPause tell themselves apart.
        ThirdJointUnity.onResume(null);
        waitFor("UMLog", "MobclickAgent.onResume");
        ThirdJointUnity.onPause(null);
        waitFor("UMLog", "MobclickAgent.onPause");
        ThirdJointUnity.setUMLogEnable(false);
        assertFalse(ThirdJointUnity.isUMDebugLog());
    }

    @Test
    public void collectPairsKeysWithValues() throws Exception {
        // Keys and values are JSON array strings paired by position.
        ThirdJointUnity.collect("both_empty", "[]", "[]");
        assertFalse(logs("UMLog").contains("map")); // UMeng refuses an event with an empty map
        // Malformed key JSON is expected to drop the event.
        ThirdJointUnity.collect("malformed", "[\"a\"", "[\"1\"]");
        // Extra keys are expected to get empty values, while extra values are dropped.
        ThirdJointUnity.collect("more_keys", "[\"a\",\"b\",\"c\"]", "[\"1\"]");
        ThirdJointUnity.collect("more_values", "[\"a\"]", "[\"1\",\"2\"]");
        ThirdJointUnity.collectAccount("uid", "acc"); // UMeng writes pending events out on sign-in
        String events = waitFor("MobclickAgent", "\"id\":\"more_values\"");
        assertTrue(events, events.contains("{\"id\":\"more_keys\",\"a\":\"1\",\"b\":\"\",\"c\":\"\","));
        assertTrue(events, events.contains("{\"id\":\"more_values\",\"a\":\"1\","));
        assertFalse(events.contains("both_empty"));
        assertFalse(events.contains("malformed"));
    }
}
