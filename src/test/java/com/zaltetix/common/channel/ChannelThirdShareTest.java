/*
 * Calls the eight ChannelThirdShare entry points, including the overloads with a trailing flag.
 * Checks that each reaches the share layer in call order with the game activity first, read from
 * the ChannelThirdShare log as "method [activity, args]" lines.
 */
package com.zaltetix.common.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaltetix.common.MidGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelThirdShareTest {

    @Test
    public void allEightSharesReachTheShareSdk() {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        ChannelThirdShare.shareTextTimeLine("t", "x");
        ChannelThirdShare.shareTextSession("t", "y");
        ChannelThirdShare.sharePictureTimeLine("t", "c", "/p1");
        ChannelThirdShare.sharePictureTimeLine("t", "c", "/p2", true);
        ChannelThirdShare.sharePictureSession("t", "c", "/p3");
        ChannelThirdShare.sharePictureSession("t", "c", "/p4", false);
        ChannelThirdShare.shareUrlTimeLine("t", "c", "http://u1");
        ChannelThirdShare.shareUrlSession("t", "c", "http://u2");
        // Idles before reading so anything posted to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder got = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelThirdShare")) got.append(item.msg).append('\n');
        // A stands for the activity and is replaced by its toString, so the expected text names
        // this same instance. The replace is case-sensitive, and no method name holds a capital A.
        assertEquals(("shareTextTimeLine [A, t, x]\nshareTextSession [A, t, y]\nsharePictureTimeLine [A, t, c, /p1]\n"
                + "sharePictureTimeLine [A, t, c, /p2, true]\nsharePictureSession [A, t, c, /p3]\n"
                + "sharePictureSession [A, t, c, /p4, false]\nshareUrlTimeLine [A, t, c, http://u1]\n"
                + "shareUrlSession [A, t, c, http://u2]\n").replace("A", a.toString()), got.toString());
    }
}
