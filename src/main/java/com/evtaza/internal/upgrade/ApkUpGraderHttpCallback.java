/*
 * Adds success and failure callbacks to HttpCallback for the version check.
 */
package com.evtaza.internal.upgrade;

import com.evtaza.internal.listener.HttpCallback;

public interface ApkUpGraderHttpCallback extends HttpCallback {
	void onSuccess(String result);
	void onFailure( String path, Throwable t);
}
