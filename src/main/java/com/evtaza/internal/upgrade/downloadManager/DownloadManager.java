package com.evtaza.internal.upgrade.downloadManager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.core.utils.ShareUtil;
import com.evtaza.internal.upgrade.ApkUpGrader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts, pauses and resumes the APK download kept in {@link DownloadDatabase}; the transfer
 * itself runs in {@link DownloadService}. The current download id is kept through ShareUtil
 * under "download_id".
 */
public class DownloadManager {

    /** No usable download of the file: start a new one. */
    private static final int STATUS_NEW = 1235;
    /** An unfinished download (running, paused or failed) to resume. */
    private static final int STATUS_RESUME = 1236;
    /** Finished and the file is there: install it. */
    private static final int STATUS_COMPLETED = 1238;
    /** The status could not be read. */
    private static final int STATUS_ERROR = 1239;

    private static final String KEY_DOWNLOAD_ID = "download_id";

    /**
     * Set by ApkUpGrader's progress dialog; told of progress, completion and failure.
     */
    public static ApkUpGrader.HttpDownloadListener mHttpDownloadListener;

    private static DownloadManager sInstance;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * Looks at the latest row whose _data is getDownloadDir()/fileName. A row still running,
     * paused or failed answers 1236 and becomes the current download id; a successful finish
     * answers 1238 when the file exists; no row (or a finished one without its file) answers 1235.
     */
    public int checkDownloadStatus(String fileName) {
        Cursor cursor = null;
        try {
            String path = Helpers.getDownloadDir() + "/" + fileName;
            cursor = DownloadDatabase.getInstance().query(0, null,
                    Helpers.getWhereClauseForData("_data"), Helpers.getWhereArgsForData(path), null);
            if (!cursor.moveToFirst()) {
                return STATUS_NEW;
            }
            DownloadInfo info = new DownloadInfo(cursor);
            if (Downloads.isStatusCompleted(info.mStatus)) {
                return new File(path).exists() ? STATUS_COMPLETED : STATUS_NEW;
            }
            if (info.mStatus < 200) {
                ShareUtil.putLong(KEY_DOWNLOAD_ID, info.mId);
                return STATUS_RESUME;
            }
            return STATUS_NEW;
        } catch (Exception e) {
            return STATUS_ERROR;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the rows that have not finished (status below 200) and their partial files.
     */
    public void clearUnCompletedDownloads() {
        DownloadDatabase db = DownloadDatabase.getInstance();
        List<String> files = new ArrayList<String>();
        Cursor cursor = db.queryAll();
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor);
                if (info.mStatus < 200 && info.mFileName != null) {
                    files.add(info.mFileName);
                }
            }
        } finally {
            cursor.close();
        }
        for (String file : files) {
            new File(file).delete();
        }
        db.delete("status < ?", new String[]{"200"});
    }

    /**
     * Inserts a new row and starts DownloadService. Finished rows are deleted first, because
     * DownloadNotification posts every finished visible row again (and calls onCompleted) on each
     * update; an old file at the same path is deleted so the new download starts from 0.
     */
    public void startDownload(String url, String version) {
        DownloadDatabase db = DownloadDatabase.getInstance();
        db.delete("status >= ?", new String[]{"200"});
        String path = Helpers.getDownloadDir() + "/" + Helpers.getDownloadFileName(url, version);
        new File(path).delete();
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("version", version);
        values.put("_data", path);
        values.put("mimetype", "application/vnd.android.package-archive");
        values.put("title", JointUtils.getAppName());
        values.put("notificationpackage", JointUtils.getPackageName());
        values.put("status", Downloads.STATUS_RUNNING);
        values.put("visibility", 1);
        values.put("control", 0);
        values.put("total_bytes", -1);
        values.put("current_bytes", 0);
        values.put("lastmod", RealSystemFacade.getInstance().currentTimeMillis());
        long id = db.insert(values);
        ShareUtil.putLong(KEY_DOWNLOAD_ID, id);
        startService(id);
    }

    /**
     * Sets the row running again (control 0, status 190, visibility 1 so its notifications show
     * again) and starts DownloadService. The service goes on from the partial file.
     */
    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put("control", 0);
        values.put("status", Downloads.STATUS_RUNNING);
        values.put("visibility", 1);
        DownloadDatabase.getInstance().update(id, values, null, null);
        startService(id);
    }

    /**
     * Sets control 1; a running transfer stops at its next progress update.
     */
    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put("control", 1);
        DownloadDatabase.getInstance().update(id, values, null, null);
    }

    /**
     * -1 when none.
     */
    public long getCurrentDownloadId() {
        return ShareUtil.getLong(KEY_DOWNLOAD_ID, -1);
    }

    /**
     * True when the row finished successfully.
     */
    public boolean isDownloadCompleted(long id) {
        Cursor cursor = DownloadDatabase.getInstance().query(id, new String[]{"status"}, null, null, null);
        try {
            return cursor.moveToFirst() && Downloads.isStatusCompleted(cursor.getInt(0));
        } finally {
            cursor.close();
        }
    }

    private void startService(long id) {
        Context context = InterSdk.getContext();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", id);
        context.startService(intent);
    }
}
