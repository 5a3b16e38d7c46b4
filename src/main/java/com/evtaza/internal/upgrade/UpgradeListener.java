package com.evtaza.internal.upgrade;

/** 版本更新监听器 **/
interface UpgradeListener {
	/** 版本检查完成，无论是否需要更新 **/
	void onCheckFinish(boolean hasNewVersion, UpgradeInfo upgradeInfo);
	/** 最终更新逻辑执行完成 **/
	void onUpgradeFinish(String msg);
}
