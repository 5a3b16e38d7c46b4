/*
 * Full-screen, title-less activity that asks for one runtime permission named in its launching
 * Intent and closes itself once it is granted. requestPermission starts the plain flow, which
 * finishes after any answer. requestPermissionNew sets is_new, so a denial leads either to a
 * rationale dialog that asks again or to a dialog that opens the app's system settings page. On
 * return from settings the permission is checked again through JointUtils, and the activity either
 * finishes or shows the settings dialog once more. mPermission and isNew are read once in onCreate
 * and steer every later step.
 */
package com.evtaza.internal.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.permission.PermissionTips;
import com.evtaza.internal.core.utils.JointUtils;
import com.evtaza.internal.core.utils.ResUtils;

import java.util.LinkedList;
import java.util.List;

public class PermissionActivity extends FragmentActivity {

	/**
	 * Intent extra keys: PERMISSION carries a single permission name, and IS_NEW turns on the
	 * retry dialogs.
	 */
	public static final String PERMISSION = "permission";
	public static final String IS_NEW = "is_new";
	private static final String TAG = PermissionActivity.class.getSimpleName();
	/**
	 * Request code for the system permission prompt; the settings code below marks the return from
	 * the app details screen.
	 */
	private static final int REQUEST_PERMISSION = 1;
	private static final int REQUEST_PERMISSION_SETTINGS = 2;

	private String mPermission;
	private boolean isNew;

	/**
	 * Plain flow: the activity finishes after the first answer, whether granted or not.
	 */
	public static void requestPermission(Context context, String permission) {
		Intent mIntent = new Intent(context, PermissionActivity.class);
		mIntent.putExtra(PERMISSION, permission);
		context.startActivity(mIntent);
	}

	/**
	 * Retry flow: keeps prompting after a denial until the permission is granted or the user
	 * cancels in the settings dialog.
	 */
	public static void requestPermissionNew(Context context, String permission) {
		Intent mIntent = new Intent(context, PermissionActivity.class);
		mIntent.putExtra(PERMISSION, permission);
		mIntent.putExtra(IS_NEW, true);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		// A null or empty permission makes requestPermission() skip the system request, so no
		// result callback follows.
		mPermission = getIntent().getStringExtra(PERMISSION);
		isNew = getIntent().getBooleanExtra(IS_NEW, false);
		requestPermission();
	}

	// 请求权限
	private void requestPermission() {
		if (!TextUtils.isEmpty(mPermission)) {
			// Only one permission is requested, so onRequestPermissionsResult reads its result at
			// index 0.
			ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION) {
			// An empty grantResults array, which the system returns when the request is
			// interrupted, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 得到权限
				finish();
			} else {
				if (isNew) {
					// True after a denial where the user did not choose to stop being asked; false
					// after a permanent denial, when only the settings screen can still grant it.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission)) {
						showRationaleDialog();
					} else {
						showGoToSettingsDialog();
					}
				} else {
					finish();
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored and the permission is checked again; if it is still denied, the
		// settings dialog comes back, which makes a loop until it is granted or the user cancels.
		if (requestCode == REQUEST_PERMISSION_SETTINGS) {
			if (JointUtils.checkPermissionGranted(mPermission)) {
				finish();
			} else {
				showGoToSettingsDialog();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void showRationaleDialog() {
		// Anything that throws in the styled path, such as InterSdk.getContext() before init() or
		// a failed style lookup, falls to the catch, which builds the same dialog with the default
		// theme.
		int styleId = -1;
		try {
			styleId = ResUtils.getStyleId(InterSdk.getContext(),
					"InternalSdkPermissionAlertDialogStyle");
			AlertDialog.Builder builder = new AlertDialog.Builder(this, styleId);
			builder.setMessage(PermissionTips.instance().tip(mPermission));
			// Not cancelable, so the only way out is the button, which asks the system again.
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestPermission();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(PermissionTips.instance().tip(mPermission));
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestPermission();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void showGoToSettingsDialog() {
		int styleId = -1;
		try {
			styleId = ResUtils.getStyleId(InterSdk.getContext(),
					"InternalSdkPermissionAlertDialogStyle");
			AlertDialog.Builder builder = new AlertDialog.Builder(this, styleId);
			builder.setMessage(PermissionTips.instance().tip(mPermission));
			// Not cancelable: the user must choose settings, which round-trips through
			// onActivityResult, or cancel, which finishes the activity.
			builder.setCancelable(false);
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens this app's details page in system settings; the result comes back
					// under REQUEST_PERMISSION_SETTINGS.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", JointUtils.getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(PermissionTips.instance().tip(mPermission));
			builder.setCancelable(false);
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", JointUtils.getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * Returns the text after the last dot, e.g. "android.permission.CAMERA" gives "CAMERA"; a name
	 * with no dot comes back whole, because lastIndexOf gives -1 and substring(0) follows; an
	 * empty name gives "".
	 */
	private String getPermissionName() {
		if (!TextUtils.isEmpty(mPermission)) {
			try {
				return mPermission.substring(mPermission.lastIndexOf(".") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns the manifest-declared permissions that are dangerous-level and not yet granted, or
	 * null when there are none or the package lookup fails.
	 */
	private static String[] getDangerousPermissions(Activity activity) {
		if (activity == null) {
			return null;
		}
		PackageManager packageManager = activity.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			// The array is null when the manifest requests nothing; an empty array lets the loop
			// run zero times.
			if (packageInfo.requestedPermissions == null) {
				packageInfo.requestedPermissions = new String[0];
			}

			List<String> dangerousPermissions = new LinkedList<>();
			for (String permission : packageInfo.requestedPermissions) {
				try {
					// getPermissionInfo throws NameNotFoundException for permissions this device
					// does not define, and the inner catch skips them.
					PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
					if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) != 0) {
						int checkResult = ActivityCompat.checkSelfPermission(activity, permission);
						if (checkResult != PackageManager.PERMISSION_GRANTED) {
							dangerousPermissions.add(permission);
						}
					}
				} catch (PackageManager.NameNotFoundException ignored) {}
			}
			// Null rather than an empty array means there is nothing left to request.
			return dangerousPermissions.isEmpty() ? null : dangerousPermissions.toArray(new String[dangerousPermissions.size()]);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
