package com.evtaza.internal.notch.orientation;

/**
 * 屏幕方向旋转监听类
 */
public interface OrientationListener {

    /**
     * 系统屏幕方向旋转回调
     *
     * @param orientation 当前旋转方向 0/未知刘海位置，1/刘海位于顶部，2/刘海位于底部，3/刘海位于左侧，4/刘海位于右侧
     */
    public void orientationChange(int orientation);
}
