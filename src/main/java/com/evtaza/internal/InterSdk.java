/*
 * Keeps a static Context set by init() and a main-looper Handler for posting work to the UI
 * thread.
 */
package com.evtaza.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterSdk {
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        // Fails fast instead of returning null when init() has not run yet.
        if (mContext != null) {
            return mContext;
        } else {
            throw new NullPointerException("onContext is null, Please call init() First!");
        }
    }

    public static Handler getHandler() {
        return mHandler;
    }
}
