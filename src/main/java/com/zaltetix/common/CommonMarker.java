/*
 * Holds channel settings read from the application's manifest meta-data in static fields, so any
 * code in the process can read them through the getters once binder has run. binder fills the
 * fields using an Activity's application context, and unBinder puts back the starting defaults.
 * Both write the same shared static state with no locking. exitUniGame ends the activity and then
 * the process, and initGameObject forwards a Unity object name to the CEaseSdkMessage singleton.
 */
package com.zaltetix.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaltetix.common.message.CEaseSdkMessage;

/**
 * 渠道头文件信息
 */
public class CommonMarker {
    private static final String TAG = CommonMarker.class.getSimpleName();

    /* 游戏包名 */
    private static String mAppPackageName = "";

    /* 渠道包名 */
    private static String mChannelUniqueName = "";

    /* 渠道地址 */
    private static String mChannelAddressName = "";

    /* 渠道接入SDK名称 */
    private static String mChannelEaseSDK = "none_channel_ease_sdk";
    /**
     * This is the starting value of mChannelEaseSDK, and unBinder reuses it, so a reset gives the
     * same value a fresh process starts with.
     */
    private final static String NONE_CHANNEL_EASE_SDK = "none_channel_ease_sdk";

    /* 渠道UNIQUE ID */
    private static int mChannelUniqueId = -1;

    /* AdvertiseID */
    private static String mAdId = "";

    public static void binder(Activity activity) {
        try {
            Context context = activity.getApplicationContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getString returns null for a missing key, so an absent entry replaces the
            // empty-string default with null. If the application has no meta-data at all, metaData
            // is null and this line throws; the catch then leaves every field unchanged.
            mChannelUniqueName = appInfo.metaData.getString("UNI_CHANNEL_NAME");
            mChannelAddressName = appInfo.metaData.getString("UNI_ADDRESS_NAME");
            mChannelEaseSDK = appInfo.metaData.getString("CHANNEL_EASE_SDK");
            // Unlike the string fields, a missing integer leaves -1, because of the explicit
            // default.
            mChannelUniqueId = appInfo.metaData.getInt("UNI_CHANNEL_ID", -1);

            mAdId = appInfo.metaData.getString("UNI_AI_ID");

            // This is set last, so if any earlier step fails, the package name keeps its previous
            // value.
            mAppPackageName = context.getPackageName();
        } catch (Exception e) {
            Log.e(TAG, "binder error ", e);
        }
    }

    public static void exitUniGame(Activity context) {
        context.finish();
        // finish runs first, so the activity is asked to close before the process is killed;
        // nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public static void initGameObject(String gameObject) {
        /* 设置接收SDK消息的GameObject名称 */
        CEaseSdkMessage.instance().initGameMessageObject(gameObject);
    }

    public static void unBinder() {
        mAppPackageName = "";
        mChannelUniqueName = "";
        mChannelAddressName = "";
        mChannelEaseSDK = NONE_CHANNEL_EASE_SDK;
        mChannelUniqueId = -1;
        mAdId = "";
    }

    public static String getChannelUniqueName() {
        return mChannelUniqueName;
    }

    public static String getChannelAddressName() {
        return mChannelAddressName;
    }

    public static String getChannelEaseSDK() {
        return mChannelEaseSDK;
    }

    public static String getAppPackageName() {
        return mAppPackageName;
    }
}
