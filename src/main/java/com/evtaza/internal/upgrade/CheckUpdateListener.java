/*
 * Callback that receives the final text of a version check.
 */
package com.evtaza.internal.upgrade;

public interface CheckUpdateListener {
	void onCheckFinished(String msg);
}
