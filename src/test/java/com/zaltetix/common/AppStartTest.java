/*
 * Checks the two startup paths under Robolectric. First, the application the manifest names is
 * created, stored in InterSdk and passed to two init calls whose log lines name it. Second, the
 * game activity, once set up, fills CommonMarker from manifest meta-data, clears mAbroad, keeps
 * the screen on and registers as UnityPlayer's current activity.
 */
package com.zaltetix.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.WindowManager;

import com.evtaza.internal.InterSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Job 1: the manifest starts MidApplication, which sets InterSdk and inits push and install attribution. */
    @Test
    public void applicationStartsFromManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MidApplication);
        assertSame(app, InterSdk.getContext());
        // The first log line under each tag must name this application object.
        assertEquals("init " + app, ShadowLog.getLogsForTag("JPush").get(0).msg);
        assertEquals("init " + app, ShadowLog.getLogsForTag("Install").get(0).msg);
    }

    /** Job 2: the game screen reads the manifest meta-data, keeps the screen on and becomes Unity's activity. */
    @Test
    public void gameScreenReadsMetaDataAndKeepsScreenOn() {
        // Statics are reset first, and mAbroad is set to true, so each later check can only pass
        // if setting up the activity changed it.
        CommonMarker.unBinder();
        MidGameMainActivity.mAbroad = true;
        UnityPlayer.currentActivity = null;

        MidGameMainActivity game = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();

        assertEquals("uni_channel_default", CommonMarker.getChannelUniqueName());
        assertEquals("uni_address_default", CommonMarker.getChannelAddressName());
        assertEquals("uni_channel_sdk", CommonMarker.getChannelEaseSDK());
        assertEquals("com.belsatro.island", CommonMarker.getAppPackageName());
        assertFalse(MidGameMainActivity.mAbroad);
        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertSame(game, UnityPlayer.currentActivity);
    }
}
