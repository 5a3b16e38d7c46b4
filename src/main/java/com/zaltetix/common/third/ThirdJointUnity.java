/*
 * Static bridge from Unity-callable code to ThirdSdkHelper for analytics events, account tracking,
 * custom logs, log switching and lifecycle hooks. Calls that need an Activity take
 * UnityPlayer.currentActivity at the moment of the call.
 */
package com.zaltetix.common.third;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.wf.third.ThirdSdkHelper;

public class ThirdJointUnity {


	/**
	 * 事件统计
	 * @param event
	 * @param params
	 * @param paramsValue
	 */
	public static void collect(String event, String params, String paramsValue){
		// Uses the Activity Unity is running in instead of taking a Context parameter, so script
		// callers pass only strings.
		ThirdSdkHelper.collect(UnityPlayer.currentActivity, event, params, paramsValue);
	}
	
	public static void onResume(Context context){
		ThirdSdkHelper.onResume(context);
	}
	
	public static void onPause(Context context){
		ThirdSdkHelper.onPause(context);
	}
		
	/**
	 * 账户统计
	 * @param account
	 * @param type
	 */	
	public static void collectAccount(String account, String type){
		ThirdSdkHelper.collectAccount(account, type);
	}
		
	public static void collectAccountOff(){
		ThirdSdkHelper.collectAccountOff();
	}
		
	/**
	 * 自定义log
	 * @param logName
	 * @param logContent
	 */		
	public static void generateCustomLog(String logName, String logContent){
		ThirdSdkHelper.generateCustomLog(logName, logContent);
	}
		
	public static void setUMLogEnable(boolean enabled){
		ThirdSdkHelper.setUMLogEnable(enabled);
	}
		
	public static boolean isUMDebugLog() {
		return ThirdSdkHelper.isUMDebugLog();
	}
		
	public static String[] getTestDeviceInfo(){
		// Also resolved through UnityPlayer.currentActivity at call time.
		return ThirdSdkHelper.getTestDeviceInfo(UnityPlayer.currentActivity);
	}
	
}
