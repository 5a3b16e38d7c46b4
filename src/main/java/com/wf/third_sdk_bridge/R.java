package com.wf.third_sdk_bridge;

public final class R {
    private R() { /* cannot be instantiated */ }

    public static final class string {
        public static final int app_name = 2130968576;

        private string() {
        }
    }
}
