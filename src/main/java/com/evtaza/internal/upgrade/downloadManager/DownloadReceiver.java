/*
 * Handles the broadcasts sent when a download notification is tapped. For the open, click and hide
 * actions it reads the download record from DownloadDatabase and acts on it. Open launches the
 * package installer for the file and then hides the notification, click shows a toast, and hide
 * only hides the notification. Other actions are ignored. Hiding cancels the notification and, for
 * a completed record still at visibility 1, sets visibility to 2, which stops DownloadNotification
 * from posting it again.
 */
package com.evtaza.internal.upgrade.downloadManager;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.utils.JointUtils;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";
    SystemFacade mSystemFacade = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set on each broadcast; hideNotification relies on it being set here first.
        mSystemFacade = RealSystemFacade.getInstance();
        String action = intent.getAction();
        if (action.equals("com.internal.sdk.DOWNLOAD_OPEN")
                || (action.equals("com.internal.sdk.DOWNLOAD_CLICK"))
                || action.equals("com.internal.sdk.DOWNLOAD_HIDE")) {
            handleNotificationBroadcast(context, intent);
        }

    }

    private void handleNotificationBroadcast(Context context, Intent intent) {
        // A missing id extra defaults to 0.
        long id = intent.getLongExtra("id", 0);
        String action = intent.getAction();

        if (action.equals("com.internal.sdk.DOWNLOAD_OPEN")) {

            Log.v(TAG, "Receiver open for " + id);

        } else if (action.equals("com.internal.sdk.DOWNLOAD_CLICK")) {
            Log.v(TAG, "Receiver click for " + id);

        } else {
            Log.v(TAG, "Receiver hide for " + id);

        }

        // After a successful query, the cursor is closed in the finally block on every path,
        // including an empty result.
        Cursor cursor = DownloadDatabase.getInstance().query(0, null,
                null, null, null);
        if (cursor == null) {
            return;
        }

        try {
            if (!cursor.moveToFirst()) {
                return;
            }

            if (action.equals("com.internal.sdk.DOWNLOAD_OPEN")) {
                openDownload(context, cursor);
                // The installer is started before the notification is hidden, and both steps read
                // the same cursor row.
                hideNotification(id, cursor);

            } else if (action.equals("com.internal.sdk.DOWNLOAD_CLICK")) {
                sendNotificationClickedIntent(intent, cursor);

            } else {
                hideNotification(id, cursor);
            }
        } finally {
            cursor.close();
        }
    }

    private void hideNotification(long id, Cursor cursor) {
        // The cancel happens whatever the status. The visibility update applies only to completed
        // rows with visibility 1, the same condition that produces a completion notification.
        mSystemFacade.cancelNotification(id);
        int status = cursor.getInt(cursor
                .getColumnIndexOrThrow("status"));
        int visibility = cursor.getInt(cursor
                .getColumnIndexOrThrow("visibility"));
        if (Downloads.isStatusCompleted(status)
                && visibility == 1) {

            ContentValues values = new ContentValues();
            values.put("visibility", 2);
            DownloadDatabase.getInstance().update(0, values, null, null);
        }
    }

    private void openDownload(Context context, Cursor cursor) {
        // The mimetype column is used only in the failure log; the view intent always carries the
        // APK type, so it opens the package installer.
        String data = cursor.getString(cursor
                .getColumnIndexOrThrow("_data"));
        String mimeType = cursor.getString(cursor
                .getColumnIndexOrThrow("mimetype"));
        Intent activityIntent = new Intent(Intent.ACTION_VIEW);
        Uri path = null;
        Log.d(TAG, "filename is " + data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = FileProvider.getUriForFile(InterSdk.getContext(), JointUtils.getPackageName() + ".upgrade.fileprovider",
                    new File(data));
        } else {
            path = Uri.fromFile(new File(data));
        }
        activityIntent.setDataAndType(
                path,
                "application/vnd.android.package-archive");
        // Needed because the activity is started from a receiver context rather than an activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(activityIntent);
        } catch (ActivityNotFoundException ex) {
            Log.d(TAG, "no activity for " + mimeType, ex);
        }
    }

    private void sendNotificationClickedIntent(Intent intent, Cursor cursor) {
        // Click handling shows only a short toast.
        Toast.makeText(InterSdk.getContext(),"notification is clicked!",Toast.LENGTH_SHORT).show();
    }

    private void startService(Context context) {
        context.startService(new Intent(context, DownloadService.class));
    }
}
