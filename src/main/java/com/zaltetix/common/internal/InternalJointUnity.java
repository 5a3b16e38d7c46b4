/*
 * Exposes static entry points, mostly one-line forwards to JointUtils, JointNotch, VersionUtil and
 * CheckUtil, that return plain strings, ints and booleans. Calls that need a Context read
 * UnityPlayer.currentActivity at the moment they run. Results that arrive later, from the version
 * check and from orientation changes, go to MessageReceiver callbacks instead of being returned.
 */
package com.zaltetix.common.internal;

import android.util.Log;

import com.zaltetix.common.receiver.MessageReceiver;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.notch.JointNotch;
import com.evtaza.internal.notch.orientation.OrientationListener;
import com.evtaza.internal.upgrade.CheckUpdateListener;
import com.evtaza.internal.upgrade.VersionUtil;
import com.unity3d.player.UnityPlayer;
import com.wf.wsdk.core.utils.CheckUtil;

public class InternalJointUnity {

    public static String getSignatureMd5() {
        return CheckUtil.getSignMd5Str();
    }

    /**
     * Runs the version check without a listener, so no result reaches MessageReceiver;
     * checkNewVersion is the variant that reports the outcome.
     */
    public static void checkNewVersionNo(String urlJson) {
        VersionUtil.checkNewVersion(UnityPlayer.currentActivity, urlJson);
    }

    public static void checkNewVersion(String urlJson) {
        Log.v("checkNewVersion", "checkNewVersion:url=" + urlJson);
        // The listener passes the result string unchanged to MessageReceiver.onNewVersionCallback.
        VersionUtil.checkNewVersion(UnityPlayer.currentActivity, urlJson, new CheckUpdateListener() {
            @Override
            public void onCheckFinished(String result) {
                MessageReceiver.onNewVersionCallback(result);
            }
        });
    }

    /**
     * 初始化旋转监听回调
     */
    public static void initOrientation() {
        // Each orientation change reaches MessageReceiver as a decimal string, so an orientation
        // value of 1 arrives as "1".
        JointNotch.register(UnityPlayer.currentActivity, new OrientationListener() {
            @Override
            public void orientationChange(int orientation) {
                MessageReceiver.onOrientationCallback(String.valueOf(orientation));
            }
        });
    }

    public static boolean isNotch() {
        return JointNotch.isNotch(UnityPlayer.currentActivity);
    }

    public static int getNotchHeight() {
        return JointNotch.getNotchHeight(UnityPlayer.currentActivity);
    }

    public static boolean isNetworkAvailable() {
        return JointUtils.isNetworkAvailable();
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {
        return JointUtils.getNetworkType();
    }

    /**
     * 获取sd卡剩余空间大小
     */
    public static int getRestSDCardSpace() {
        return JointUtils.getRestSDCardSpace();
    }

    /**
     * 获取SD卡大小
     */
    public static int getTotalSDCardSpace() {
        return JointUtils.getTotalSDCardSpace();
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        return JointUtils.getDeviceId();
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        return JointUtils.getDeviceName();
    }

    /**
     * 获取app名字
     */
    public static String getAppName() {
        return JointUtils.getAppName();
    }

    /**
     * 获取app版本名称
     */
    public static String getVersionName() {
        return JointUtils.getVersionName();
    }

    /**
     * 获取os版本
     */
    public static String getOSVersion() {
        return JointUtils.getOSVersion();
    }

    /**
     * 获取cpu架构
     */
    public static String getCPUArch() {
        return JointUtils.getCPUArch();
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return JointUtils.getPackageName();
    }

    /**
     * 获取客户端Ip地址
     */
    public static String getClientIp() {
        return JointUtils.getClientIp();
    }

    /**
     * 获取网络名字
     */
    public static String getNetworkName() {
        return JointUtils.getNetworkName();
    }

    /**
     * 获取dpi与分辨率
     */
    public static String getDPIWithWH() {
        return JointUtils.getDPIWithWH();
    }

    /**
     * 将文件移动到指定的路径
     *
     * @param source   源文件路径
     * @param destPath 目标路径
     * @param destName 目标文件名
     */
    public static void moveFileTo(String source, String destPath, String destName) {
        // The source path, destination folder and name go to JointUtils unchanged; the overload
        // below takes an edit name and a final name instead of one name.
        JointUtils.moveFileTo(UnityPlayer.currentActivity, source, destPath, destName);
    }

    /**
     * 将文件移动到指定的路径
     *
     * @param source         源文件路径
     * @param destPath       目标路径
     * @param editDestName   目标文件名
     * @param finallyDestName 最终目标文件名
     */
    public static void moveFileTo(String source, String destPath, String editDestName, String finallyDestName) {
        JointUtils.moveFileTo(UnityPlayer.currentActivity, source, destPath, editDestName, finallyDestName);
    }

    /**
     * 判断微信是否安装
     */
    public static boolean checkWXInstalled() {
        // Takes the current activity, unlike most of the JointUtils queries here, which are called
        // without a Context.
        return JointUtils.checkWXInstalled(UnityPlayer.currentActivity);
    }
}
