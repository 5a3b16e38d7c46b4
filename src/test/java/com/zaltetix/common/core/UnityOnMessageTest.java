/*
 * Checks the JSON that UnityOnMessage sends to the game object named in onInitMessage, read from
 * messages logged under the tag UnityPlayer.
 */
package com.zaltetix.common.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityOnMessageTest {

    @Test
    public void dataIsJoinedWithCommasOrASpaceWhenEmpty() {
        UnityOnMessage.instance().onInitMessage("Obj");
        // Data items are joined with commas, with null written as "null".
        UnityOnMessage.instance().onSendUnityMessage("m", new Object[]{1, "a", null});
        // An empty array and a null array are both expected to send a single space as data.
        UnityOnMessage.instance().onSendUnityMessage("e", new Object[0]);
        UnityOnMessage.instance().onSendUnityMessage("n", null);
        StringBuilder got = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) got.append(item.msg).append('\n');
        assertEquals("UnitySendMessage Obj.OnMessage {\"method\":\"m\",\"data\":\"1,a,null\"}\n"
                + "UnitySendMessage Obj.OnMessage {\"method\":\"e\",\"data\":\" \"}\n"
                + "UnitySendMessage Obj.OnMessage {\"method\":\"n\",\"data\":\" \"}\n", got.toString());
    }
}
