/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity. The Unity engine is not rebuilt
 * here: this activity only sets UnityPlayer.currentActivity in onCreate, as Unity's does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
