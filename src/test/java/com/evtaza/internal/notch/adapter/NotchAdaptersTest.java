/*
 * Checks each brand's notch adapter on a plain Robolectric window. With no marker set, the adapter
 * must report no notch and a height of 0. The test then sets that brand's marker (a system
 * property, a package-manager feature or the FtFeature double) and expects a notch.
 */
package com.evtaza.internal.notch.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Window;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Job 12 brand adapters, each on a device that is and one that is not of its maker. */
@RunWith(RobolectricTestRunner.class)
public class NotchAdaptersTest {
    private Window window;

    @Before
    public void launch() {
        // Only the window is kept, because each adapter reaches its context or settings through
        // it.
        window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
    }

    @Test
    public void miuiReadsRoMiuiNotch() {
        MiuiNotch miui = new MiuiNotch();
        assertFalse(miui.isNotch(window));
        assertEquals(0, miui.getNotchHeight(window));
        // The value "1" turns this property-based check on; the height is not checked for this
        // adapter.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(miui.isNotch(window));
    }

    @Test
    public void oppoReadsSystemFeature() {
        OppoNotch oppo = new OppoNotch();
        assertFalse(oppo.isNotch(window));
        assertEquals(0, oppo.getNotchHeight(window));
        shadowOf(window.getContext().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(oppo.isNotch(window));
        // A fixed 80, unlike the next adapter, whose height scales with density.
        assertEquals(80, oppo.getNotchHeight(window));
    }

    /** android.util.FtFeature here is a test double of the class that vivo devices carry. */
    @Test
    public void vivoReadsFtFeature() {
        VivoNotch vivo = new VivoNotch();
        android.util.FtFeature.notch = false;
        assertFalse(vivo.isNotch(window));
        assertEquals(0, vivo.getNotchHeight(window));
        android.util.FtFeature.notch = true;
        assertTrue(vivo.isNotch(window));
        float density = window.getContext().getResources().getDisplayMetrics().density;
        // 27 dp converted with rounding: at density 1.5 this is (int) (40.5 + 0.5) = 41.
        assertEquals((int) (27 * density + 0.5f), vivo.getNotchHeight(window));
    }
}
