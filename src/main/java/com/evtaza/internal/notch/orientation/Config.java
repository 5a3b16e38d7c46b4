/*
 * Integer codes for which screen edge the notch faces after a rotation, passed to
 * OrientationListener.orientationChange; zero means the position is not known.
 */
package com.evtaza.internal.notch.orientation;

/**
 * 刘海屏适配配置类
 */
public class Config {
    public static final int NOTCH_UNKNOWN = 0;       //未知刘海位置
    public static final int NOTCH_TOP = 1;           //刘海位于顶部
    public static final int NOTCH_BOTTOM = 2;        //刘海位于底部
    public static final int NOTCH_LEFT = 3;          //刘海位于左侧
    public static final int NOTCH_RIGHT = 4;         //刘海位于右侧
}
