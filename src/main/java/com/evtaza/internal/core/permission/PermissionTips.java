/*
 * Holds the same permission-to-description table as NXTip, but as an instance map inside a lazily
 * created singleton rather than a static map. The map is filled right after the single instance is
 * built, so callers get a complete table on first access.
 */
package com.evtaza.internal.core.permission;

import android.Manifest;

import java.util.HashMap;

public class PermissionTips {

    /**
     * Null until instance() is first called.
     */
    private static PermissionTips instance;
    private HashMap<String, String> tips = new HashMap<>();

    private PermissionTips() {
    }

    public static PermissionTips instance() {
        if (instance == null) {
            instance = new PermissionTips();
            // init runs before the instance is returned, so the first caller already sees every
            // entry.
            instance.init();
        }

        return instance;
    }

    private void init() {

        tips.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "允许程序写入外部存储,如SD卡上写文件");
        tips.put(Manifest.permission.READ_EXTERNAL_STORAGE, "允许程序可以读取设备外部存储空间");
        tips.put(Manifest.permission.READ_PHONE_STATE, "允许程序访问电话状态");
        tips.put(Manifest.permission.SEND_SMS, "允许程序发送短信");
        tips.put(Manifest.permission.ACCESS_COARSE_LOCATION, "允许程序通过WiFi或移动数据的方式获取用户位置信息");
        tips.put(Manifest.permission.ACCESS_FINE_LOCATION, "允许程序通过GPS芯片接收卫星的定位信息");
        tips.put(Manifest.permission.CALL_PHONE, "允许拨打电话");
        tips.put(Manifest.permission.CAMERA, "允许程序访问摄像头进行拍照或者扫码");
        tips.put(Manifest.permission.READ_CALENDAR, "允许程序读取用户的日程信息");
        tips.put(Manifest.permission.READ_CALL_LOG, "允许程序读取通话记录");
        tips.put(Manifest.permission.READ_CONTACTS, "允许程序访问联系人通讯录信息");
        tips.put(Manifest.permission.RECORD_AUDIO, "允许程序录制声音通过手机或耳机的麦克风");
    }

    /**
     * Unlike NXTip.get, there is no emptiness check: a null or empty name is looked up directly,
     * and since neither is a key, null is returned.
     */
    public String tip(String permission) {
        if (tips.containsKey(permission)) {
            return tips.get(permission);
        }

        return null;
    }
}
