/*
 * Static entry points for SDK results. Each one passes its arguments unchanged to the method of
 * the same name on the CEaseSdkMessage singleton, which logs them and relays them to Unity.
 */
package com.zaltetix.common.receiver;

import com.zaltetix.common.message.CEaseSdkMessage;

public class MessageReceiver {
	
	/**
	 * 初始化
	 * @param str
	 */
	public static void onInitCallback(String str) {
		// Fetches the singleton on every call instead of caching it; instance() creates it on
		// first use.
		CEaseSdkMessage.instance().onInitCallback(str); 
	}
	
	/**
	 * 登录
	 * @param str
	 */
	public static void onLoginCallback(String str) {
		CEaseSdkMessage.instance().onLoginCallback(str); 
	}
	
	/**
	 * 支付
	 * @param str
	 */
	public static void onPayCallback(String str) {
		CEaseSdkMessage.instance().onPayCallback(str); 
	}
	
	/**
	 * 退出登录
	 * @param str
	 */
	public static void onLogoutCallback(String str) {
		CEaseSdkMessage.instance().onLogoutCallback(str);
	}
	
	
	public static void onSwitchCallback(String str){		
		CEaseSdkMessage.instance().onSwitchCallback(str);
	}
	
	/**
	 * ret and str keep their order all the way through and end up as {ret, str} in the Unity
	 * message.
	 */
	public static void onBindAccountCallback(int ret, String str){		
		CEaseSdkMessage.instance().onBindAccountCallback(ret, str);
	}
	
	public static void onRealNameCallback(int ret, String str){
		CEaseSdkMessage.instance().onRealNameCallback(ret, str);
	}
	
	public static void onNewVersionCallback(String str) {
		CEaseSdkMessage.instance().onNewVersionCallback(str);
	}
	
	public static void onOrientationCallback(String str){
		CEaseSdkMessage.instance().onOrientationCallback(str);
	}
}
