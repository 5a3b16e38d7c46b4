/*
 * Supplies the localized text for the SDK's dialogs. Each nested constants class names one dialog
 * node and its message keys. English and Chinese each fill a HashMap in a static initializer,
 * keyed by node + "_" + key, and their get methods rebuild that same key to look a value up. Each
 * table is filled once, when its class is first used, and afterwards is only read through get. A
 * key with no entry comes back as "" rather than null, so callers can put the result on a view
 * without a null check.
 */
package com.evtaza.internal.core.utils;

import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Name of a JSON translation file; the two built-in tables below are filled in code and don't
     * read it.
     */
    public static final String TRANSLATION_NAME = "multi_language.json";

    /**
     * Keys for the language-choice dialog. This is a non-static inner class, which Java accepts
     * here because every member is a compile-time constant String. Uses such as
     * SelectLanguage.NODE are inlined where they appear and need no Language instance.
     */
    public class SelectLanguage {
        /**
         * NODE is the prefix of every stored key of this group: with CONTENT the stored key is
         * "select_language_content".
         */
        public static final String NODE = "select_language";
        public static final String CONTENT = "content";
        public static final String TITLE = "title";
        public static final String CONFIRM = "confirm";
        public static final String CANCEL = "cancel";
        public static final String MESSAGE = "message";
    }

    /**
     * Keys for the crash prompt that asks for a phone number; both tables hold entries for all
     * three of MESSAGE, CONFIRM and IGNORE.
     */
    public class CrashTip {
        public static final String NODE = "crash_tip";
        public static final String CONFIRM = "confirm";
        public static final String IGNORE = "ignore";
        public static final String MESSAGE = "message";
    }

    /**
     * Keys for the notice about installed or running apps. INSTALL_ILLEGAL_APP and
     * RUNNING_ILLEGAL_APP pick between the two cases, which share one CONFIRM button text.
     */
    public class IllegalWatcher {
        public static final String NODE = "illegal_watcher";
        public static final String CONFIRM = "confirm";
        public static final String INSTALL_ILLEGAL_APP = "install_illegal_app";
        public static final String RUNNING_ILLEGAL_APP = "running_illegal_app";
    }

    /**
     * Keys for the update check and download flow. CONFIRM and IGNORE hold the same strings as in
     * other groups, and they stay apart only because each lookup joins NODE and key:
     * "upgrade_confirm" and "crash_tip_confirm" are separate entries.
     */
    public class Upgrade {
        public static final String NODE = "upgrade";
        public static final String ADDRESS_IS_EMPTY = "address_is_empty";
        public static final String NETWORK_ERROR = "network_error";
        public static final String GET_APP_VERSION_FAILED = "get_app_version_failed";
        public static final String IS_ALREADY_LATEST = "is_already_latest";
        public static final String UNKNOWN_ERROR = "unknown_error";
        public static final String UPDATE_TITLE = "update_title";
        public static final String FIND_NEW = "find_new";
        public static final String PLEASE_UPDATE = "please_update";
        public static final String IS_UPDATE = "is_update";
        public static final String CONFIRM = "confirm";
        public static final String IGNORE = "ignore";
        public static final String DOWNLOADING = "downloading";
        public static final String CURRENT_PROGRESS = "current_progress";
        public static final String INTERRUPTED = "interrupted";
        public static final String WARNING = "warning";
        public static final String DOWNLOAD_ERROR_MSG = "download_error_msg";
        public static final String TRY_AGAIN = "try_again";
        public static final String COMPLETED = "completed";
        public static final String COMPLETED_MESSAGE = "completed_message";
        public static final String INSTALL = "install";
        public static final String PERMISSION_DENIED = "permission_denied";
        public static final String SDCARD_NOT_FOUND = "sdcard_not_found";
    }

    /**
     * Unlike the groups above, this is a static nested class. Only CANCEL, CONFIRM and SETTING
     * have entries in the default tables. The permission-name keys below have none, so
     * get(Permission.NODE, Permission.CAMERA) returns "" from either table.
     */
    public static class Permission {
        public static  final String NODE = "permission";
        public static final String CANCEL = "cancel";
        public static final String CONFIRM = "confirm";
        public static final String SETTING = "setting";

        /**
         * Each value equals its constant name, which is also the suffix of the Android permission
         * of that name, such as android.permission.CAMERA.
         */
        public static final String RECORD_AUDIO = "RECORD_AUDIO";
        public static final String READ_SMS ="READ_SMS";
        public static final String RECEIVE_MMS ="RECEIVE_MMS";
        public static final String RECEIVE_SMS ="RECEIVE_SMS";
        public static final String SEND_SMS = "SEND_SMS";
        public static final String RECEIVE_WAP_PUSH ="RECEIVE_WAP_PUSH";
        public static final String READ_CONTACTS = "READ_CONTACTS";
        public static final String WRITE_CONTACTS ="WRITE_CONTACTS";
        public static final String GET_ACCOUNTS = "GET_ACCOUNTS";
        public static final String WRITE_EXTERNAL_STORAGE
                = "WRITE_EXTERNAL_STORAGE";
        public static final String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
        public static final String BODY_SENSORS = "BODY_SENSORS";
        public static final String READ_CALENDAR = "READ_CALENDAR";
        public static final String WRITE_CALENDAR = "WRITE_CALENDAR";
        public static final String USE_SIP = "USE_SIP";
        public static final String READ_CALL_LOG =  "READ_CALL_LOG";
        public static final String WRITE_CALL_LOG ="WRITE_CALL_LOG";
        public static final String CALL_PHONE = "CALL_PHONE";
        public static final String ADD_VOICEMAIL = "ADD_VOICEMAIL";
        public static final String PROCESS_OUTGOING_CALLS = "PROCESS_OUTGOING_CALLS";
        public static final String READ_PHONE_STATE = "READ_PHONE_STATE";
        public static final String CAMERA = "CAMERA";
        public static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
        public static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";
    }
    /**
     * English defaults. The class is package-private, so only code in this package can call
     * English.get, while Chinese below is public.
     */
    static class English {
        /**
         * Written only by the static block below, which the JVM runs once during class
         * initialization before any get can see the map. The field is private, so the map is
         * read-only afterwards.
         */
        private static Map<String, String> defaultEnglishValue = new HashMap<>();
        static {
            // Each entry is stored under node + "_" + key, e.g. "select_language" + "_" +
            // "content" gives "select_language_content", which maps to "English". A second put
            // with the same key would silently replace the earlier text, so each node/key pair
            // appears once.
            defaultEnglishValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CONTENT, "English");
            defaultEnglishValue.put(SelectLanguage.NODE + "_" + SelectLanguage.TITLE, "Select Language");
            defaultEnglishValue.put(SelectLanguage.NODE + "_" + SelectLanguage.MESSAGE, "Are you sure to choose English?");
            defaultEnglishValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CONFIRM, "YES");
            defaultEnglishValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CANCEL, "NO");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.ADDRESS_IS_EMPTY, "Address is empty");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.NETWORK_ERROR, "Network error");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.GET_APP_VERSION_FAILED, "Get app version failed");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.IS_ALREADY_LATEST, "Current version is already latest");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.UNKNOWN_ERROR, "Unknown error");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.UPDATE_TITLE, "Update");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.FIND_NEW, "Find a new version");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.PLEASE_UPDATE, "update please.");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.IS_UPDATE, "are you sure to update?");
            // Upgrade.CONFIRM and UPDATE_TITLE both show "Update" in English, while the Chinese
            // table gives them different texts.
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.CONFIRM, "Update");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.IGNORE, "Ignore");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.DOWNLOADING, "Downloading");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.CURRENT_PROGRESS, "Progress");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.INTERRUPTED, "Download is interrupted");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.WARNING, "Warning");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.DOWNLOAD_ERROR_MSG, "Download failed! Please try again.");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.TRY_AGAIN, "Try again");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.COMPLETED, "Completed");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.COMPLETED_MESSAGE, "Download completed. Please install.");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.INSTALL, "Install");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.PERMISSION_DENIED, "Write to storage permission is denied");
            defaultEnglishValue.put(Upgrade.NODE + "_" + Upgrade.SDCARD_NOT_FOUND, "Sdcard not found");
            // These three are the only IllegalWatcher keys, so every key of that group resolves in
            // English.
            defaultEnglishValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.INSTALL_ILLEGAL_APP, "You installed illegal apps! Uninstall them to continue game.");
            defaultEnglishValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.RUNNING_ILLEGAL_APP, "You are running illegal apps! Close them to continue game.");
            defaultEnglishValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.CONFIRM, "OK");
            defaultEnglishValue.put(CrashTip.NODE + "_" + CrashTip.MESSAGE, "Game was crashed on your device before. Please input your phone number to help us solve the issue. Thanks!");
            defaultEnglishValue.put(CrashTip.NODE + "_" + CrashTip.CONFIRM, "Submit");
            defaultEnglishValue.put(CrashTip.NODE + "_" + CrashTip.IGNORE, "Ignore");
            // For the permission node only the button labels are stored; the permission-name keys
            // resolve to "" (see Permission).
            defaultEnglishValue.put(Permission.NODE + "_" + Permission.CONFIRM, "OK");
            defaultEnglishValue.put(Permission.NODE + "_" + Permission.CANCEL, "Cancel");
            defaultEnglishValue.put(Permission.NODE + "_" + Permission.SETTING, "Setting");
        }

        /**
         * Looks up node + "_" + key, as the entries are stored, e.g. get(Upgrade.NODE,
         * Upgrade.NETWORK_ERROR). A missing entry gives "", never null.
         */
        public static String get(String node, String key){
            // A null node or key is simply concatenated as "null": get(null, "title") looks up
            // "null_title" and gives "".
            return defaultEnglishValue.containsKey(node + "_" + key) ? defaultEnglishValue.get(node + "_" + key) : "";
        }
    }
    /**
     * Chinese defaults, using the same key scheme as English. The class is public, so code outside
     * the package can call Chinese.get, though its constructor stays package-private.
     */
    public static class Chinese {
        /**
         * Filled once by the static initializer and only read later. It holds 37 entries, one more
         * than the English table's 36.
         */
        private static Map<String, String> defaultChineseValue = new HashMap<>();
        static {
            defaultChineseValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CONTENT, "简体中文");
            defaultChineseValue.put(SelectLanguage.NODE + "_" + SelectLanguage.TITLE, "选择语言");
            defaultChineseValue.put(SelectLanguage.NODE + "_" + SelectLanguage.MESSAGE, "您确定选择简体中文？");
            defaultChineseValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CONFIRM, "确定");
            defaultChineseValue.put(SelectLanguage.NODE + "_" + SelectLanguage.CANCEL, "取消");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.ADDRESS_IS_EMPTY, "目标地址为空");
            // This key is spelled inline rather than built from an Upgrade constant, and English
            // has no counterpart. get(Upgrade.NODE, "address_is_not_validate") therefore gives
            // text here but "" from English.get.
            defaultChineseValue.put(Upgrade.NODE + "_address_is_not_validate",  "目标地址不是有效地址");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.NETWORK_ERROR, "网络连接异常");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.GET_APP_VERSION_FAILED, "无法检测版本号");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.IS_ALREADY_LATEST, "当前已是最新版本");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.UNKNOWN_ERROR, "出现未知异常");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.UPDATE_TITLE, "更新提醒");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.FIND_NEW, "发现新版本");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.PLEASE_UPDATE, "请更新。");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.IS_UPDATE, "是否更新？");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.CONFIRM, "更新");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.IGNORE, "忽略");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.DOWNLOADING, "正在下载...");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.CURRENT_PROGRESS, "当前下载进度");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.INTERRUPTED, "下载被中断");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.WARNING, "警告");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.DOWNLOAD_ERROR_MSG, "下载出现异常，请尝试重新下载！");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.TRY_AGAIN, "再次尝试");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.COMPLETED, "完成");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.COMPLETED_MESSAGE, "下载完成，请点击安装。");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.INSTALL, "安装");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.PERMISSION_DENIED, "您拒绝了访问存储卡权限，将无法完成更新操作！");
            defaultChineseValue.put(Upgrade.NODE + "_" + Upgrade.SDCARD_NOT_FOUND, "未发现SD卡");
            defaultChineseValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.INSTALL_ILLEGAL_APP, "检测到您的手机上有安装外挂程序，请卸载后再运行游戏！");
            defaultChineseValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.RUNNING_ILLEGAL_APP, "检测到您的手机上正在运行外挂程序，请关闭后再运行游戏！");
            defaultChineseValue.put(IllegalWatcher.NODE + "_" + IllegalWatcher.CONFIRM, "确定");
            defaultChineseValue.put(CrashTip.NODE + "_" + CrashTip.MESSAGE, "发现您之前曾出现游戏崩溃情况,请您输入手机号,方便我们与您联系协助解决问题,感谢您的支持!");
            defaultChineseValue.put(CrashTip.NODE + "_" + CrashTip.CONFIRM, "提交");
            defaultChineseValue.put(CrashTip.NODE + "_" + CrashTip.IGNORE, "忽略");
            defaultChineseValue.put(Permission.NODE + "_" + Permission.CONFIRM, "确定");
            defaultChineseValue.put(Permission.NODE + "_" + Permission.CANCEL, "取消");
            defaultChineseValue.put(Permission.NODE + "_" + Permission.SETTING, "设置");
        }

        /**
         * All members are static; this package-private constructor keeps code outside the package
         * from creating instances.
         */
        Chinese() {}

        /**
         * Same lookup rule as English.get: the separator is added, and a missing entry gives "".
         */
        public static String get(String node, String key){
            return defaultChineseValue.containsKey(node + "_" + key) ? defaultChineseValue.get(node + "_" + key) : "";
        }
    }
}
