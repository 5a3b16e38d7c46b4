/*
 * Shows a title-less, full-screen activity that asks the system for the permissions passed in its
 * intent extra. When the answer arrives it closes itself and reports through the listener that
 * NXPermission.execute stored in NXPermission.Callback. Results carrying any other request code go
 * only to the superclass.
 */
package com.evtaza.internal.core.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class NXActivity extends Activity {
    private String[] permissions;

    @Override protected void onCreate(Bundle savedInstanceState) {
        //是否全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Filled by NXPermission.execute with only the names that were not yet granted; null if
        // the activity is started without the extra.
        permissions = getIntent().getStringArrayExtra(NXFlag.FLAG_PERMISSION);
        requestNX();
    }

    /**
     * requestPermissions exists from API 23; NXPermission fills the denied list only on that level
     * or higher, so this activity is started only there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestNX() {
        // With a null or empty array no request is made, so no result arrives, the activity stays
        // open and no callback fires.
        if (permissions != null && permissions.length > 0) {
            this.requestPermissions(permissions, NXFlag.FLAG_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NXFlag.FLAG_REQUEST_CODE) {
            handlePermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handlePermissionsResult(String[] permissions, int[] grantResults) {
        // An empty results array (the request was interrupted or cancelled) grants nothing, so
        // onDenied is called with no names.
        boolean isAllGrant = grantResults.length > 0;
        ArrayList<String> refusedPermissions = new ArrayList<>();
        // Results pair with permissions by index.
        if (grantResults.length > 0) {
            // Index into permissions that matches each result, e.g. names [A, B] with results
            // [GRANTED, DENIED] give isAllGrant false and a refused list of [B].
            int loop = 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGrant = false;
                    refusedPermissions.add(permissions[loop]);
                }
                loop++;
            }
        }

        // The activity is closed before the listener runs, so the callback does not depend on this
        // screen staying visible.
        this.finish();
        if (isAllGrant) {
            // onGranted gets the names that were asked here, which are only those missing at
            // request time, not the caller's full list.
            NXPermission.Callback.get().onGranted(permissions);
        } else {
            NXPermission.Callback.get().onDenied(refusedPermissions.toArray(new String[refusedPermissions.size()]));
        }
    }
}
