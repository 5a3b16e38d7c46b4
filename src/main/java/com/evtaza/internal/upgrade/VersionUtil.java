/*
 * Static entry point for an upgrade check: each call builds a new ApkUpGrader, attaches a listener
 * to it and starts the HTTP check. A newer version is handled on the UI thread, either going
 * straight to downloadNewVersion when DownloadService reports a running download or showing the
 * upgrade dialog. When the app is current, the cached APK for the server's version is deleted in a
 * background thread and the message is passed to the optional CheckUpdateListener, which also
 * receives the final upgrade messages.
 */
package com.evtaza.internal.upgrade;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.upgrade.downloadManager.DownloadService;
import com.evtaza.internal.upgrade.downloadManager.Downloads;
import com.evtaza.internal.upgrade.downloadManager.Helpers;

import java.io.File;

/**
 * 版本工具类
 */
public class VersionUtil {

    public static final String FOLDER = Environment.DIRECTORY_DOWNLOADS;

    public static final String TAG = "VersionUtil";

    /**
     * 检查是否有新版本
     *
     * @param activity {@link Activity}
     * @param urlStr 请求url
     */
    public static void checkNewVersion(final Activity activity, String urlStr) {
        // With a null listener, results are only logged.
        doCheck(activity, urlStr, null);
    }

    /**
     * 检查是否有新版本
     *
     * @param activity {@link Activity}
     * @param urlStr 请求url
     */
    public static void checkNewVersion(final Activity activity, String urlStr, CheckUpdateListener listener) {
        doCheck(activity, urlStr, listener);
    }

    /**
     * 检查是否有新版本
     *
     * @param activity {@link Activity}
     * @param urlStr 请求url
     */
	private static void doCheck(final Activity activity, String urlStr, final CheckUpdateListener listener) {
		// Each check gets its own ApkUpGrader, so its listener and retry receiver are not shared
		// with other checks.
		final ApkUpGrader apkUpGrader = new ApkUpGrader();
		apkUpGrader.setUpgradeListener( new UpgradeListener() {
			@Override
			public void onUpgradeFinish(String msg) {
				Log.i(TAG, "upgrade finish. msg is " + msg);
                if (listener != null) listener.onCheckFinished(msg);
			}

			@Override
			public void onCheckFinish(boolean hasNewVersion, final UpgradeInfo upgradeInfo) {
				if(hasNewVersion){
					Log.i(TAG, "check finished. has new version");
					// Dialogs are created on the main thread, so the work is posted with
					// runOnUiThread.
					activity.runOnUiThread( new Runnable() {
						@Override
						public void run() {
                            // A running download is picked up by its status in downloadNewVersion
                            // instead of asking the user again.
                            if(DownloadService.isDownloading){//已经存在下载任务
                                apkUpGrader.downloadNewVersion(activity, upgradeInfo);
                            }else {
                                apkUpGrader.showUpgradeDialog(activity, upgradeInfo);
                            }
						}});
				}else{
					Log.i(TAG, "check finished. is latest version already");
					clearCacheFiles(upgradeInfo);
                    String msg = upgradeInfo.getMessage();
                    if (listener != null) listener.onCheckFinished(msg);
				}
			}
		} );
		apkUpGrader.checkForNewVersion( urlStr );
	}

    /**
     * 清除缓存文件
     */
    static void clearCacheFiles(final UpgradeInfo upgradeInfo) {
        // Without mounted external storage there is nothing to clear.
        if(!JointUtils.isMountedSDCard()) {
			return;
		}
        // The file and database work runs on a new thread, and its results go only to the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath = Helpers.getDownloadDir() + "/" + Helpers.getDownloadFileName(upgradeInfo.getAppPath(), upgradeInfo.getAppVersion());
                    final File localFile = new File(filePath);
                    if (localFile.exists()) {
                        boolean isDeleted = localFile.delete();
                        Log.d(TAG, "method clearCacheFiles delete file result is:" + isDeleted);
                        if (isDeleted) {
                            // The download record whose _data matches the path is removed only
                            // after the file was deleted, so a failed delete leaves both in place.
                            int rows = InterSdk.getContext().getContentResolver().delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, Helpers.getWhereClauseForData("_data"), Helpers.getWhereArgsForData(filePath));
                            Log.d(TAG, "method clearCacheFiles delete database data rows is:" + rows);
                        }
                    } else {
                        Log.d(TAG, localFile + " not exists.");
                    }
                } catch (Exception e) {
                    // Any failure, including in the content resolver, is logged and not passed on
                    // to the caller.
                    Log.e(TAG, "method clearCacheFiles occurred an exception, and message is:" + e.getMessage(), e);
                }
            }
        }).start();
    }

}
