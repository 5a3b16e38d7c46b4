/*
 * Main Unity activity. It loads the channel settings into CommonMarker, reads the OPEN_UNI_ABROAD
 * meta-data flag into the static mAbroad, and keeps the screen on.
 */
package com.zaltetix.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.zaltetix.common.core.UnityBaseActivity;

public class MidGameMainActivity extends UnityBaseActivity {
    private static final String TAG = MidGameMainActivity.class.getSimpleName();

    /**
     * This stays false until onCreate reads the flag, and because it is static it is shared across
     * the process.
     */
    public static boolean mAbroad = false;


    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate so CommonMarker's fields are filled before the base
        // activity's own setup runs.
        CommonMarker.binder(this);
        super.onCreate(bundle);
        try {
            Context context = getApplicationContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data, this line throws and the catch logs it. In that case
            // neither the theme nor the keep-screen-on flag is applied.
            mAbroad = appInfo.metaData.getBoolean("OPEN_UNI_ABROAD", false);
            if (!mAbroad) {
                setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            Log.e(TAG, "onCreate error ", e);
        }
    }



}
