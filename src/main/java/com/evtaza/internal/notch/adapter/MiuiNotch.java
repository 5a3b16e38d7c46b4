package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

import java.lang.reflect.Method;

/**
 * Xiaomi: the system property "ro.miui.notch" is 1 on notch devices, read through reflection on
 * the hidden class android.os.SystemProperties; the height is the system dimen "notch_height".
 */
@TargetApi(Build.VERSION_CODES.O)
public class MiuiNotch extends AbsNotch {
    private static final String TAG = MiuiNotch.class.getSimpleName();

    @Override
    public boolean isNotch(Window window) {

        boolean ret = false;

        // Every failure, including a missing class or method, is logged and turned into false.
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = ((int) getInt.invoke(null, "ro.miui.notch", 0)) == 1;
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

    @Override
    public int getNotchHeight(Window window) {
        if (!isNotch(window)) {
            return 0;
        }

        // 0 when the system dimen "notch_height" is absent.
        int result = 0;
        try {
            int resourceId = window.getContext().getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                result = window.getContext().getResources().getDimensionPixelSize(resourceId);
            } else {
                Log.d(TAG, "getNotchHeight notch_height not found");
            }
        } catch (Throwable e) {
            Log.d(TAG, "getNotchHeight Exception");
        }
        return result;
    }
}
