/*
 * Single-method callback that receives a message when a download stops.
 */
package com.evtaza.internal.upgrade;

public interface DownloadStatusListener {
	
	void onDownloadStop(String msg);
}
