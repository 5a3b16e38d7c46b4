package com.zaltetix.common;

import com.zaltetix.common.channel.ChannelJointUnity;
import com.zaltetix.common.internal.InternalJointUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Start example, run by the README's start command: boots the app and its game screen from the
 * manifest and plays the game scripts' part once. The start command sends the log to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        ActivityController<MidGameMainActivity> game = Robolectric.buildActivity(MidGameMainActivity.class).setup();

        CommonMarker.initGameObject("GameManager");
        InternalJointUnity.initOrientation();
        ChannelJointUnity.loginThirdSdk("1");
        ChannelJointUnity.payThirdSdk("gem_60", "60 gems", "order-1", 1, 600, "gems", "", "token", "", "sign", "");
        System.out.println("versionName = " + InternalJointUnity.getVersionName());

        game.pause().resume().pause().stop().destroy();
    }
}
