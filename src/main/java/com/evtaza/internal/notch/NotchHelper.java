/*
 * Picks one notch adapter for the device and answers notch queries by delegating to it. instance()
 * creates the singleton lazily and, while no adapter is set, runs setNotch, so the choice is made
 * once and kept in a static field for the life of the process. The choice depends on the API level
 * and, on levels 26 and 27 only, on the device brand.
 */
package com.evtaza.internal.notch;

import android.os.Build;
import android.view.Window;

import com.evtaza.internal.notch.adapter.HWNotch;
import com.evtaza.internal.notch.adapter.MeizuNotch;
import com.evtaza.internal.notch.adapter.MiuiNotch;
import com.evtaza.internal.notch.adapter.OppoNotch;
import com.evtaza.internal.notch.adapter.PNotch;
import com.evtaza.internal.notch.adapter.SamsungNotch;
import com.evtaza.internal.notch.adapter.UnNotch;
import com.evtaza.internal.notch.adapter.UnknownNotch;
import com.evtaza.internal.notch.adapter.VivoNotch;
import com.evtaza.internal.notch.base.AbsNotch;
import com.evtaza.internal.notch.helper.DeviceBrandTools;

public class NotchHelper {
    /**
     * API level constants that setNotch uses to split devices into below O, from O to below P, and
     * P or later.
     */
    private static int VersionO = Build.VERSION_CODES.O;
    private static int VersionP = Build.VERSION_CODES.P;

    private static NotchHelper helper;
    private static AbsNotch notch;

    private NotchHelper() {

    }

    public static NotchHelper instance() {
        if (helper == null)
            helper = new NotchHelper();
        if (notch == null)
            helper.setNotch();
        return helper;
    }

    public boolean isNotch(Window window) {
        return notch.isNotch(window);
    }

    public int getNotchHeight(Window window) {
        return notch.getNotchHeight(window);
    }

    private void setNotch() {
        // Example: SDK_INT 27 falls in this range and goes through the brand checks in order, so
        // the first matching brand wins; SDK_INT 28 or above skips to the PNotch branch, and 25
        // gets UnNotch.
        if ((Build.VERSION.SDK_INT < VersionP) && (Build.VERSION.SDK_INT >= VersionO)) {
            if (DeviceBrandTools.getInstance().isHuaWei()) {
                notch = new HWNotch();
            } else if (DeviceBrandTools.getInstance().isMiui()) {
                notch = new MiuiNotch();
            } else if (DeviceBrandTools.getInstance().isOppo()) {
                notch = new OppoNotch();
            } else if (DeviceBrandTools.getInstance().isVivo()) {
                notch = new VivoNotch();
            } else if (DeviceBrandTools.getInstance().isMeizu()) {
                notch = new MeizuNotch();
            } else if (DeviceBrandTools.getInstance().isSamsung()) {
                notch = new SamsungNotch();
            } else {
                notch = new UnknownNotch();
            }
        } else if (Build.VERSION.SDK_INT < VersionO) {
            notch = new UnNotch();
        } else {
            notch = new PNotch();

        }
    }
}
