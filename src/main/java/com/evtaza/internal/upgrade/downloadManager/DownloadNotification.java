/*
 * Turns the current set of download records into status-bar notifications for the upgrade
 * downloader. updateNotification first rebuilds one entry per package from downloads in the
 * running status range. For each entry it cancels the notification, posts an error notification
 * with a retry broadcast, or posts a progress notification, depending on the entry's control
 * value. It then posts a completion or failure notification for each finished download still
 * marked visible. Active downloads of one package share one notification, keyed by the id of the
 * first record met, and the progress builders are kept in fields and reused between calls.
 * Progress text and completion both report to the DownloadManager listener, and taps on completion
 * notifications go as explicit broadcasts to DownloadReceiver.
 */
package com.evtaza.internal.upgrade.downloadManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.core.utils.ResUtils;
import com.evtaza.internal.core.utils.ShareUtil;

import java.util.Collection;
import java.util.HashMap;

class DownloadNotification {

    /**
     * Selection clause over the status and visibility columns for finished downloads (status 200
     * and up) whose visibility is exactly 1.
     */
    static final String WHERE_COMPLETED = "status >= '200' AND visibility == '1'";

    /**
     * Selection clause for running downloads, status 100 through 199, whose visibility is unset, 0
     * or 1, leaving out rows set to 2.
     */
    static final String WHERE_RUNNING = "(status >= '100') AND (status <= '199')"
            + " AND (visibility IS NULL OR visibility == '0' OR visibility == '1')";

    private static final String TAG = "DownloadNotification";
    Context mContext;
    /**
     * Gathers all active downloads of one package into a single notification: byte counts are
     * summed, only the first two titles are kept, and mTitleCount counts every added download.
     */
    static class NotificationItem{
        String mDescription;
        int mId;// This first db _id for the download for the app
        long mTotalCurrent = 0;
        /**
         * Sum of the known totals, or -1 once any added download has a total of zero or less.
         */
        long mTotalTotal = 0;
        int mTitleCount = 0;
        /**
         * Control value copied from the first download of the package: 1 cancels, 2 shows the
         * error notification, and anything else shows progress.
         */
        int mControl = 0;
        String mVersion = "" ;
        String mPackageName;
        String mUri = "";
        String[] mTitles = new String[2];
        void addItem(String title,long currentBytes,long totalBytes){
            mTotalCurrent += currentBytes;
            // The -1 is sticky: totals 100 then 0 give -1, and a later 50 keeps it at -1 instead
            // of summing.
            if(totalBytes <= 0 || mTotalTotal == -1){
                mTotalTotal = -1;
            }else {
                mTotalTotal += totalBytes;
            }
            // Titles past the second are not stored but are still counted, so the title can state
            // how many more items there are.
            if(mTitleCount < 2){
                mTitles[mTitleCount] = title;
            }
            mTitleCount++;
        }
    }
    private SystemFacade mSystemFacade;
    HashMap<String,NotificationItem> mNotifications;

    /**
     * Reused for the progress notification on every pass; a value set in an earlier pass, such as
     * the number, stays on the builder unless the next pass sets it again.
     */
    NotificationCompat.Builder downloadingBuilder;
    Notification.Builder oreoDownloadingBuilder;//适配安卓8.0或者以上的通知消息

    /**
     * On Android 8.0 and later, registers the low-importance "download" channel that the
     * Notification.Builder instances here post to; older versions use NotificationCompat builders
     * without a channel.
     */
    DownloadNotification(Context ctx, SystemFacade systemFacade) {
        mContext = ctx;
        mSystemFacade = systemFacade;
        mNotifications = new HashMap<String, NotificationItem>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("download", "下载进度通知", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * Active notifications are refreshed before completed ones, and both are derived only from the
     * passed collection, so a download missing from it gets no update in this pass.
     */
    public void updateNotification(Collection<DownloadInfo> downloads) {
        updateActiveNotification(downloads);
        updateCompletedNotification(downloads);
    }

    private void updateActiveNotification(Collection<DownloadInfo> downloads) {
        Log.d(TAG, "updateActiveNotification called");

        // The groups are rebuilt from scratch on every call, so a package whose downloads left the
        // running range drops out of the map.
        mNotifications.clear();
        for (DownloadInfo download : downloads) {
            if (!isActiveAndVisible(download)) {
                continue;
            }
            String pkg = download.mPackage;
            long total = download.mTotalBytes;
            long current = download.mCurrentBytes;
            long id = download.mId;
            String title = download.mTitle;
            // An empty or null title falls back to the app name from JointUtils.
            if (title == null || title.length() == 0) {
                title = JointUtils.getAppName();
            }
            // Downloads are keyed by package: the first one seen creates the item and supplies its
            // id, description, control, uri and version, and later ones only add bytes and a
            // title.
            if (mNotifications.containsKey(pkg)) {
                mNotifications.get(pkg).addItem(title, current, total);
            } else {
                NotificationItem item = new NotificationItem();
                // The long database id is narrowed to int for use as the notification id and as
                // the PendingIntent request code.
                item.mId = (int) id;
                item.mPackageName = pkg;
                item.mDescription = download.mDescription;
                item.mControl = download.mControl;
                item.mUri = download.mUri;
                item.mVersion = download.mVersion;
                item.addItem(title, current, total);
                mNotifications.put(pkg, item);
            }
        }

        for (NotificationItem item : mNotifications.values()) {
            Notification n;
            Log.d(TAG,"current mControl is:"+item.mControl);
            switch (item.mControl){
                // Control 1 removes the notification and sets visibility 2 on the record, which
                // isActiveAndVisible excludes.
                case 1:
                    mSystemFacade.cancelNotification(item.mId);
                    ContentValues values = new ContentValues();
                    values.put("visibility", 2);
                    DownloadDatabase.getInstance().update(
                            item.mId, values, null, null);
                    break;
                case 2:
                    //处理异常错误
                    Log.d(TAG,"updateActiveNotification error called");
                    // The retry broadcast carries the uri and version of the package's first
                    // active download.
                    Intent retryIntent = new Intent("com.internal.sdk.DOWNLOAD_RETRY");
                    retryIntent.putExtra("uri",item.mUri);
                    retryIntent.putExtra("version",item.mVersion);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Notification.Builder builder = new Notification.Builder(mContext, "download");
                        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
                        builder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(),"internal_notification_small"));
                        builder.setContentText("下载出现异常，请尝试重新下载！");
                        builder.setWhen(mSystemFacade.currentTimeMillis());
                        // The item's id is the request code, so each failed item keeps its own
                        // retry PendingIntent, with its own uri and version.
                        builder.setContentTitle(JointUtils.getAppName()).setContentIntent(PendingIntent.getBroadcast(InterSdk.getContext(), item.mId, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        n = builder.build();
                    }else{
                        NotificationCompat.Builder builder =  new NotificationCompat.Builder(mContext);
                        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
                        builder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(),"internal_notification_small"));
                        builder.setContentText("下载出现异常，请尝试重新下载！");
                        builder.setWhen(mSystemFacade.currentTimeMillis());
                        builder.setContentTitle(JointUtils.getAppName()).setContentIntent(PendingIntent.getBroadcast(InterSdk.getContext(), item.mId, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        n =builder.build();
                    }
                    mSystemFacade.postNotification(item.mId, n);
                    break;
                default:
                    Log.d(TAG, "updateActiveNotification run called");
                    // Tapping a progress notification relaunches the host app's launcher activity.
                    Intent intent = getUpgradingIntent();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if(oreoDownloadingBuilder == null){
                            oreoDownloadingBuilder = new Notification.Builder(mContext,"download");
                        }
                        oreoDownloadingBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
                        oreoDownloadingBuilder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_small"));
                        // For example, three downloads A, B and C give "A, B" followed by the
                        // remaining-count text for 1 item, and notification number 3.
                        StringBuilder title = new StringBuilder(item.mTitles[0]);
                        if (item.mTitleCount > 1) {
                            title.append(", ");
                            title.append(item.mTitles[1]);
                            oreoDownloadingBuilder.setNumber(item.mTitleCount);
                            if (item.mTitleCount > 2) {
                                title.append("还有 " + (item.mTitleCount - 2) + " 项");
                            }
                        } else {
                            oreoDownloadingBuilder.setContentText(item.mDescription);
                        }
                        oreoDownloadingBuilder.setContentTitle(title);
                        // The progress maximum and value are the summed byte counts narrowed to
                        // int.
                        oreoDownloadingBuilder.setProgress((int) item.mTotalTotal,(int) item.mTotalCurrent,false);
                        // This content text replaces the description set in the single-title
                        // branch above.
                        oreoDownloadingBuilder.setContentText(getDownloadingText(item.mTotalTotal, item.mTotalCurrent));
                        oreoDownloadingBuilder.setOngoing(true);
                        oreoDownloadingBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,intent, 0));
                        n  = oreoDownloadingBuilder.build();
                    }else{
                        if(downloadingBuilder == null){
                            downloadingBuilder = new NotificationCompat.Builder(mContext);
                        }
                        downloadingBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
                        downloadingBuilder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_small"));
                        StringBuilder title = new StringBuilder(item.mTitles[0]);
                        if (item.mTitleCount > 1) {
                            title.append(", ");
                            title.append(item.mTitles[1]);
                            downloadingBuilder.setNumber(item.mTitleCount);
                            if (item.mTitleCount > 2) {
                                title.append("还有 " + (item.mTitleCount - 2) + " 项");
                            }
                        } else {
                            downloadingBuilder.setContentText(item.mDescription);
                        }
                        downloadingBuilder.setContentTitle(title);
                        downloadingBuilder.setProgress((int) item.mTotalTotal,(int) item.mTotalCurrent,false);
                        downloadingBuilder.setContentText(getDownloadingText(item.mTotalTotal, item.mTotalCurrent));
                        downloadingBuilder.setOngoing(true);
                        downloadingBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,intent, 0));
                        n  = downloadingBuilder.build();
                    }
                    // Posted under the item id, so repeated passes update the same notification in
                    // place.
                    mSystemFacade.postNotification(item.mId, n);
                    break;
            }
        }
    }
    /**
     * Copies only the component of the host package's launch intent into a fresh MAIN/LAUNCHER
     * intent, so extras and flags from the launch intent are dropped.
     */
    private Intent getUpgradingIntent(){
        PackageManager packageManager = InterSdk.getContext().getPackageManager();
        Intent intent=packageManager.getLaunchIntentForPackage(JointUtils.getPackageName());
        Intent tempIntent = new Intent();
        tempIntent.setComponent(intent.getComponent());
        tempIntent.setAction("android.intent.action.MAIN");
        tempIntent.addCategory("android.intent.category.LAUNCHER");
        return tempIntent;
    }

    /**
     * Runs on every pass, so each finished download with visibility 1 has its notification posted
     * again until its visibility changes.
     */
    private void updateCompletedNotification(Collection<DownloadInfo> downloads) {
        for (DownloadInfo download : downloads) {
            if (!isCompleteAndVisible(download)) {
                continue;
            }
            createNotification(download);
        }

    }

    /**
     * An error status gives the hide action and a failure caption. Otherwise the listener is told
     * and the open action is used. Either way, a tap sends a broadcast carrying the download id.
     */
    private void createNotification(final DownloadInfo download) {
        Log.d(TAG, "createNotification method called");
        long id = download.mId;
        String title = download.mTitle;
        // An untitled finished download gets a fixed placeholder title, unlike active ones, which
        // use the app name.
        if (title == null || title.length() == 0) {
            title = "未命名";
        }
        Intent intent;
        String caption;

        if (Downloads.isStatusError(download.mStatus)) {
            intent = new Intent("com.internal.sdk.DOWNLOAD_HIDE");
            caption = "下载失败";
        } else {
            //下载完成
            if(download.mFileName != null)
            //下载成功后通知下载监听器
            InterSdk.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The static listener is read when the posted task runs on the handler, not
                    // when it is posted.
                    if(DownloadManager.mHttpDownloadListener != null){
                        DownloadManager.mHttpDownloadListener.onCompleted(download.mFileName,download.mId);
                    }
                }
            });
            // This call sits outside the braceless null check above, so the stored download id is
            // cleared on every successful completion, even without a file name.
            ShareUtil.clear("download_id");
            intent = new Intent("com.internal.sdk.DOWNLOAD_OPEN");
            caption = "下载完成";
        }
        // Set as an explicit component, so only DownloadReceiver gets the broadcast. The download
        // id is the request code, so each download's PendingIntent carries its own id.
        intent.setClassName(mContext.getPackageName(),
                DownloadReceiver.class.getName());
        intent.putExtra("id", id);
        Notification n;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(mContext,"download");
            builder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(),"internal_notification_small"));
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
            // The timestamp is the record's last modification time rather than the current time.
            builder.setWhen(download.mLastMod);
            builder.setContentTitle(title).setContentText(caption).setContentIntent(PendingIntent.getBroadcast(mContext, (int) id, intent, 0));
            n = builder.build();
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(ResUtils.getDrawableId(InterSdk.getContext(),"internal_notification_small"));
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large")));
            builder.setWhen(download.mLastMod);
            builder.setContentTitle(title).setContentText(caption).setContentIntent(PendingIntent.getBroadcast(mContext, (int) id, intent, 0));
            n = builder.build();
        }
        mSystemFacade.postNotification(download.mId, n);
    }


    /**
     * Visibility 2 marks a record as hidden; any other value, including 0, counts as visible while
     * the status is 100 to 199.
     */
    private boolean isActiveAndVisible(DownloadInfo download) {
        return 100 <= download.mStatus && download.mStatus < 200
                && download.mVisibility != 2;
    }

    /**
     * Only visibility exactly 1 gets a completion notification, so finished downloads with
     * visibility 0 show nothing.
     */
    private boolean isCompleteAndVisible(DownloadInfo download) {
        return download.mStatus >= 200
                && download.mVisibility == 1;
    }

    /**
     * Returns an empty string when the total is unknown (0, or the -1 from addItem). Otherwise it
     * returns an integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%". It
     * also reports that percentage to the listener, with 0 as the second argument.
     */
    private String getDownloadingText(long totalBytes, long currentBytes) {
        if (totalBytes <= 0) {
            return "";
        }
        // Multiplying before dividing, in long, keeps the integer percentage from truncating to 0.
        long progress = currentBytes * 100 / totalBytes;
        if(DownloadManager.mHttpDownloadListener != null){
            DownloadManager.mHttpDownloadListener.onProgress((int) progress,0);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(progress);
        sb.append('%');
        return sb.toString();
    }

}
