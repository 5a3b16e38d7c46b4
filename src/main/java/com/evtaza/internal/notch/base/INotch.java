/*
 * Contract each notch adapter fulfils: whether a window has a notch, and its height.
 */
package com.evtaza.internal.notch.base;

import android.view.Window;

public interface INotch {

    /**
     * 获取是否有刘海区域
     */
    boolean isNotch(Window window);

    /**
     * 获取刘海区域的高度
     */
    int getNotchHeight(Window window);
}
