/*
 * Extends the Unity player activity so that each forwarded lifecycle event reaches the default
 * channel core class through ChannelJoint.common after the superclass handler has run, passing
 * UnityPlayer.currentActivity, which changeClass types as Activity. Alongside it, JointNotch notch
 * and orientation handling is set up in onCreate. Observing starts in onResume and stops in
 * onPause, and orientation is disabled in onStop and onDestroy. ThirdSdkHelper receives pause and
 * resume. Window focus drives full-screen mode and, on Android P and later, drawing into the
 * display cutout.
 */
package com.zaltetix.common.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evtaza.internal.notch.JointNotch;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wf.third.ThirdSdkHelper;
import com.zaltetix.common.channel.ChannelTable;
import com.zaltetix.common.reflect.ReflectionUtil;

import java.lang.reflect.Field;

public class UnityBaseActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //基础库初始化
        JointNotch.initConfiguration(this);
        //添加刘海屏可靠初始化添加屏幕旋转监听事件&&屏幕旋转初始化
        JointNotch.initObserver(this);

        //初始化渠道信息
        ChannelJoint.instance().common("initThirdSdk", UnityPlayer.currentActivity);

        // initThirdSdk is invoked just before, so the channel core receives it ahead of its own
        // onCreate.
        ChannelJoint.instance().common("onCreate",
                UnityPlayer.currentActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Intent keeps Intent.class in the signature unless a registered channel superclass
        // matches it.
        ChannelJoint.instance().common("onNewIntent",
                UnityPlayer.currentActivity, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JointNotch.disableOrientation();
        ChannelJoint.instance().common("onDestroy", UnityPlayer.currentActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The observer stopped here is restarted in onResume, keeping the two calls paired across
        // each pause and resume.
        JointNotch.stopObserver();
        ThirdSdkHelper.onPause(this);
        ChannelJoint.instance().common("onPause", UnityPlayer.currentActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // enableOrientation undoes the disableOrientation done in onStop, since an activity
        // returning from stop passes through onResume.
        JointNotch.enableOrientation();
        JointNotch.startObserver();

        ThirdSdkHelper.onResume(this);
        ChannelJoint.instance().common("onResume", UnityPlayer.currentActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelJoint.instance().common("onStart", UnityPlayer.currentActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelJoint.instance().common("onRestart", UnityPlayer.currentActivity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Bundle is passed after super has written its own state into it.
        ChannelJoint.instance().common("onSaveInstanceState",
                UnityPlayer.currentActivity, outState);
    }

    @Override
    public void onBackPressed() {
        // doExitGame goes first. A channel that handles it decides whether the game exits (for
        // example after its own confirmation); the default back only runs when it has none.
        ChannelJoint.instance().common("doExitGame", UnityPlayer.currentActivity);
        if (!ReflectionUtil.isExistMethod(ChannelTable.CHANNEL_JOINT_CORE, ChannelTable.Uni.CHANNEL_DO_EXIT_GAME)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The parameter types are given here: data is null for a cancelled result, and a null
        // argument has no class to take its type from.
        ChannelJoint.instance().common(ChannelTable.CHANNEL_JOINT_CORE, "onActivityResult",
                new Class<?>[]{Activity.class, int.class, int.class, Intent.class},
                UnityPlayer.currentActivity, requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();

        JointNotch.disableOrientation();
        ChannelJoint.instance().common("onStop", UnityPlayer.currentActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelJoint.instance().common("onConfigurationChanged",
                UnityPlayer.currentActivity, newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change: regaining focus reapplies the immersive flags, while losing
        // it takes the else branch below.
        setFullScreen(hasFocus);
    }

    private void setFullScreen(boolean full) {
        // With focus on API 19 or later, the immersive sticky flags hide the status and navigation
        // bars; otherwise, including any loss of focus, only the FLAG_FULLSCREEN window flag is
        // set.
        if (full && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//大于等于API19是沉浸式
            int flag =
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;// 沉浸式
            getWindow().getDecorView().setSystemUiVisibility(flag);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }
        // 刘海适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            try {
                // The field is set reflectively and each failure is printed; lp is written back
                // below either way.
                Field field = WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
                field.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Changes to lp take effect on the window only once they are passed back through
            // setAttributes.
            getWindow().setAttributes(lp);
        }
    }

}
