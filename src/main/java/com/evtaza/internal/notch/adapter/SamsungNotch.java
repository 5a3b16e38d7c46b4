/*
 * Detects a notch from the system string resource config_mainBuiltInDisplayCutout and reports its
 * height as the status bar height.
 */
package com.evtaza.internal.notch.adapter;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.evtaza.internal.notch.base.AbsNotch;
import com.evtaza.internal.notch.helper.NotchStatusBarHelper;

@TargetApi(Build.VERSION_CODES.O)
public class SamsungNotch extends AbsNotch {

    @Override
    public boolean isNotch(Window window) {
        if (window == null) {
            return false;
        } else {
            try {
                String res = null;
                Resources resources = window.getContext().getResources();
                int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (resourceId > 0) {
                    res = resources.getString(resourceId);
                }

                // A non-empty cutout description means a notch; a missing resource or any
                // exception during the lookup gives false.
                if (res != null && !TextUtils.isEmpty(res)) {
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    @Override
    public int getNotchHeight(Window window) {
        if (!isNotch(window)) {
            return 0;
        } else {
            // The height comes from NotchStatusBarHelper, so it equals the cached status bar
            // height, or -1 if that dimension could not be found.
            return NotchStatusBarHelper.getStatusBarHeight(window.getContext());
        }
    }



}
