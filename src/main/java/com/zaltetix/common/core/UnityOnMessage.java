/*
 * Delivers strings to Unity scripts through UnityPlayer.UnitySendMessage, falling back to a
 * default game object and method name held in static fields. onInitMessage replaces those defaults
 * for every later call, since the fields are shared by all instances. The shorter
 * onPlatformMessage overloads fill in whichever parts are omitted. onSendUnityMessage wraps a
 * method name and its arguments in a JSON object with "method" and "data" keys and sends it down
 * the same path.
 */
package com.zaltetix.common.core;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityOnMessage {
    private static String TAG = "UnityOnMessage";

    private static String UNITY_GAME_OBJECT = "UNITY_GAME_OBJECT";
    private static String UNITY_METHOD_NAME = "OnMessage";

    private static UnityOnMessage unityOnMessage;

    public static UnityOnMessage instance() {
        if (unityOnMessage == null) {
            unityOnMessage = new UnityOnMessage();
        }
        return unityOnMessage;
    }

    /**
     * 初始化Unity GameObject
     *
     * @param unity_game_object UnityGameObject
     */
    public void onInitMessage(String unity_game_object) {
        onInitMessage(unity_game_object, UNITY_METHOD_NAME);
    }

    /**
     * 初始化Unity GameObject、MethodName
     *
     * @param unity_game_object UnityGameObject
     * @param unity_method_name UnityMethodName
     */
    public void onInitMessage(String unity_game_object, String unity_method_name) {
        UNITY_GAME_OBJECT = unity_game_object;
        UNITY_METHOD_NAME = unity_method_name;
    }

    /**
     * UnityOnMessage
     */
    public void onPlatformMessage(String data) {
        onPlatformMessage(UNITY_METHOD_NAME, data);
    }

    /**
     * UnityOnMessage
     */
    public void onPlatformMessage(String unity_method_name, String data) {
        onPlatformMessage(UNITY_GAME_OBJECT, unity_method_name, data);
    }

    /**
     * UnityOnMessage
     */
    public void onPlatformMessage(String unity_game_object, String unity_method_name, String data) {
        UnityPlayer.UnitySendMessage(unity_game_object, unity_method_name, data);
    }

    /**
     * UnitySendMessage
     */
    public void onSendUnityMessage(String methodName, Object[] param) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", methodName);
            // Each argument is appended in its string form, so a null element becomes "null", and
            // the trailing comma is cut below. Example: ("a", 1) yields data "a,1".
            if (param != null && param.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Object o : param) {
                    stringBuilder.append(o);
                    stringBuilder.append(",");
                }
                jsonObject.put("data", stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.length() - 1) : stringBuilder.toString());
            } else {
                // A null or empty array sends a single space as data.
                jsonObject.put("data", " ");
            }
            Log.d(TAG, " Send UnityMessage = " + jsonObject.toString());
            onPlatformMessage(jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "UnityMessage Send Error:", e);
        }
    }
}
