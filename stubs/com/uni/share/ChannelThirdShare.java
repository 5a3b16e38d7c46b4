/*
 * Stand-in for the share SDK's com.uni.share.ChannelThirdShare, not the real thing. That SDK is
 * outside code and cannot be had here. ChannelJoint.commonV2 calls these static methods by name and
 * arity; each one only logs its name and arguments.
 */
package com.uni.share;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class ChannelThirdShare {
    private static final String TAG = "ChannelThirdShare";

    public static void shareTextTimeLine(Activity activity, String title, String text) {
        log("shareTextTimeLine", activity, title, text);
    }

    public static void shareTextSession(Activity activity, String title, String text) {
        log("shareTextSession", activity, title, text);
    }

    public static void sharePictureTimeLine(Activity activity, String title, String content, String imagePath) {
        log("sharePictureTimeLine", activity, title, content, imagePath);
    }

    public static void sharePictureTimeLine(Activity activity, String title, String content, String imagePath,
                                            boolean isThumb) {
        log("sharePictureTimeLine", activity, title, content, imagePath, isThumb);
    }

    public static void sharePictureSession(Activity activity, String title, String content, String imagePath) {
        log("sharePictureSession", activity, title, content, imagePath);
    }

    public static void sharePictureSession(Activity activity, String title, String content, String imagePath,
                                           boolean isThumb) {
        log("sharePictureSession", activity, title, content, imagePath, isThumb);
    }

    public static void shareUrlTimeLine(Activity activity, String title, String content, String url) {
        log("shareUrlTimeLine", activity, title, content, url);
    }

    public static void shareUrlSession(Activity activity, String title, String content, String url) {
        log("shareUrlSession", activity, title, content, url);
    }

    private static void log(String method, Object... args) {
        Log.d(TAG, method + " " + Arrays.toString(args));
    }
}
