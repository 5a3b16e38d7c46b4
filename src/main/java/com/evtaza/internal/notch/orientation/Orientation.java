/*
 * Turns accelerometer tilt into notch-position codes for a notched Activity on Android 8.0 and
 * later. portraitOrLandscape reads the Activity's requested orientation into two flags that decide
 * whether portrait turns, landscape turns, or both are reported. register builds an
 * OrientationEventListener that snaps raw degrees to 0, 90, 180 or 270 and calls the
 * OrientationListener only when the snapped value changes. enable and disable switch the sensor on
 * and off. One shared instance holds the listener and the last snapped angle, so calls from
 * different callers affect each other.
 */
package com.evtaza.internal.notch.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.view.OrientationEventListener;

import com.evtaza.internal.notch.JointNotch;

/**
 * 屏幕方向旋转监听类
 * 在只有Activity配置portrait或者landscape的情况下或
 * 是Activity配置sensorPortrait或者sensorLandscape，但系统重力旋转关闭的情况下需要用到重力传感器进行判断处理
 * 在Activity配置sensor且系统重力旋转已开启的情况下系统会自动调整方向无需用到重力传感器判断
 */
public class Orientation {

    private static final String TAG = Orientation.class.getSimpleName();
    /**
     * Created lazily by instance() with no synchronization.
     */
    private static Orientation mOrientation;
    private OrientationEventListener mOrientationEventListener;      //重力感应旋转监听类            

    //最后一次旋转位置 默认无
    private int mLastOrientation = 0;
    //当前旋转位置 默认无
    private int mCurrentOrientation = 0;
    //获取当前Activity是否配置方向开锁
    private boolean mSensorLandscape = false;
    /**
     * Both flags start false, so no rotation is reported until portraitOrLandscape has run.
     */
    private boolean mSensorPortrait = false;

    private Orientation() {
    }

    public static Orientation instance() {
        if (mOrientation == null) {
            mOrientation = new Orientation();
        }
        return mOrientation;
    }

    /**
     * 获取当前Activity的配置方向并创建方向监听器
     *
     * @param activity Activity
     * @param listener  OrientationListener
     */
    public void register(final Activity activity, final OrientationListener listener) {
        // On older systems, or on screens without a notch, no sensor listener is made. The caller
        // gets NOTCH_UNKNOWN at once, and enable and disable then do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && JointNotch.isNotch(activity)) {
            mOrientationEventListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_GAME) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // Readings above 350 or below 10 fall to the else branch as upright (0).
                    // Inside 10..350, only the 20-degree windows around 90, 180 and 270 change the
                    // state. Angles between windows keep the last value, so small wobbles fire no
                    // callback. Example: 85 snaps to 90, while 120 changes nothing.
                    if (orientation <= 350 && orientation >= 10) {
                        if (orientation > 80 && orientation < 100) {
                            mCurrentOrientation = 90;
                            // mLastOrientation starts at 0, so holding the device upright at first
                            // sends no NOTCH_TOP. It is also updated when a flag blocks the
                            // callback, so a blocked turn is not reported later.
                            if (mCurrentOrientation != mLastOrientation) {
                                mLastOrientation = mCurrentOrientation;
                                // A 90-degree reading maps to NOTCH_RIGHT and 270 to NOTCH_LEFT;
                                // both are sent only when landscape is allowed.
                                if (mSensorLandscape) {
                                    listener.orientationChange(Config.NOTCH_RIGHT);
                                }
                            }
                        } else if (orientation > 170 && orientation < 190) {
                            mCurrentOrientation = 180;
                            if (mCurrentOrientation != mLastOrientation) {
                                mLastOrientation = mCurrentOrientation;
                                if (mSensorPortrait) {
                                    listener.orientationChange(Config.NOTCH_BOTTOM);
                                }
                            }
                        } else if (orientation > 260 && orientation < 280) {
                            mCurrentOrientation = 270;
                            if (mCurrentOrientation != mLastOrientation) {
                                mLastOrientation = mCurrentOrientation;
                                if (mSensorLandscape) {
                                    listener.orientationChange(Config.NOTCH_LEFT);
                                }
                            }
                        }
                    } else {
                        mCurrentOrientation = 0;
                        if (mCurrentOrientation != mLastOrientation) {
                            mLastOrientation = mCurrentOrientation;
                            if (mSensorPortrait) {
                                listener.orientationChange(Config.NOTCH_TOP);
                            }
                        }
                    }
                }
            };
        } else {
            listener.orientationChange(Config.NOTCH_UNKNOWN);
        }
    }

    public void enable() {
        if (mOrientationEventListener == null) {
            return;
        }
        // When the device has no usable orientation sensor, the listener is kept off.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void disable() {
        if (mOrientationEventListener == null) {
            return;
        }
        mOrientationEventListener.disable();
    }

    /**
     * 获取当前Activity的配置方向 Portrait/Landscape
     *
     * @param activity Activity
     */
    public void portraitOrLandscape(final Activity activity) {
        // SENSOR allows both directions, and the sensor-landscape and sensor-portrait modes each
        // allow one. Any other value, including fixed portrait or landscape, turns off all
        // reports.
        int requestedOrientation = activity.getRequestedOrientation();
        Log.v(TAG, "============================ ORIENTATION_UNKNOWN portraitOrLandscape==========================" + requestedOrientation);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            mSensorLandscape = true;
            mSensorPortrait = false;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            mSensorPortrait = true;
            mSensorLandscape = false;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mSensorLandscape = true;
            mSensorPortrait = true;
        } else {
            mSensorLandscape = false;
            mSensorPortrait = false;
        }
    }
}
