/*
 * Adapter reporting no notch and zero height, chosen by NotchHelper below API level 26.
 */
package com.evtaza.internal.notch.adapter;

import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;

public class UnNotch extends AbsNotch{
    @Override
    public boolean isNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
