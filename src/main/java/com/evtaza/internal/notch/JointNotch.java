/*
 * Static entry points that forward each call to the OrientationHelper or NotchHelper singleton,
 * passing the activity or its window along. Notch queries go through NotchHelper, which picks a
 * device-specific adapter on first use, while orientation calls go to OrientationHelper.
 */
package com.evtaza.internal.notch;

import android.app.Activity;

import com.evtaza.internal.notch.orientation.OrientationHelper;
import com.evtaza.internal.notch.orientation.OrientationListener;

public class JointNotch {

    public static void initConfiguration(Activity activity){
        OrientationHelper.instance().initConfiguration(activity);
    }

    public static void initObserver(Activity activity){
        OrientationHelper.instance().initObserver(activity);
    }

    /**
     * Registering a listener also turns orientation on, so callers need no separate
     * enableOrientation call after it.
     */
    public static void register(Activity activity, OrientationListener listener){
        OrientationHelper.instance().register(activity,listener);
        enableOrientation();
    }

    public static boolean isNotch(Activity activity) {
        return NotchHelper.instance().isNotch(activity.getWindow());
    }

    public static int getNotchHeight(Activity activity) {
        return NotchHelper.instance().getNotchHeight(activity.getWindow());
    }

    public static void enableOrientation() {
        OrientationHelper.instance().enableOrientation();
    }

    public static void disableOrientation(){
        OrientationHelper.instance().disableOrientation();
    }

    public static void startObserver() {
        OrientationHelper.instance().startObserver();
    }

    public static void stopObserver() {
        OrientationHelper.instance().stopObserver();
    }

}
