/*
 * Checks PreferenceDecorate's default flags, and that the alarm-id string is one stored value
 * whether it is written or read through a Context or through the no-argument methods.
 */
package com.evtaza.internal.core.memory;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 16, stored flags. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceDecorateTest {

    @Test
    public void defaultsAndSharedAlarmIds() {
        Context context = RuntimeEnvironment.getApplication();
        // The cached file belongs to an earlier test's application, if any.
        ReflectionHelpers.setStaticField(PreferenceDecorate.class, "mSp", null);

        // Defaults on an empty file: crash upload on, device upload off, and no alarm ids.
        assertTrue(PreferenceDecorate.IsCrashUpload());
        assertFalse(PreferenceDecorate.IsUploadDevice());
        assertEquals("", PreferenceDecorate.getAllAlarmId());

        // Saving through the Context and reading without one, then the reverse, shows that both
        // forms reach the same preference.
        PreferenceDecorate.saveAllAlarmId(context, "1,2");
        assertEquals("1,2", PreferenceDecorate.getAllAlarmId());
        PreferenceDecorate.saveAllAlarmId("3");
        assertEquals("3", PreferenceDecorate.getAllAlarmId(context));
        PreferenceDecorate.clearAllAlarmId(context);
        assertEquals("", PreferenceDecorate.getAllAlarmId());
    }
}
