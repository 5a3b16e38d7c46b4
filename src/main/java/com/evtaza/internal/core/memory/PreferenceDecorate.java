/*
 * Stores and reads SDK state in the private SharedPreferences file "internal_share": upload flags
 * for install, device and crash info, plus the install time, crash file name, crash duration and
 * an alarm id string. Most methods use a static handle that is opened from InterSdk's context on
 * first use and then cached. The Context-taking overloads open the same file from the given
 * context instead, so both forms read and write the same keys. Saves use commit, which writes
 * synchronously; clears use apply, which writes in the background.
 */
package com.evtaza.internal.core.memory;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtaza.internal.InterSdk;

public class PreferenceDecorate {
    /**
     * Null until the first shareInstance call, then reused for the life of the process.
     */
    private static SharedPreferences mSp;

    /**
     * The first call builds the handle from InterSdk.getContext(); later calls return the cached
     * handle, so the context is read only once.
     */
    private static SharedPreferences shareInstance() {
        if (mSp == null) {
            mSp = InterSdk.getContext().getSharedPreferences("internal_share", Context.MODE_PRIVATE);
        }
        return mSp;
    }

    //安装信息表
    public static void saveInstallInfo(boolean isUpload, String installTime) {
        // Both keys go in one editor, so the flag and the time are committed together; the boolean
        // result of commit is ignored.
        SharedPreferences.Editor editor = shareInstance().edit();
        editor.putBoolean("internal_install_upload", isUpload);
        editor.putString("internal_install_time", installTime);
        editor.commit();
    }

    public static boolean IsInstall() {
        // Defaults to false, so an empty store reports the install info as not uploaded.
        return shareInstance().getBoolean("internal_install_upload", false);
    }

    public static String getInstallTime() {
        // Null when no install time has been saved.
        return shareInstance().getString("internal_install_time", null);
    }

    //设备信息
    public static void saveUpLoadDeviceInfo(boolean isUpload) {
        SharedPreferences.Editor editor = shareInstance().edit();
        editor.putBoolean("internal_device_upload", isUpload);
        editor.commit();
    }

    public static boolean IsUploadDevice() {
        return shareInstance().getBoolean("internal_device_upload", false);
    }

    //Crash信息表
    public static void saveUploadCrashInfo(boolean isUpload, String crashFileName, long durTime) {
        SharedPreferences.Editor editor = shareInstance().edit();
        editor.putBoolean("internal_crash_upload", isUpload);
        editor.putString("internal_crash_filename", crashFileName);
        editor.putLong("internal_crash_duration", durTime);
        editor.commit();
    }

    public static boolean IsCrashUpload() {
        // Defaults to true, unlike the install and device flags, so an empty store reports the
        // crash info as uploaded.
        return shareInstance().getBoolean("internal_crash_upload", true);
    }

    public static String getCrashFileName() {
        return shareInstance().getString("internal_crash_filename", null);
    }

    public static long getLastCrashDurationTime() {
        // Returns 0 when no duration has been saved.
        return shareInstance().getLong("internal_crash_duration", 0);
    }

    public static void saveAllAlarmId(String alarmId) {
        SharedPreferences.Editor editor = shareInstance().edit();
        editor.putString("internal_alarm_ids", alarmId);
        editor.commit();
    }

    /**
     * Writes the same key in the same file as the overload above, only through the given context
     * rather than the cached handle.
     */
    public static void saveAllAlarmId(Context context, String alarmId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("internal_share", Context.MODE_PRIVATE).edit();
        editor.putString("internal_alarm_ids", alarmId);
        editor.commit();
    }

    public static String getAllAlarmId() {
        // Defaults to an empty string rather than null, so callers can split or compare it without
        // a null check.
        return shareInstance().getString("internal_alarm_ids", "");
    }

    public static String getAllAlarmId(Context context) {
        return context.getSharedPreferences("internal_share", Context.MODE_PRIVATE).getString("internal_alarm_ids", "");
    }

    public static void clearAllAlarmId() {
        SharedPreferences.Editor editor = shareInstance().edit();
        editor.remove("internal_alarm_ids");
        // apply updates the in-memory map at once and writes to disk later, so a following
        // getAllAlarmId already returns the empty default.
        editor.apply();
    }

    public static void clearAllAlarmId(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("internal_share", Context.MODE_PRIVATE).edit();
        editor.remove("internal_alarm_ids");
        editor.apply();
    }
}
