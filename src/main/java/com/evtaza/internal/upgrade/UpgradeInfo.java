package com.evtaza.internal.upgrade;

/**
 * 升级信息
 *
 * Filled by ApkUpGrader from the check answer: appVersion, appInfo, appPath, isForce and
 * updateType (0 forwards to Google Play, otherwise the APK is downloaded); message carries the
 * text sent back when there is no new version.
 */
public class UpgradeInfo {
    private String appVersion;
    private String appInfo;
    private String appPath;
    private boolean isForce;
    private int updateType;
    private String message;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
