/*
 * Callbacks for a finished update check, with whether a newer version exists and its info, and for
 * a finished upgrade with its apk path.
 */
package com.evtaza.internal.listener;

import com.evtaza.internal.upgrade.UpgradeInfo;

public interface UpgradeListener {
    /**
     * 检测完成回调
     */
    void onCheckFinish(boolean hasNew, UpgradeInfo upgradeInfo);

    /**
     * 升级完成回调
     */
    void onUpgradeFinish(String apkPath);
}
