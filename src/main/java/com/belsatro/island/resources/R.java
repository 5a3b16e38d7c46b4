package com.belsatro.island.resources;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static final int app_icon = 2130771968;
        public static final int internal_notification_large = 2130771969;
        public static final int internal_notification_small = 2130771970;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2130968576;
    }
    public static final class xml {
        private xml() {}
        public static final int internal_sdk_upgrade_paths = 2131099648;
    }
}
