/*
 * Checks that each DeviceBrandTools check is true only for its own maker, across a table of
 * manufacturer and brand pairs.
 */
package com.evtaza.internal.notch.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceBrandToolsTest {

    /** Either Build.MANUFACTURER or Build.BRAND names the maker, case ignored; -1: none of them. */
    @Test
    public void eachCheckMatchesOnlyItsMaker() {
        // Each row is manufacturer, brand and the one index of got expected to be true; -1 matches
        // no index, so all six checks must be false.
        Object[][] devices = {{"HUAWEI", "HUAWEI", 0}, {"HONOR", "HONOR", 0}, {"Xiaomi", "Redmi", 1},
                {"OnePlus", "OPPO", 2}, {"vivo", "iQOO", 3}, {"Meizu", "meizu", 4}, {"samsung", "samsung", 5},
                {"Google", "google", -1}};
        DeviceBrandTools tools = DeviceBrandTools.getInstance();
        for (Object[] d : devices) {
            ShadowBuild.setManufacturer((String) d[0]);
            ShadowBuild.setBrand((String) d[1]);
            boolean[] got = {tools.isHuaWei(), tools.isMiui(), tools.isOppo(), tools.isVivo(), tools.isMeizu(),
                    tools.isSamsung()};
            for (int i = 0; i < got.length; i++) {
                // The message names the device and the index, so a failure shows which check
                // misfired.
                assertEquals(d[0] + "/" + d[1] + " #" + i, (int) d[2] == i, got[i]);
            }
        }
    }
}
