/*
 * Runs an in-app upgrade: fetches a version description over HTTP, compares it with the installed
 * version name, and reports the outcome to the UpgradeListener set beforehand. When the user
 * accepts a newer version, it either opens the given path with an ACTION_VIEW intent (update type
 * 0) or downloads the APK through the shared DownloadManager singleton. During the download a
 * progress dialog listens through the static DownloadManager.mHttpDownloadListener. A finished
 * download leads to an install prompt, and a failed one to a retry prompt whose broadcast receiver
 * is kept in mRetryDownloadReceiver and unregistered before the next download or on ignore.
 * setUpgradeListener must be called before checkForNewVersion, because check results and error
 * messages are delivered to that listener directly.
 */
package com.evtaza.internal.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.permission.NXCallback;
import com.evtaza.internal.core.permission.NXPermission;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.core.utils.Language;
import com.evtaza.internal.core.utils.OkHttpUtils;
import com.evtaza.internal.core.utils.ShareUtil;
import com.evtaza.internal.core.utils.StringUtils;
import com.evtaza.internal.upgrade.downloadManager.DownloadManager;
import com.evtaza.internal.upgrade.downloadManager.Helpers;
import com.evtaza.internal.upgrade.downloadManager.RealSystemFacade;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUpGrader {

	public static final String TAG = "ApkUpGrader";

	/**
	 * Receives both the check result and the final upgrade message; it is used without a null
	 * check.
	 */
	private UpgradeListener mUpgradeListener;

	/**
	 * 检查是否有新版本
	 */
	public void checkForNewVersion(String url) {
		// A null or empty URL ends the check at once with the address-empty message, and no
		// request is made.
		if (TextUtils.isEmpty(url)) {
			notifyUpgradeFinish(Language.Upgrade.ADDRESS_IS_EMPTY);
			return;
		}

		if(StringUtils.isValidateUrl(url)) {
			// The outcome arrives later in this callback: onSuccess parses the body, onFailure
			// logs and reports a network error, and onResult does nothing.
			OkHttpUtils.getDataAsync(url, new ApkUpGraderHttpCallback() {
				@Override
				public void onSuccess(String result) {
					parseCheckResult(result);
				}

				@Override
				public void onFailure(String strUrl, Throwable t) {
					t.printStackTrace();
					notifyUpgradeFinish(Language.Upgrade.NETWORK_ERROR);
				}

				@Override
				public void onResult(int code, String message, String data) {
				}
			});

		}else {
			// The key goes through notifyUpgradeFinish like the others, so it is looked up in the
			// Chinese language table.
			notifyUpgradeFinish("address_is_not_validate");
		}

	}

	/**
	 * 显示升级信息的弹出框
	 * @param activity 上下文环境
	 */
	public void showUpgradeDialog(final Activity activity, final UpgradeInfo upgradeInfo) {
		// The message holds the new version, a wording that depends on isForce, and the release
		// notes on the next line.
		StringBuilder sb = new StringBuilder();
		sb.append("发现新版本 ").append(upgradeInfo.getAppVersion()).append(" ,");
		if(upgradeInfo.isForce()){
			sb.append("请更新。");
		}else{
			sb.append("是否更新？");
		}
		sb.append("\n").append(upgradeInfo.getAppInfo());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("更新提醒");
		builder.setMessage(sb.toString());
		// The dialog is not cancelable, so it closes only through its buttons; a forced upgrade
		// gets no negative button at all.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            // Storage write permission is requested before any download; if it is denied, only a
            // toast is shown and the listener is not notified.
            public void onClick(final DialogInterface dialog, int which) {
                // 请求写SD卡权限。
				NXPermission.init(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).execute(new NXCallback() {
					@Override
					public void onGranted(String[] permissions) {
						startDownload(dialog, upgradeInfo, activity);
					}

					@Override
					public void onDenied(String[] permissions) {
						Toast.makeText(InterSdk.getContext(), Language.Chinese.get(Language.Upgrade.NODE, Language.Upgrade.PERMISSION_DENIED), Toast.LENGTH_SHORT).show();
					}
				});
            }
        });

		// Only optional upgrades can be ignored, and ignoring reports the IGNORE message to the
		// listener.
		if (!upgradeInfo.isForce()) {
			builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					notifyUpgradeFinish(Language.Upgrade.IGNORE);
				}
			});
		}
		builder.show();
	}

	/**
	 * 开始下载
	 * @param dialog 提示框
	 * @param upgradeInfo app升级信息
	 * @param activity {@link Activity}
	 */
	private void startDownload(final DialogInterface dialog, final UpgradeInfo upgradeInfo, Activity activity) {
		// Update type 0 opens the app path in another app and, for a forced upgrade, finishes the
		// calling activity; any other type downloads the APK in-app.
		if (upgradeInfo.getUpdateType() == 0) {
			forwardToGooglePlay(activity, upgradeInfo.getAppPath());
			if (upgradeInfo.isForce()) {
				activity.finish();
			}
		} else {
			downloadNewVersion(activity, upgradeInfo);
			dialog.dismiss();
		}
	}

	/**
	 * 解析检查结果,并通知监听器是否需要更新
	 * 
	 * @param result
	 *            网络请求结果
	 */
	private void parseCheckResult(String result) {
		try {
            JSONObject jsonObject = null;
            Log.i(TAG, "parse check new version: " + result);
            jsonObject = new JSONObject(result);
            // appVersion, isForce, appPath and appInfo are required; a missing one throws
            // JSONException, which is reported as an unknown error.
            String appVersion = jsonObject.getString( "appVersion" );
            boolean isForce = jsonObject.getBoolean( "isForce" );
            String appPath = jsonObject.getString( "appPath" );
            String appInfo = jsonObject.getString( "appInfo" );
            // When the server omits updateType it defaults to 1, which takes the in-app download
            // branch of startDownload.
            int updateType = jsonObject.has("updateType") ? jsonObject.getInt("updateType") : 1;
            String versionName = JointUtils.getVersionName();
            // Without the installed version name there is nothing to compare, so the check ends
            // with an error message.
            if(versionName == null){
                notifyUpgradeFinish(Language.Upgrade.GET_APP_VERSION_FAILED);
                return;
            }
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            // Example: installed 1.2 and server 1.2.1 gives true and a fully filled UpgradeInfo,
            // while server 1.2 gives false.
            if (hasNewVersion(versionName, appVersion)) {
                upgradeInfo.setAppInfo(appInfo);
                upgradeInfo.setAppPath(appPath);
                upgradeInfo.setAppVersion(appVersion);
                upgradeInfo.setIsForce(isForce);
                upgradeInfo.setUpdateType(updateType);
                mUpgradeListener.onCheckFinish(true, upgradeInfo);
            }else{
				// The up-to-date result still carries the path and version, so VersionUtil can
				// find and delete a cached APK of that version.
				upgradeInfo.setMessage("当前已是最新版本");
				upgradeInfo.setAppPath(appPath);
				upgradeInfo.setAppVersion(appVersion);
				mUpgradeListener.onCheckFinish(false, upgradeInfo);
			}
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            notifyUpgradeFinish(Language.Upgrade.UNKNOWN_ERROR);
        }
	}

	/**
	 * 转发到GooglePlay
	 * @param activity {@link Activity}
	 * @param url 地址
	 */
	public void forwardToGooglePlay(Activity activity, String url) {
		// Only ACTION_VIEW and the URI are set, so the system chooses which app handles the
		// address.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * 下载新版本
	 * @param activity {@link Activity}
	 * @param upgradeInfo app升级信息
	 */
	public void downloadNewVersion(final Activity activity, final UpgradeInfo upgradeInfo) {
		// A receiver left from an earlier retry prompt is unregistered first, so receivers do not
		// pile up on the SDK context.
		if (mRetryDownloadReceiver != null) {
			InterSdk.getContext().unregisterReceiver(mRetryDownloadReceiver);
			mRetryDownloadReceiver = null;
		}
		// Without mounted external storage the download is skipped with a toast, and the listener
		// is not told.
		if (!JointUtils.isMountedSDCard()) {
			Toast.makeText(InterSdk.getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// VersionUtil.clearCacheFiles builds the same name from the same two values, so both refer
		// to one file.
		String fileName = Helpers.getDownloadFileName(upgradeInfo.getAppPath(), upgradeInfo.getAppVersion());
		final DownloadManager manager = DownloadManager.getInstance();
		// Statuses other than the four handled values do nothing.
		int tag = manager.checkDownloadStatus(fileName);
		// 根据下载状态处理
		switch (tag) {
		// Shows a generic error toast and stops.
		case 1239:
			Toast.makeText(InterSdk.getContext(), "出现未知异常", Toast.LENGTH_SHORT).show();
			break;
		// Starts a fresh download; the progress dialog then installs the listener that receives
		// its progress.
		case 1235:
			// 清除所有未下载完成的任务
			manager.clearUnCompletedDownloads();
			// 开始新的下载
			manager.startDownload(upgradeInfo.getAppPath(), upgradeInfo.getAppVersion());
			createDownloadProgressDialog(activity, upgradeInfo);
			break;
		// Installs the file already present in the download directory without downloading again.
		case 1238:
			// 文件名等同于下载出来的名称
			String finalUrl = Helpers.getDownloadDir() + "/" + fileName;
			installNewVersion(activity, finalUrl);
			break;
		// Resumes the manager's current download id and attaches a new progress dialog to it.
		case 1236:
			manager.resumeDownload(manager.getCurrentDownloadId());
			createDownloadProgressDialog(activity, upgradeInfo);
			break;
		}
	}

	/**
	 * 创建下载进度框
	 */
	private void createDownloadProgressDialog(final Activity activity, final UpgradeInfo upgradeInfo) {
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载...");
		progressDialog.setMessage("当前下载进度");
		progressDialog.setCanceledOnTouchOutside(false);
		// A forced upgrade cannot be closed with back; an optional one can, and the dismiss
		// listener then pauses the download.
		if (upgradeInfo.isForce()) {
			progressDialog.setCancelable(false);
		}else{
			progressDialog.setCancelable(true);
		}
		// 设置下载进度监听器
		DownloadManager.mHttpDownloadListener = new HttpDownloadListener() {

			// Only progress is applied; max is not passed to the dialog, which keeps its own
			// maximum.
			@Override
			public void onProgress(int progress, int max) {
				progressDialog.setProgress(progress);
			}

			@Override
			public void onFailure(String path, Throwable ex) {
				// The dismiss listener is removed first, so this dismissal is not treated as a
				// user cancel that would pause the download and report INTERRUPTED.
				progressDialog.setOnDismissListener( null );
				progressDialog.dismiss();
				retryDownload(activity, upgradeInfo);
				Log.e(TAG, ex.getMessage(), ex);
			}

			@Override
			public void onCompleted(String downloadPath, long downloadId) {
				// Same as in onFailure: removing the dismiss listener keeps a completed download
				// from being reported as interrupted.
				progressDialog.setOnDismissListener( null );
				progressDialog.dismiss();
				// 安装APK
				installNewVersion(activity, downloadPath);
			}
		};
		progressDialog.show();
		// Any other dismissal while the current download is unfinished counts as a cancel: it
		// clears the stored download_id, pauses the download and reports INTERRUPTED.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				DownloadManager manager = DownloadManager.getInstance();
				long currentDownloadId = manager.getCurrentDownloadId();
				// An id of -1 is skipped, as is a download that is already complete.
				if (currentDownloadId != -1 && ! manager.isDownloadCompleted( currentDownloadId )){
					ShareUtil.clear( "download_id" );
					manager.pauseDownload( currentDownloadId );
					notifyUpgradeFinish( Language.Upgrade.INTERRUPTED );
				}
			}
		});
	}

	/**
	 * Set while a retry prompt is showing; cleared by downloadNewVersion or by the ignore button.
	 */
	private RetryDownloadReceiver mRetryDownloadReceiver = null;

	/**
	 * A broadcast with the retry action closes the prompt and restarts the download, just as the
	 * retry button does.
	 */
	public class RetryDownloadReceiver extends BroadcastReceiver {

		private Activity mActivity;
		private AlertDialog mAlertDialog;
		private UpgradeInfo mUpgradeInfo;

		public RetryDownloadReceiver(AlertDialog alertDialog, Activity activity, UpgradeInfo upgradeInfo) {
			this.mActivity = activity;
			this.mAlertDialog = alertDialog;
			this.mUpgradeInfo = upgradeInfo;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "RetryDownloadReceiver in ApkUpGrader onReceive");
			mAlertDialog.dismiss();
			downloadNewVersion(mActivity, mUpgradeInfo);
		}
	}

	/**
	 * 重试下载提示框
	 * @param activity
	 * @param upgradeInfo
	 */
	private void retryDownload (final Activity activity, final UpgradeInfo upgradeInfo) {
		// The retry button calls downloadNewVersion, which also unregisters this prompt's receiver
		// before retrying.
		final RealSystemFacade mSystemFacade = RealSystemFacade.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("警告");
		builder.setMessage("下载出现异常，请尝试重新下载！");
		builder.setCancelable(false);
		builder.setPositiveButton("再次尝试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	downloadNewVersion(activity, upgradeInfo);
            }
        });
		// Ignore cancels the current download's notification, drops the receiver and reports
		// IGNORE; forced upgrades offer only retry.
		if (!upgradeInfo.isForce()) {
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DownloadManager manager = DownloadManager.getInstance();
                    long downloadId = manager.getCurrentDownloadId();
                    mSystemFacade.cancelNotification(downloadId);
                    if (mRetryDownloadReceiver != null) {
                        InterSdk.getContext().unregisterReceiver(mRetryDownloadReceiver);
                        mRetryDownloadReceiver = null;
                    }
                	dialog.dismiss();
                    notifyUpgradeFinish(Language.Upgrade.IGNORE);
                }
            });
        }
		AlertDialog alertDialog = builder.show();
        //注册一个广播绑定到 InterSdk 上面
		IntentFilter filter = new IntentFilter("com.internal.sdk.DOWNLOAD_RETRY");
		// The receiver is registered on the SDK context, not the activity, and keeps the dialog so
		// a broadcast can close it.
		mRetryDownloadReceiver = new RetryDownloadReceiver(alertDialog, activity, upgradeInfo);
		InterSdk.getContext().registerReceiver(mRetryDownloadReceiver, filter);
	}

	private int download_status = 0;

	/**
	 * 安装新版本
	 * @param activity
	 * @param apkPath
	 */
	private void installNewVersion( final Activity activity, final String apkPath) {
		// The button is wired in onShow rather than through the builder, so a click leaves this
		// non-cancelable prompt open and the installer can be started again.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("完成");
		builder.setMessage("下载完成，请点击安装。");
		builder.setCancelable(false);
		builder.setPositiveButton("安装", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				final Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RealSystemFacade.getInstance().cancelAllNotifications();
						
						Uri uri;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File file = new File(apkPath);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
							uri = FileProvider.getUriForFile( InterSdk.getContext(), JointUtils.getPackageName() + ".upgrade.fileprovider" , file );
						}else{
							uri= Uri.fromFile(file);
						}
						intent.setDataAndType(
								uri,
								"application/vnd.android.package-archive");
						// NEW_TASK starts the installer in its own task.
						intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						activity.startActivity(intent);
					}
				});
			}
		});
		alertDialog.show();
	}

	/**
	 * Compares dot-separated numeric segments left to right, and the first one that differs
	 * decides. Example: 1.9 against 1.10 compares 9 with 10 and returns true. Equal versions give
	 * false, as does a non-numeric segment reached before a difference, which throws and is
	 * logged.
	 */
	private boolean hasNewVersion(String currentVersion, String newVersion){
		try{
			String currentVersionFields[] = currentVersion.split("\\.");
			String newVersionFields[] = newVersion.split("\\.");
			// 段数不同时，缺少的段按 0 比较，如 1.0 与 1.0.1
			for (int i = 0; i < Math.max(currentVersionFields.length, newVersionFields.length); i++) {
				int current = i < currentVersionFields.length ? Integer.valueOf(currentVersionFields[i]) : 0;
				int latest = i < newVersionFields.length ? Integer.valueOf(newVersionFields[i]) : 0;
				if (current < latest) {
					return true;
				} else if (current > latest) {
					return false;
				}
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Keys are translated through the Chinese language table, so listeners receive display text
	 * rather than keys.
	 */
	private void notifyUpgradeFinish(String msgKey) {
		String msg = Language.Chinese.get(Language.Upgrade.NODE, msgKey);
		mUpgradeListener.onUpgradeFinish(msg);
	}

	public void setUpgradeListener(UpgradeListener upgradeListener) {
		this.mUpgradeListener = upgradeListener;
	}
	
	/**
	 * The progress dialog implements this and assigns it to DownloadManager's static field; its
	 * calls lead to the retry prompt or the install prompt.
	 */
	public interface HttpDownloadListener {
		public void onProgress(int progress, int max);

		public void onFailure( String path , Throwable ex );
		
		public void onCompleted(String downloadPath, final long downloadId);
	}
}
