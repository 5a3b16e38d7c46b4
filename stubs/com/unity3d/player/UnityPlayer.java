/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer. The Unity engine is not rebuilt here: this
 * class only holds the current activity and logs the messages that the Android side sends to the
 * game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + methodName + " " + message);
    }
}
