/*
 * Static facade that forwards app lifecycle, user sign-in and sign-out, custom events, crash logs
 * and debug settings to UMengCore, which calls the Umeng SDK. It holds no state of its own; init
 * sets up the SDK configuration that the other calls report through. Only collect does real work:
 * it turns two parallel JSON arrays into the key-value map that an event carries.
 */
package com.wf.third;

import android.content.Context;

import com.wf.third.umeng.UMengCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ThirdSdkHelper {

    public static void init(Context context) {
        UMengCore.init(context);
    }

    public static void onResume(Context context) {
        UMengCore.onResume(context);
    }

    public static void onPause(Context context) {
        UMengCore.onPause(context);
    }

    public static void collectAccount(String uid, String account) {
        UMengCore.collectAccount(uid, account);
    }

    public static void collectAccountOff() {
        UMengCore.collectAccountOff();
    }

    /**
     * keys_json and values_json must be JSON array strings; entries pair up by index, and a
     * repeated key keeps its later value because the HashMap overwrites it.
     */
    public static void collect(Context context, String event, String keys_json, String values_json) {
        try {
            JSONArray keys = new JSONArray(keys_json);
            JSONArray values = new JSONArray(values_json);
            Map<String, String> map = new HashMap<>();
            int keyCount = keys.length();
            int valueCount = values.length();
            // With both arrays empty no event is sent at all, whereas keys with no values still
            // send an event.
            if (keyCount == 0 && valueCount == 0) {
                return;
            }
            // Missing values become empty strings, e.g. keys ["a","b","c"] with values ["1"] gives
            // {a=1, b="", c=""}.
            if (keyCount >= valueCount) {
                for (int i = 0; i < valueCount; i++) {
                    map.put(keys.getString(i), values.getString(i));
                }

                for (int i = valueCount; i < keyCount; i++) {
                    map.put(keys.getString(i), "");
                }
            } else {
                // Surplus values are dropped, e.g. keys ["a"] with values ["1","2"] gives {a=1}.
                for (int i = 0; i < keyCount; i++) {
                    map.put(keys.getString(i), values.getString(i));
                }
            }
            UMengCore.collectEvent(context, event, map);
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace, and no event is sent.
            e.printStackTrace();
        }
    }

    public static void generateCustomLog(String errorMsg, String e) {
        UMengCore.generateCustomLog(errorMsg, e);
    }

    public static void setUMLogEnable(boolean isOpenLog) {
        UMengCore.setUMLogEnable(isOpenLog);
    }

    public static boolean isUMDebugLog() {
        return UMengCore.isUMDebugLog();
    }

    public static String[] getTestDeviceInfo(Context context) {
        return UMengCore.getTestDeviceInfo(context);
    }

}
