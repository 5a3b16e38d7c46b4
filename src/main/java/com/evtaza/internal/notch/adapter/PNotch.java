/*
 * Reads the notch from the platform DisplayCutout API available from Android P, through the decor
 * view's root window insets.
 */
package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.evtaza.internal.notch.base.AbsNotch;

@TargetApi(Build.VERSION_CODES.P)
public class PNotch extends AbsNotch {

    @Override
    public boolean isNotch(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so calls made earlier report no
        // notch and a height of 0.
        if (windowInsets == null) {
            return false;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return false;
        }
        return true;
    }

    @Override
    public int getNotchHeight(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return 0;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        int ret = 0;

        if (displayCutout != null && displayCutout.getBoundingRects() != null) {
            // The first nonzero safe inset in the order left, right, top, bottom is returned; for
            // example left 0 and top 84 gives 84, and all four at 0 gives 0.
            if (displayCutout.getSafeInsetLeft() != 0)
                ret = displayCutout.getSafeInsetLeft();
            else if (displayCutout.getSafeInsetRight() != 0)
                ret = displayCutout.getSafeInsetRight();
            else if (displayCutout.getSafeInsetTop() != 0)
                ret = displayCutout.getSafeInsetTop();
            else if (displayCutout.getSafeInsetBottom() != 0)
                ret = displayCutout.getSafeInsetBottom();
        }
        return ret;
    }

}
