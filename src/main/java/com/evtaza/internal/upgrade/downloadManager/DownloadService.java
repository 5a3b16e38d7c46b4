package com.evtaza.internal.upgrade.downloadManager;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.evtaza.internal.InterSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the APK of a row of {@link DownloadDatabase}. Each start (Intent extra "id", 0 for the
 * latest row) is queued on one background thread, so one transfer runs at a time; a start whose
 * row has finished or is not set to run (control 0) does nothing.
 * <p>
 * Notifications are updated on that thread, with every row, at the start, every 64 KB and at the
 * end of a transfer.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /** Bytes between two progress updates. */
    private static final long UPDATE_BYTES = 64 * 1024;

    /** True while a transfer runs. */
    public static volatile boolean isDownloading = false;

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient sClient = new OkHttpClient();

    private DownloadNotification mNotifier;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifier = new DownloadNotification(this, RealSystemFacade.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final long id = intent == null ? 0 : intent.getLongExtra("id", 0);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = readRow(id);
                if (info != null && info.mStatus < 200 && info.mControl == 0) {
                    download(info);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private DownloadInfo readRow(long id) {
        Cursor cursor = DownloadDatabase.getInstance().query(id, null, null, null, null);
        try {
            return cursor.moveToFirst() ? new DownloadInfo(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends to the partial file with a Range header; a 200 answer (range not served) writes
     * the file from the start.
     */
    private void download(final DownloadInfo info) {
        isDownloading = true;
        File file = new File(info.mFileName);
        long current = file.exists() ? file.length() : 0;
        long total = -1;
        Response response = null;
        OutputStream out = null;
        try {
            Request.Builder builder = new Request.Builder().url(info.mUri);
            if (current > 0) {
                builder.header("Range", "bytes=" + current + "-");
            }
            response = sClient.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + info.mUri);
            }
            boolean append = response.code() == 206;
            if (!append) {
                current = 0;
            }
            long length = response.body().contentLength();
            total = length < 0 ? -1 : current + length;
            out = new FileOutputStream(file, append);
            InputStream in = response.body().byteStream();
            // Visibility 1 again, in case the pass that ended a pause hid the row after a resume.
            ContentValues start = new ContentValues();
            start.put("visibility", 1);
            writeProgress(info.mId, current, total, start);
            byte[] buffer = new byte[8192];
            long lastUpdate = current;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                if (current - lastUpdate >= UPDATE_BYTES) {
                    lastUpdate = current;
                    // Read before the update, so a pause seen here is also seen by that update.
                    DownloadInfo row = readRow(info.mId);
                    writeProgress(info.mId, current, total, null);
                    // Paused (control 1) or removed: stop here while bytes are left to read, the
                    // partial file stays; a body read to its known length goes on to finish.
                    if ((row == null || row.mControl == 1) && current != total) {
                        return;
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("status", Downloads.STATUS_SUCCESS);
            writeProgress(info.mId, current, total == -1 ? current : total, values);
        } catch (final Exception e) {
            Log.e(TAG, "download failed: " + e.getMessage(), e);
            ContentValues values = new ContentValues();
            values.put("control", 2);
            writeProgress(info.mId, current, total, values);
            InterSdk.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (DownloadManager.mHttpDownloadListener != null) {
                        DownloadManager.mHttpDownloadListener.onFailure(info.mUri, e);
                    }
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (response != null) {
                response.close();
            }
            isDownloading = false;
        }
    }

    /**
     * Writes the byte counts (and any extra values) to the row, then updates the notifications.
     * On failure the notifications are posted before the onFailure callback.
     */
    private void writeProgress(long id, long current, long total, ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        values.put("current_bytes", current);
        values.put("total_bytes", total);
        values.put("lastmod", RealSystemFacade.getInstance().currentTimeMillis());
        DownloadDatabase.getInstance().update(id, values, null, null);
        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        Cursor cursor = DownloadDatabase.getInstance().queryAll();
        try {
            while (cursor.moveToNext()) {
                downloads.add(new DownloadInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        mNotifier.updateNotification(downloads);
    }
}
