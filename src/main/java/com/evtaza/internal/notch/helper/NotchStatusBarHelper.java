/*
 * Looks up status bar dimensions from system dimen resources and caches each in its own static
 * field, with -1 meaning not yet found.
 */
package com.evtaza.internal.notch.helper;

import android.content.Context;

public class NotchStatusBarHelper {
    private static int statusBarHeight = -1;
    private static int statusBarWidth = -1;

    public static boolean sShowNavigation = false;

    public static int getStatusBarHeight(Context context) {

        // A cached value is returned at once; if the resource is missing the field stays -1, so -1
        // is returned and the lookup repeats on the next call.
        if (statusBarHeight != -1) {
            return statusBarHeight;
        } else if (statusBarHeight > 0) {
            return statusBarHeight;
        } else {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // getDimensionPixelSize converts the dimension to whole pixels for the given
                // context's display.
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
    }

    /**
     * Cached in its own field, apart from the height.
     */
    public static int getStatusBarWidth(Context context) {

        if (statusBarWidth != -1) {
            return statusBarWidth;
        } else if (statusBarWidth > 0) {
            return statusBarWidth;
        } else {
            int resourceId = context.getResources().getIdentifier("status_bar_width", "dimen", "android");
            if (resourceId > 0) {
                statusBarWidth = context.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarWidth;
        }
    }
}
