package com.evtaza.internal.notch.helper;

import android.os.Build;

/**
 * Brand checks for NotchHelper. Each check compares Build.MANUFACTURER and Build.BRAND, read at
 * call time, with the brand's names, ignoring case; either field matching is enough.
 */
public class DeviceBrandTools {
    private static DeviceBrandTools instance;

    private DeviceBrandTools() {

    }

    /**
     * Created lazily and kept in a static field, not synchronized, like NotchHelper.
     */
    public static DeviceBrandTools getInstance() {
        if (instance == null)
            instance = new DeviceBrandTools();
        return instance;
    }

    /**
     * HUAWEI or HONOR.
     */
    public boolean isHuaWei() {
        return isBrand("huawei", "honor");
    }

    /**
     * Xiaomi or Redmi.
     */
    public boolean isMiui() {
        return isBrand("xiaomi", "redmi");
    }

    public boolean isOppo() {
        return isBrand("oppo");
    }

    public boolean isVivo() {
        return isBrand("vivo");
    }

    public boolean isMeizu() {
        return isBrand("meizu");
    }

    public boolean isSamsung() {
        return isBrand("samsung");
    }

    private boolean isBrand(String... names) {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        for (String name : names) {
            if (name.equalsIgnoreCase(manufacturer) || name.equalsIgnoreCase(brand)) {
                return true;
            }
        }
        return false;
    }
}
