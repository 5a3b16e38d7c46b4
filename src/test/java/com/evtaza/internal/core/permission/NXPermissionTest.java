/*
 * Checks NXPermission's request path end to end: init on a game activity, request names, and
 * execute with a callback that records one string. Permissions already held are answered
 * synchronously. Otherwise an NXActivity intent carries only the missing ones, and each NXActivity
 * built from it gets its own result, reports and finishes. result keeps the last answer as
 * "granted" or "denied" followed by the comma-joined names.
 */
package com.evtaza.internal.core.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltetix.common.MidGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXPermissionTest {
    /**
     * Overwritten by each callback; null means no answer has arrived yet.
     */
    private String result;

    private final NXCallback callback = new NXCallback() {
        @Override public void onGranted(String[] permissions) { result = "granted " + String.join(",", permissions); }
        @Override public void onDenied(String[] permissions) { result = "denied " + String.join(",", permissions); }
    };

    /** Job 11: granted answers at once; else NXActivity asks for the missing ones, reports all granted or only the refused (none when interrupted), and finishes. */
    @Test
    public void grantedAtOnceElseNXActivityAsksAndReports() {
        Activity game = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        // Granted app-wide first, so the first execute needs no activity at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        NXPermission.init(game).request(WRITE_EXTERNAL_STORAGE).execute(callback);
        assertEquals("granted " + WRITE_EXTERNAL_STORAGE, result);
        assertNull(shadowOf(game).getNextStartedActivity());

        result = null;
        // Only WRITE_EXTERNAL_STORAGE is already held from above, so the intent must list the
        // other two, in request order.
        NXPermission.init(game).request(CAMERA, READ_CONTACTS, WRITE_EXTERNAL_STORAGE).execute(callback);
        Intent intent = shadowOf(game).getNextStartedActivity();
        String[] missing = {CAMERA, READ_CONTACTS};
        assertArrayEquals(missing, intent.getStringArrayExtra(NXFlag.FLAG_PERMISSION));
        // Nothing is reported until NXActivity gets its result.
        assertNull(result);

        NXActivity nx = Robolectric.buildActivity(NXActivity.class, intent).setup().get();
        assertArrayEquals(missing, shadowOf(nx).getLastRequestedPermission().requestedPermissions);
        // One grant and one denial: only the refused name is reported, and the granted one is left
        // out.
        nx.onRequestPermissionsResult(NXFlag.FLAG_REQUEST_CODE, missing, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("denied " + READ_CONTACTS, result);
        assertTrue(nx.isFinishing());

        // The same intent is reused for a new activity, so each case starts from the same missing
        // list.
        nx = Robolectric.buildActivity(NXActivity.class, intent).setup().get();
        nx.onRequestPermissionsResult(NXFlag.FLAG_REQUEST_CODE, missing, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("granted " + CAMERA + "," + READ_CONTACTS, result);
        assertTrue(nx.isFinishing());

        // An interrupted request answers with empty arrays: nothing was granted.
        nx = Robolectric.buildActivity(NXActivity.class, intent).setup().get();
        nx.onRequestPermissionsResult(NXFlag.FLAG_REQUEST_CODE, new String[0], new int[0]);
        assertEquals("denied ", result);
        assertTrue(nx.isFinishing());
    }
}
