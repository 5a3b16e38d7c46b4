/*
 * Callback taking a has-new-version flag and the matching UpgradeInfo.
 */
package com.evtaza.internal.upgrade;

public interface CheckUpgradeListener {
	void onCheckFinished(boolean hasNewVersion, UpgradeInfo upgradeInfo);
}
