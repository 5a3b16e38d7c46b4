/*
 * Callback that receives a result code, a message and a response string.
 */
package com.evtaza.internal.listener;

/**
 * desc   : 接口回调
 */
public interface HttpCallback {

    void onResult(int code, String msg, String response);
}
