package com.evtaza.internal.upgrade.downloadManager;

import android.os.Environment;

import com.evtaza.internal.upgrade.VersionUtil;

import java.io.File;

public class Helpers {

    /**
     * The last path segment of appPath (query left out) with the version in front, so another
     * version is another file. For example "http://host/a/game.apk?x=1" and "1.2.0" give
     * "1.2.0_game.apk".
     */
    public static String getDownloadFileName(String appPath, String appVersion) {
        String path = appPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return appVersion + "_" + path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The public Download folder + "/upgrade" (no trailing slash), made when missing.
     */
    public static String getDownloadDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(VersionUtil.FOLDER), "upgrade");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String getWhereClauseForData(String column) {
        return column + " = ?";
    }

    public static String[] getWhereArgsForData(String path) {
        return new String[]{path};
    }
}
