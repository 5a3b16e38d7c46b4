/*
 * Stand-in for the install-attribution service's com.uni.open.Install, not the real thing. That SDK
 * is outside code and cannot be had here. MidApplication calls init through ChannelJoint.commonV2;
 * it only logs.
 */
package com.uni.open;

import android.app.Application;
import android.util.Log;

public class Install {
    private static final String TAG = "Install";

    public static void init(Application application) {
        Log.d(TAG, "init " + application);
    }
}
