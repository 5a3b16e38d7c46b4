package com.belsatro.island;

public final class R {
    public static final class drawable {
        public static final int app_icon = 0x7f010000;
        public static final int internal_notification_large = 0x7f010001;
        public static final int internal_notification_small = 0x7f010002;
        public static final int unity_static_splash = 0x7f010003;
    }
    public static final class id {
        public static final int unitySurfaceView = 0x7f020000;
    }
    public static final class mipmap {
        public static final int app_icon = 0x7f030000;
        public static final int app_icon_round = 0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int game_view_content_description = 0x7f040001;
    }
    public static final class style {
        public static final int BaseUnityTheme = 0x7f050000;
        public static final int UnityThemeSelector = 0x7f050001;
        public static final int UnityThemeSelector_Translucent = 0x7f050002;
    }
    public static final class xml {
        public static final int internal_sdk_upgrade_paths = 0x7f060000;
    }
}
