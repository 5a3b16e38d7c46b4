package com.evtaza.internal.upgrade.downloadManager;

import android.net.Uri;

/**
 * Uri and status codes of the downloads table. Status 100 to 199 is running, 200 and above is
 * finished: 200 to 299 finished successfully, 400 to 599 failed (as Android's own download
 * status codes).
 */
public class Downloads {

    /**
     * Served by {@link DownloadProvider}; only delete is supported.
     */
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://com.evtaza.internal.downloads/all_downloads");

    /**
     * Pending or running. Also kept while paused (control 1) or failed (control 2), so the row
     * can be resumed.
     */
    public static final int STATUS_RUNNING = 190;

    public static final int STATUS_SUCCESS = 200;

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    /**
     * Finished successfully (200 to 299).
     */
    public static boolean isStatusCompleted(int status) {
        return status >= 200 && status < 300;
    }
}
