/*
 * Drives MidGameMainActivity through its lifecycle with Robolectric and checks that each callback
 * reaches the channel layer, seen as messages logged under the tag ChannelJointCore in the form
 * "method [args]". It also checks the window set up on gaining focus, the routing of the back key,
 * and CommonMarker's unbind and exit calls. Checks only test that a line is present, not the order
 * of lines.
 */
package com.zaltetix.common.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.zaltetix.common.CommonMarker;
import com.zaltetix.common.MidGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBaseActivityTest {

    /**
     * Reads every message ShadowLog has captured for the tag, so it reflects all calls made so far
     * in the test.
     */
    public static List<String> core() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelJointCore")) out.add(item.msg);
        return out;
    }

    /**
     * Builds the expected line with Arrays.toString; for example assertCore("onActivityResult", a,
     * 7, -1, data) looks for "onActivityResult [" + a + ", 7, -1, " + data + "]".
     */
    public static void assertCore(String method, Object... args) {
        String line = method + " " + Arrays.toString(args);
        assertTrue(line + " in " + core(), core().contains(line));
    }

    @Test
    public void lifecycleReachesChannelLayer() {
        ActivityController<MidGameMainActivity> game = Robolectric.buildActivity(MidGameMainActivity.class).setup();
        Activity a = game.get();
        // setup has already run create, start and resume, so all four lines are expected by now.
        for (String m : new String[]{"initThirdSdk", "onCreate", "onStart", "onResume"}) assertCore(m, a);

        Intent intent = new Intent("again");
        game.newIntent(intent);
        assertCore("onNewIntent", a, intent);
        Bundle state = new Bundle();
        game.saveInstanceState(state);
        assertCore("onSaveInstanceState", a, state);
        Intent data = new Intent("result");
        shadowOf(a).callOnActivityResult(7, Activity.RESULT_OK, data);
        assertCore("onActivityResult", a, 7, Activity.RESULT_OK, data);
        // A null result Intent is expected to be forwarded and logged as null.
        shadowOf(a).callOnActivityResult(8, Activity.RESULT_CANCELED, null);
        assertCore("onActivityResult", a, 8, Activity.RESULT_CANCELED, null);
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(config);
        // Only the prefix is compared; the Configuration's own string form is left out of the
        // check.
        assertTrue(core().stream().anyMatch(l -> l.startsWith("onConfigurationChanged [" + a + ", ")));

        // On gaining focus the screen is expected to go full screen, with the navigation bar
        // hidden in sticky immersive mode and content drawn into the cutout at the short edges.
        game.windowFocusChanged(true);
        int want = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(want, a.getWindow().getDecorView().getSystemUiVisibility() & want);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                a.getWindow().getAttributes().layoutInDisplayCutoutMode);

        game.pause().stop().restart();
        for (String m : new String[]{"onPause", "onStop", "onRestart"}) assertCore(m, a);
        game.start().resume();
        // The back key is expected to go to doExitGame and leave the activity running.
        a.onBackPressed();
        assertCore("doExitGame", a);
        assertFalse(a.isFinishing()); // the channel's exit handling decides
        game.pause().stop().destroy();
        assertCore("onDestroy", a);
    }

    @Test
    public void exitAndUnbind() {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        // After launch the ease SDK name is set; unBinder is expected to empty the three names and
        // put the fallback ease SDK name in its place.
        assertEquals("uni_channel_sdk", CommonMarker.getChannelEaseSDK());
        CommonMarker.unBinder();
        assertEquals("[, , , none_channel_ease_sdk]", Arrays.asList(CommonMarker.getChannelUniqueName(),
                CommonMarker.getChannelAddressName(), CommonMarker.getAppPackageName(), CommonMarker.getChannelEaseSDK()).toString());

        CommonMarker.exitUniGame(a);
        assertTrue(a.isFinishing());
        // ShadowProcess records the kill instead of ending the test process, so it can be
        // asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
