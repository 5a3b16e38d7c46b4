/*
 * Static share entry points for Unity. Each one posts a task to the UI thread of
 * UnityPlayer.currentActivity. The task calls ChannelJoint.commonV2 with the Share target class
 * name, one Share method name, the activity current when it runs, and then the caller's values in
 * order. Text shares send a title and text, picture shares send a title, content and image path,
 * and URL shares send a title, content and URL. Each picture method has two overloads that share a
 * method name and differ only by a trailing isThumb boolean.
 */
package com.zaltetix.common.channel;

import android.app.Activity;

import com.zaltetix.common.core.ChannelJoint;
import com.unity3d.player.UnityPlayer;

/**
 * 提供有关分享功能
 */
public class ChannelThirdShare {


    public static void shareTextTimeLine(final String title, final String text){
        // This is read only to post the task. A null current activity makes this line throw before
        // anything is queued, so no share happens.
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UnityPlayer.currentActivity is fetched again inside the task, so if the activity
                // changed between posting and running, the newer one is passed. For ("Hi", "text")
                // the call is commonV2(share class, "shareTextTimeLine", activity, "Hi", "text").
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE, ChannelTable.Share.SHARE_TEXT_TIME_LINE,  UnityPlayer.currentActivity ,title, text);
            }
        });
    }

    public static void shareTextSession(final String title, final String text){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_TEXT_SESSION,  UnityPlayer.currentActivity, title, text);
            }
        });
    }


    public static void sharePictureTimeLine(final String title, final String content, final String imagePath){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_PICTURE_TIME_LINE,  UnityPlayer.currentActivity, title, content, imagePath);
            }
        });
    }

    /**
     * Uses the same method name as the three-argument overload. The receiver gets four values
     * after the activity instead of three, with isThumb last.
     */
    public static void sharePictureTimeLine(final String title, final String content, final String imagePath, final boolean isThumb){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_PICTURE_TIME_LINE,  UnityPlayer.currentActivity, title, content, imagePath, isThumb);
            }
        });
    }


    /**
     * The session variants mirror the time-line ones and differ only in the method name constant
     * they pass.
     */
    public static void sharePictureSession(final String title, final String content, final String imagePath){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_PICTURE_SESSION,  UnityPlayer.currentActivity, title, content,imagePath);
            }
        });
    }


    public static void sharePictureSession(final String title, final String content, final String imagePath, final boolean isThumb){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_PICTURE_SESSION,  UnityPlayer.currentActivity, title, content,imagePath, isThumb);
            }
        });
    }


    public static void shareUrlTimeLine(final String title, final String content, final String url){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_URL_TIME_LINE,  UnityPlayer.currentActivity, title, content,url);
            }
        });
    }


    /**
     * Like shareUrlTimeLine, this passes the URL as given, after title and content, with no check
     * that it is non-empty or well formed.
     */
    public static void shareUrlSession(final String title, final String content, final String url){
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelJoint.instance().commonV2(ChannelTable.Share.CHANNEL_THIRD_SHARE,ChannelTable.Share.SHARE_URL_SESSION,  UnityPlayer.currentActivity, title, content,url);
            }
        });
    }




}
