package com.evtaza.internal.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtaza.internal.InterSdk;

/**
 * Static store over one private preferences file, "internal_share_util". Writes use commit(), so
 * a value is there as soon as the call returns.
 */
public class ShareUtil {
    private static final String NAME = "internal_share_util";

    private static SharedPreferences getSp() {
        return InterSdk.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /**
     * defValue when nothing is stored under key.
     */
    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    /**
     * Removes the entry stored under key.
     */
    public static void clear(String key) {
        getSp().edit().remove(key).commit();
    }
}
