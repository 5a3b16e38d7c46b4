/*
 * Answers notch queries on Meizu devices: presence comes from a static flag read by reflection,
 * height from a system dimension resource. Both are computed anew on every call.
 */
package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.O)
public class MeizuNotch extends AbsNotch {
    private static final String TAG = MeizuNotch.class.getSimpleName();

        /**
         * 获取是否有刘海区域
         */
        @Override
        public boolean isNotch(Window window) {

            try {
                Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
                Field IS_FRINGE_DEVICE = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
                // get(null) reads the field as a static one; the cast then unboxes it, and any
                // failure here, including a null value, falls into the catch blocks and gives
                // false.
                Object ret = IS_FRINGE_DEVICE.get(null);

                return (boolean) ret;
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "hasNotchInScreen ClassNotFoundException");
                return false;
            } catch (Exception e) {
                Log.d(TAG, "hasNotchInScreen Exception");
                return false;
            } catch (Throwable e) {
                return false;
            }
        }

        /**
         * 获取刘海区域的高度
         */
        @Override
        public int getNotchHeight(Window window) {
            int result = 0;
            int resourceId = window.getContext().getResources().getIdentifier("fringe_height", "dimen", "android");
            // getIdentifier returns 0 when the fringe_height dimension is absent, which leaves the
            // height at 0.
            if (resourceId > 0) {
                result = window.getContext().getResources().getDimensionPixelSize(resourceId);
            }

            return result;
        }

}
