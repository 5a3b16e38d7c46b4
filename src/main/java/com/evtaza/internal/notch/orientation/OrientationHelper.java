/*
 * Ties the system auto-rotate setting to the notch orientation sensor for one Activity.
 * initObserver stores the Activity, applies the current setting and builds a RotationObserver.
 * While startObserver is active, each later change to the setting calls setScreenOrientation again
 * through the observer callback. The Orientation singleton does the sensor work, so enabling has
 * no effect until register has run.
 */
package com.evtaza.internal.notch.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * 重力旋转配置使能类
 */
public class OrientationHelper {
    private static OrientationHelper instance;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it holds the last Activity passed to initObserver, and the settings callback acts
     * on that one.
     */
    private static Activity mActivity;
    //系统重力旋转设置的观察者
    private RotationObserver mObserver;

    private OrientationHelper() {
    }

    public static OrientationHelper instance() {
        if (instance == null) {
            instance = new OrientationHelper();
        }
        return instance;
    }

    /**
     * 初始化重力旋转的配置
     *
     * @param activity Activity
     */
    public void initObserver(Activity activity) {
        OrientationHelper.mActivity = activity;

        setScreenOrientation(activity);

        mObserver = new RotationObserver(activity, mHandler, listener);
    }

    /**
     * 初始化方向配置
     *
     * @param activity Activity
     */
    public void initConfiguration(Activity activity) {
        // Call this before initObserver. initObserver sets the requested orientation to
        // unspecified, and reading it afterwards would clear both rotation flags.
        Orientation.instance().portraitOrLandscape(activity);
    }

    /**
     * 注册重力旋转的监听方向
     *
     * @param activity Activity
     * @param listener  OrientationListener
     */
    public void register(Activity activity, OrientationListener listener) {
        Orientation.instance().register(activity, listener);
        Orientation.instance().enable();
    }

    public void enableOrientation() {
        Orientation.instance().enable();
    }

    public void disableOrientation() {
        Orientation.instance().disable();
    }

    /**
     * mObserver exists only after initObserver, so initObserver must run first.
     */
    public void startObserver() {
        mObserver.startObserver();
    }

    public void stopObserver() {
        mObserver.stopObserver();
    }

    private ObserverListener listener = new ObserverListener() {
        @Override
        public void onChange() {
            setScreenOrientation(mActivity);
        }
    };

    private static void setScreenOrientation(Activity activity) {
        try {
            int status = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            // Either way the Activity is left unspecified; the setting only decides whether the
            // sensor listener runs. A missing setting throws SettingNotFoundException and changes
            // nothing.
            if (status == 1) {
                //判断是否开启了重力旋转，1为开启
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                instance().enableOrientation();
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                instance().disableOrientation();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
