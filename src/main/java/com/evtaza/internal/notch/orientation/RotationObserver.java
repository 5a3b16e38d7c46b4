/*
 * Watches the system auto-rotate setting and forwards each change to an ObserverListener. Changes
 * are delivered through the Handler given to the constructor. startObserver and stopObserver
 * register and unregister this observer on the Context's ContentResolver.
 */
package com.evtaza.internal.notch.orientation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * 系统配置重力旋转变化观察者类
 */
public class RotationObserver extends ContentObserver {
    private ContentResolver mResolver;
    private ObserverListener mListener;

    public RotationObserver(Context context, Handler handler, ObserverListener listener) {
        super(handler);
        mResolver = context.getContentResolver();
        mListener = listener;
    }

    //系统重力旋转状态修改回调
    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so every notification reaches the listener.
        super.onChange(selfChange);
        //去回调UI
        mListener.onChange();
    }

    //注册观察者，记得在Activity的OnResume中调用
    public void startObserver() {
        // With notifyForDescendants false, only the auto-rotate setting itself triggers onChange.
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    //注销 记得在Activity的OnPause中调用
    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }
}
