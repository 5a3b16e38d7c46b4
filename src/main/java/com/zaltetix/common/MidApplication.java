/*
 * Application subclass for the whole process. At startup it enables MultiDex, initializes the
 * InterSdk and ThirdSdkHelper libraries, then asks ChannelJoint to run the push and OpenInstall
 * init entries, passing this Application. The remaining overrides only defer to the superclass.
 */
package com.zaltetix.common;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zaltetix.common.channel.ChannelTable;
import com.zaltetix.common.core.ChannelJoint;
import com.evtaza.internal.InterSdk;
import com.wf.third.ThirdSdkHelper;

public class MidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        InterSdk.init(getApplicationContext());
        ThirdSdkHelper.init(getApplicationContext());


        /*初始化接入JPUSH推送渠道*/
        ChannelJoint.instance().commonV2(ChannelTable.Push.CHANNEL_J_PUSH , ChannelTable.Push.J_PUSH_INIT , this);
        /*初始化接入OPENINSTALL渠道*/
        ChannelJoint.instance().commonV2(ChannelTable.OpenInstall.CHANNEL_OPEN_INSTALL , ChannelTable.OpenInstall.OPEN_INSTALL_INIT , this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so classes held in secondary dex
        // files can load when onCreate first uses them.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
}
