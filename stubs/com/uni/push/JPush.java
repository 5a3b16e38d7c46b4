/*
 * Stand-in for the push service's com.uni.push.JPush, not the real thing. That SDK is outside code
 * and cannot be had here. MidApplication calls init through ChannelJoint.commonV2; it only logs.
 */
package com.uni.push;

import android.app.Application;
import android.util.Log;

public class JPush {
    private static final String TAG = "JPush";

    public static void init(Application application) {
        Log.d(TAG, "init " + application);
    }
}
