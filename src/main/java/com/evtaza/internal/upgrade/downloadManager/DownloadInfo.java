package com.evtaza.internal.upgrade.downloadManager;

import android.database.Cursor;

/**
 * One row of {@link DownloadDatabase}. mFileName is the full path of the file (the _data column).
 */
public class DownloadInfo {
    public long mId;
    public String mPackage;
    public String mTitle;
    public String mDescription;
    public String mUri;
    public String mVersion;
    public String mFileName;
    public int mStatus;
    /** 1 shows the notifications, 2 hides them. */
    public int mVisibility;
    /** 0 run, 1 paused, 2 failed (retry notification). */
    public int mControl;
    /** -1 when the size is unknown. */
    public long mTotalBytes;
    public long mCurrentBytes;
    public long mLastMod;

    DownloadInfo(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mPackage = cursor.getString(cursor.getColumnIndexOrThrow("notificationpackage"));
        mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        mDescription = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        mUri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        mVersion = cursor.getString(cursor.getColumnIndexOrThrow("version"));
        mFileName = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        mStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
        mTotalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
        mCurrentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
        mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
    }
}
