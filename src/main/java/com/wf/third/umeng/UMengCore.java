/*
 * Thin static wrapper over the Umeng SDK classes MobclickAgent, UMConfigure and UMCrash, keeping
 * SDK calls out of the rest of the app. init sets the phone device type, automatic page
 * collection, process events and capture of uncaught exceptions; the remaining methods each pass
 * their arguments straight to one SDK call.
 */
package com.wf.third.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

public class UMengCore {
    public static void init(Context ctx){
        UMConfigure.init(ctx,
                UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public static void onResume(Context context){
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context){
        MobclickAgent.onPause(context);
    }

    public static void collectAccount(String uid,String account){
        // A non-empty uid uses the two-argument sign-in; a null or empty uid signs in with the
        // account alone.
        if (!TextUtils.isEmpty(uid)){
            MobclickAgent.onProfileSignIn(uid,account);
        }else {
            MobclickAgent.onProfileSignIn(account);
        }
    }

    public static void collectAccountOff(){
        MobclickAgent.onProfileSignOff();
    }

    public static void collectEvent(Context context, String event, Map map){
        // The untyped map is passed unchanged, so its values reach the SDK as objects.
        MobclickAgent.onEventObject(context,event,map);
    }

    public static void generateCustomLog(String errorMsg, String e){
        UMCrash.generateCustomLog(errorMsg,e);
    }

    public static void setUMLogEnable(boolean isOpenLog){
        UMConfigure.setLogEnabled(isOpenLog);
    }

    public static boolean isUMDebugLog(){
        return UMConfigure.isDebugLog();
    }

    public static String[] getTestDeviceInfo(Context context){
        return UMConfigure.getTestDeviceInfo(context);
    }

}
