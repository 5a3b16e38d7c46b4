package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

/**
 * OPPO: notch devices declare the system feature "com.oppo.feature.screen.heteromorphism"; OPPO
 * states the notch height as 80px.
 */
@TargetApi(Build.VERSION_CODES.O)
public class OppoNotch extends AbsNotch {
    private static final String TAG = OppoNotch.class.getSimpleName();
    private static final String NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";
    private static final int NOTCH_HEIGHT = 80;

    @Override
    public boolean isNotch(Window window) {
        // Every failure is logged and turned into false.
        try {
            return window.getContext().getPackageManager().hasSystemFeature(NOTCH_FEATURE);
        } catch (Exception e) {
            Log.d(TAG, "hasNotchInScreen Exception");
            return false;
        } catch (Throwable e) {
            Log.d(TAG, "hasNotchInScreen Throwable");
            return false;
        }
    }

    /**
     * The fixed 80px that OPPO states, whatever the screen; 0 without a notch.
     */
    @Override
    public int getNotchHeight(Window window) {
        if (!isNotch(window)) {
            return 0;
        }
        return NOTCH_HEIGHT;
    }
}
