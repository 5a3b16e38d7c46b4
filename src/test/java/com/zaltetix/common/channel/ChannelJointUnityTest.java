/*
 * Calls each ChannelJointUnity entry point with the game activity set up and checks two outcomes.
 * One is the answers sent back to the game, read from UnityPlayer log lines. The other is the
 * calls passed to the channel, checked with UnityBaseActivityTest.assertCore, with the activity
 * first where one is passed. Tests idle the main looper before reading those answers and the
 * createThirdOrder call.
 */
package com.zaltetix.common.channel;

import static com.zaltetix.common.core.UnityBaseActivityTest.assertCore;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaltetix.common.CommonMarker;
import com.zaltetix.common.MidGameMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelJointUnityTest {

    /** The game's OnMessage calls to "GameManager", as method -> data. */
    private static Map<String, String> toGame() throws Exception {
        Map<String, String> out = new HashMap<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            String[] m = item.msg.split(" ", 3);
            if (m[1].equals("GameManager.OnMessage")) out.put(new JSONObject(m[2]).getString("method"), new JSONObject(m[2]).getString("data"));
        }
        return out;
    }

    @Test
    public void accountAndPayCallsAnswerTheGame() throws Exception {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        // Sets GameManager as the target, the name toGame() filters on.
        CommonMarker.initGameObject("GameManager");
        CommonMarker.initGameObject(""); // an empty or null name keeps the last one
        CommonMarker.initGameObject(null);
        ChannelJointUnity.loginThirdSdk("s7");
        ChannelJointUnity.logoutThirdSdk();
        ChannelJointUnity.switchAccount();
        ChannelJointUnity.payThirdSdk("gem", "Gems", "ord-1", 2, 600, "desc", "http://back", "tok", "ch-9", "sig", "ext");
        ChannelJointUnity.bindAccount(3);
        ChannelJointUnity.realName(4);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> game = toGame();
        assertEquals("s7", new JSONObject(game.get("onLogin")).getString("serverId"));
        // The logout and switch answers are fixed JSON with a code and a message.
        assertEquals("{\"code\":0,\"msg\":\"signed out\"}", game.get("onLogout"));
        assertEquals("{\"code\":-1,\"msg\":\"not signed in\"}", game.get("onSwitch"));
        assertEquals("ord-1", new JSONObject(game.get("onPay")).getString("serial"));
        // The bind and real-name answers are a code, a comma, then JSON that echoes the channel id
        // passed in.
        assertEquals("-1,{\"msg\":\"not bound\",\"gameChannelId\":3}", game.get("onBindAccount"));
        assertEquals("-1,{\"msg\":\"not verified\",\"gameChannelId\":4}", game.get("onRealName"));
        // All eleven pay arguments reach the channel unchanged, after the activity.
        assertCore("payThirdSdk", a, "gem", "Gems", "ord-1", 2, 600, "desc", "http://back", "tok", "ch-9", "sig", "ext");
    }

    @Test
    public void orderSubmitAndDebugCallsReachTheChannel() {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        // Only createThirdOrder is checked after idling; the submit calls are checked directly.
        ChannelJointUnity.createThirdOrder("acc", "s1", "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertCore("createThirdOrder", a, "acc", "s1", "x");
        ChannelJointUnity.submitCreateRoleInfo(1, 2, "u", "un", "role", "party", "svc", "10");
        assertCore("submitCreateRoleInfo", a, 1, 2, "u", "un", "role", "party", "svc", "10");
        ChannelJointUnity.submitLoginInfo("u", 1, 2, "un", "role", "30", "party", "svc", "10");
        assertCore("submitLoginInfo", a, "u", 1, 2, "un", "role", "30", "party", "svc", "10");
        ChannelJointUnity.submitLevelUpInfo(1, 2, "u");
        assertCore("submitLevelUpInfo", a, 1, 2, "u");
        ChannelJointUnity.submitVipLevelUpInfo(1, 5, "u");
        assertCore("submitVipLevelUpInfo", a, 1, 5, "u");
        ChannelJointUnity.onSetDebugMode(true);
        // Debug mode is checked with no activity argument.
        assertCore("onSetDebugMode", true);
    }
}
