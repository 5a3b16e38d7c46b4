/*
 * Static entry points for Unity. Each one turns a game-side request into a ChannelJoint.common
 * call whose first argument is a ChannelTable.Uni name, followed by the caller's values in their
 * parameter order. Login, order creation, payment, account switch and logout are posted to the UI
 * thread of UnityPlayer.currentActivity. The debug switch, the report calls and the bind and
 * real-name calls run on whatever thread calls them. Every method except onSetDebugMode passes the
 * current Unity activity as the second argument.
 */
package com.zaltetix.common.channel;

import android.app.Activity;

import com.zaltetix.common.core.ChannelJoint;
import com.unity3d.player.UnityPlayer;

public class ChannelJointUnity {
    public static void loginThirdSdk(final String serverId) {
        // currentActivity is read only to post the task. If Unity has no current activity, it is
        // null and this call throws before anything is queued.
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UnityPlayer.currentActivity is read again when the task runs, so the activity
                // passed on is the one current at that moment. For serverId "1001" the call is
                // common("loginThirdSdk", activity, "1001").
                ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_LOGIN_THIRD_SDK,UnityPlayer.currentActivity , serverId);
            }
        });
    }

    public static void onSetDebugMode(final boolean debugMode) {
        // No activity is passed and the call is not posted, so it runs at once on the caller's
        // thread.
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_ON_SET_DEBUG,debugMode);
    }



    public static void createThirdOrder(final String accountId, final String serverId, final String extra) {
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_CREATE_THIRD_ORDER,UnityPlayer.currentActivity, accountId, serverId, extra);
            }
        });
    }


    public static void payThirdSdk(final String product_id, final String product_name, final String serial, final int count, final int price, final String product_desc,
                                   final String backUrl, final String token, final String channelOrder, final String signature, final String extra){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The eleven values keep their parameter order, with the int count and price
                // between serial and product_desc. Reordering the parameters here changes what the
                // receiver gets in each position.
                ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_PAY_THIRD_SDK,UnityPlayer.currentActivity, product_id, product_name, serial, count, price, product_desc, backUrl, token, channelOrder, signature, extra);
            }
        });
    }

    public static void switchAccount(){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_SWITCH_ACCOUNT,UnityPlayer.currentActivity);
            }
        });
    }

    public static void logoutThirdSdk(){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_LOGOUT_THIRD_SDK,UnityPlayer.currentActivity);
            }
        });
    }


    public static void submitCreateRoleInfo(int server_id, int serverType, String uid, String uname, String role_name, String partyName, String service_name, String recharge) {
        // This runs on the caller's thread, not the UI thread. server_id leads the values here,
        // while submitLoginInfo below puts uid first; each order is forwarded exactly as written.
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_SUBMIT_CREATE_ROLE_INFO,UnityPlayer.currentActivity ,server_id, serverType, uid, uname, role_name, partyName, service_name, recharge);
    }

    public static void submitLoginInfo(String uid, int server_id, int serverType, String uname, String role_name, String role_level, String partyName, String service_name, String recharge) {
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_SUBMIT_LOGIN_INFO,UnityPlayer.currentActivity, uid, server_id, serverType, uname, role_name, role_level, partyName, service_name, recharge);
    }

    public static void submitLevelUpInfo(int server_id, int serverType, String uid) {
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_SUBMIT_LEVEL_UP_INFO,UnityPlayer.currentActivity , server_id, serverType, uid);
    }

    public static void submitVipLevelUpInfo(int server_id, int VipLevel, String uid) {
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_SUBMIT_VIP_LEVEL_UP_INFO,UnityPlayer.currentActivity, server_id, VipLevel, uid);
    }

    /**
     * Like realName, this forwards the single gameChannelId after the activity, without posting to
     * the UI thread.
     */
    public static void bindAccount(int gameChannelId){
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_BIND_ACCOUNT, UnityPlayer.currentActivity , gameChannelId);
    }

    public static void realName(int gameChannelId){
        ChannelJoint.instance().common(ChannelTable.Uni.CHANNEL_REAL_NAME, UnityPlayer.currentActivity , gameChannelId);
    }
}
