/*
 * Relays SDK results to a Unity script. initGameMessageObject hands the target object name to
 * UnityOnMessage. Each onXxxCallback writes a log banner, then sends a message named after the
 * event without the Callback suffix, with its arguments boxed in an Object array. For example,
 * onPayCallback(str) sends "onPay" with {str}.
 */
package com.zaltetix.common.message;

import android.util.Log;

import com.zaltetix.common.core.UnityOnMessage;

public class CEaseSdkMessage {
	
	private static String TAG = CEaseSdkMessage.class.getSimpleName();
	private static CEaseSdkMessage mCEaseSdkMessage = null;
	
	/**
	 * Created on the first call; the class has no instance state, so every caller shares one
	 * object.
	 */
	public static CEaseSdkMessage instance(){
		if (mCEaseSdkMessage == null) {
			mCEaseSdkMessage = new CEaseSdkMessage();
		}
		return mCEaseSdkMessage;
	}
	
	private CEaseSdkMessage(){
		
	}
	
	//初始化脚本对象名称
	public void initGameMessageObject(String gameMessageObject){
		// Null or empty names return early and never reach UnityOnMessage.
		if (gameMessageObject == null || "".equals(gameMessageObject)) {
			return;
		}
		UnityOnMessage.instance().onInitMessage(gameMessageObject);
	}
	
	//初始化回调
	public void onInitCallback(String str){
		Log.d(TAG, "======================================   onInit  =========================================");
		// The single string argument is passed through unchanged; building and parsing it is left
		// to the caller and the Unity side.
		UnityOnMessage.instance().onSendUnityMessage("onInit", new Object[]{str});
	}
	
	/**
	 * 登录回调
	 * @param str
	 */
	public void onLoginCallback(String str){
		Log.d(TAG, "======================================   onLogin  =========================================");
		UnityOnMessage.instance().onSendUnityMessage("onLogin", new Object[]{str});
	}
	
	/**
	 * 支付回调
	 * @param str
	 */
	public void onPayCallback(String str){
		Log.d(TAG, "======================================   onPay  =========================================");
		UnityOnMessage.instance().onSendUnityMessage("onPay", new Object[]{str});
		
	}
	
	
	/**
	 * 退出登录回调
	 * @param str 
	 */
	
	public void onLogoutCallback(String str){		
		Log.d(TAG, "======================================   onLogout  =========================================");
		UnityOnMessage.instance().onSendUnityMessage("onLogout", new Object[]{str});
	}
	
	
	/**
	 * 切换账号回调
	 * @param str 
	 */
	
	public void onSwitchCallback(String str){		
		Log.d(TAG, "======================================   onSwitch  =========================================");
		UnityOnMessage.instance().onSendUnityMessage("onSwitch", new Object[]{str});
	}
	
	/**
	 * 绑定账号回调
	 * @param ret
	 * @param str
	 */
	public void onBindAccountCallback(int ret, String str){		
		Log.d(TAG, "======================================   onBindAccount  =========================================");
		// ret is autoboxed to Integer and goes ahead of the string, so the array is {ret, str}; a
		// Unity handler must take its arguments in that order.
		UnityOnMessage.instance().onSendUnityMessage("onBindAccount", new Object[]{ret, str});
	}
	
	/**
	 * 实名认证回调
	 * @param ret
	 * @param str
	 */
	public void onRealNameCallback(int ret, String str){		
		Log.d(TAG, "======================================   onRealName  =========================================");
		// Same two-argument shape as the bind callback: {ret, str} under the name "onRealName".
		UnityOnMessage.instance().onSendUnityMessage("onRealName", new Object[]{ret, str});
	}
	
	/**
	 * 更新回调
	 * @param str
	 */
	public void onNewVersionCallback(String str){
		Log.d(TAG, "======================================   onNewVersion  =========================================");

		UnityOnMessage.instance().onSendUnityMessage("onNewVersion", new Object[]{str});
	}
	//游戏方向回调
	public void onOrientationCallback(String orientation){
		Log.d(TAG, "======================================   onOrientation  =========================================");
		
		// Sends the orientation string unchanged as the only argument.
		UnityOnMessage.instance().onSendUnityMessage("onOrientation", new Object[]{orientation});
	}
		
}
