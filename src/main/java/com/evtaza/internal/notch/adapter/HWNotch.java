/*
 * Answers notch queries on Huawei devices by loading com.huawei.android.util.HwNotchSizeUtil
 * through the window's class loader and calling its methods by reflection. A failure to load or
 * call it is caught, giving no notch and a height of 0.
 */
package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.O)
public class HWNotch extends AbsNotch {
    private static final String TAG = HWNotch.class.getSimpleName();
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    @Override
    public boolean isNotch(Window window) {

        boolean ret = false;

        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The boolean result is unboxed; if any step throws, ret stays false and the step that
            // failed is logged under TAG.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }

        return ret;
    }

    @Override
    public int getNotchHeight(Window window) {
        // The presence check runs first, so devices without a notch return 0 without looking up
        // the size.
        if(!isNotch(window)){
            return 0;
        }

        // This default is kept if loading or invoking throws before the assignment, so the catch
        // branches then return 0.
        int[] ret = new int[]{0, 0};

        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            // Index 1 of the array returned by getNotchSize is taken as the height; for example
            // {100, 80} gives 80.
            return ret[1];
        } catch (ClassNotFoundException e) {
            return ret[1];
        } catch (NoSuchMethodException e) {
            return ret[1];
        } catch (Exception e) {
            return ret[1];
        } catch (Throwable e){
            return ret[1];
        }
    }
}
