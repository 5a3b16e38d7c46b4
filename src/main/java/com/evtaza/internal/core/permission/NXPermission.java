/*
 * Checks which requested permissions are not yet granted and either reports them all as granted at
 * once or starts NXActivity to ask for the missing ones. Call request before execute. execute
 * stores the listener in a static slot that NXActivity reads later, so only the latest listener
 * receives results.
 */
package com.evtaza.internal.core.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class NXPermission {
    private String[] rawPermissions;
    private ArrayList<String> deniedPermissions = new ArrayList<>();

    private Context mContext;

    private NXPermission(Context context) {
        mContext = context;
    }

    public static NXPermission init(Context context) {
        return new NXPermission(context);
    }

    public NXPermission request(String... permissions) {
        rawPermissions = permissions;

        // With no context nothing is checked, the denied list stays empty, and execute reports
        // every raw permission as granted.
        if (mContext == null) {
            return this;
        }

        // Below API 23 there are no runtime permission checks, so the list stays empty and execute
        // reports everything as granted.
        if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermissions = new ArrayList<>();
            for (String perm : permissions) {
                if (mContext.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(perm);
                }
            }
        }
        return this;
    }

    public void execute(NXCallback listener) {
        // Stored before either branch, because NXActivity reads it back after the system answers.
        NXPermission.Callback.nxCallback = listener;

        if (deniedPermissions.size() > 0) {
            Intent intent = new Intent(mContext, NXActivity.class);
            intent.putExtra(NXFlag.FLAG_PERMISSION,
                deniedPermissions.toArray(new String[deniedPermissions.size()]));
            mContext.startActivity(intent);
        } else {
            Callback.get().onGranted(rawPermissions);
        }
    }

    static class Callback {
        public static NXCallback get() {
            return nxCallback;
        }

        private static NXCallback nxCallback;

        public static void clear() {
            nxCallback = null;
        }
    }
}
