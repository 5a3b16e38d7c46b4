package com.evtaza.internal.notch.orientation;

/**
 * 旋转观察者监听类
 */
public interface ObserverListener {

    /**
     * 系统旋转状态修改回调
     */
    public void onChange();
}
