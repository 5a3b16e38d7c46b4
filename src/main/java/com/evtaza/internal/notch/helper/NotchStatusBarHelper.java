package com.evtaza.internal.notch.helper;

import android.content.Context;

public class NotchStatusBarHelper {
    /**
     * -1 means not yet looked up. It stays -1 when the resource is missing, so the lookup repeats
     * on later calls.
     */
    private static int statusBarHeight = -1;

    public static boolean sShowNavigation = false;

    public static int getStatusBarHeight(Context sContenxt) {

        // Once a value is cached, it is returned without touching the Context.
        if (statusBarHeight != -1) {
            return statusBarHeight;
        } else if (statusBarHeight > 0) {
            return statusBarHeight;
        } else {
            int resourceId = sContenxt.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = sContenxt.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
    }

    /**
     * Reads and writes the same cached field as getStatusBarHeight.
     */
    public static int getStatusBarWidth(Context sContenxt) {

        if (statusBarHeight != -1) {
            return statusBarHeight;
        } else if (statusBarHeight > 0) {
            return statusBarHeight;
        } else {
            int resourceId = sContenxt.getResources().getIdentifier("status_bar_width", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = sContenxt.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
    }
}
