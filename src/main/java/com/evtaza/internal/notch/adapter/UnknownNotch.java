/*
 * Fallback adapter for API 26 and 27 devices whose brand matches no known adapter; it reports no
 * notch.
 */
package com.evtaza.internal.notch.adapter;

import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

public class UnknownNotch extends AbsNotch {
    @Override
    public boolean isNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
