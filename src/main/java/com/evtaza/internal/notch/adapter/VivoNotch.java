package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

import java.lang.reflect.Method;

/**
 * vivo: reflection on the vendor class android.util.FtFeature, isFeatureSupport(0x00000020) for
 * the notch; vivo states the notch height as 27dp.
 */
@TargetApi(Build.VERSION_CODES.O)
public class VivoNotch extends AbsNotch {
    private static final String TAG = VivoNotch.class.getSimpleName();
    public static final int VIVO_NOTCH = 0x00000020;
    private static final int NOTCH_HEIGHT_DP = 27;

    @Override
    public boolean isNotch(Window window) {

        boolean ret = false;

        // Every failure, including a missing class or method, is logged and turned into false.
        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) isFeatureSupport.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
            Log.d(TAG, "hasNotchInScreen Throwable");
        }

        return ret;
    }

    /**
     * 27dp in pixels for the window's display density, rounded to the nearest pixel; 0 without a
     * notch.
     */
    @Override
    public int getNotchHeight(Window window) {
        if (!isNotch(window)) {
            return 0;
        }
        try {
            float density = window.getContext().getResources().getDisplayMetrics().density;
            return (int) (NOTCH_HEIGHT_DP * density + 0.5f);
        } catch (Throwable e) {
            Log.d(TAG, "getNotchHeight Exception");
            return 0;
        }
    }
}
