/*
 * Callback with no arguments, fired when a download's state changes.
 */
package com.evtaza.internal.listener;

public interface DownloadChangeListener {

    /**
     * 下载状态改变回调
     */
    void onDownloadChanged();
}
