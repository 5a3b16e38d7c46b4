/*
 * Drives PermissionActivity under Robolectric, started from a real game activity. Each test
 * launches it through requestPermission or requestPermissionNew, builds it from the intent the
 * game tried to start, and calls onRequestPermissionsResult by hand. Dialogs are found through
 * ShadowAlertDialog and their buttons clicked, with the main looper idled so the queued handling
 * runs. Outcomes are read from the finishing state, the last permission request and the activities
 * started for a result.
 */
package com.evtaza.internal.core.activity;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.evtaza.internal.core.permission.PermissionTips;
import com.zaltetix.common.MidGameMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The one permission every test asks for, as an array, which is the shape both the request and
     * the result callback use.
     */
    private static final String[] CAM = {CAMERA};
    /**
     * A single denial, lined up with CAM position by position.
     */
    private static final int[] DENIED = {PERMISSION_DENIED};
    private Activity game;

    @Before
    public void setUp() {
        // A fully set-up game activity acts as the launcher, and PermissionActivity's intent is
        // caught from its shadow instead of being started for real.
        game = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
    }

    /**
     * isNew picks requestPermissionNew, whose denial leads to dialogs, over the plain
     * requestPermission, which just finishes on a denial.
     */
    private PermissionActivity start(boolean isNew) {
        if (isNew) PermissionActivity.requestPermissionNew(game, CAMERA);
        else PermissionActivity.requestPermission(game, CAMERA);
        PermissionActivity act = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Checks that setup alone already asked for exactly the camera permission, before any
        // result is fed in.
        assertArrayEquals(CAM, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        return act;
    }

    private AlertDialog press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Clicking only queues the dialog's handling on the main looper; idling runs it, so the
        // test sees the effect at once.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A grant finishes; the plain request also finishes on a denial. */
    @Test
    public void grantFinishesAndPlainDenialFinishes() {
        PermissionActivity act = start(true);
        act.onRequestPermissionsResult(1, CAM, new int[]{PERMISSION_GRANTED});
        assertTrue(act.isFinishing());

        // A second activity is started from the same game, so the first one's finishing state does
        // not carry over.
        act = start(false);
        act.onRequestPermissionsResult(1, CAM, DENIED);
        assertTrue(act.isFinishing());
        // No dialog at all: the plain flow finishes without asking the user anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** New request denied, rationale due: the tip dialog, whose "确定" asks again. */
    @Test
    public void denialWithRationaleShowsTipAndAsksAgain() {
        PermissionActivity act = start(true);
        // Kept to compare by identity after the retry, since a new request yields a new
        // PermissionsRequest object.
        ShadowActivity.PermissionsRequest first = shadowOf(act).getLastRequestedPermission();
        // A rationale of true routes the denial to the tip dialog rather than to the settings
        // dialog of the next test.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        act.onRequestPermissionsResult(1, CAM, DENIED);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is whatever PermissionTips holds for CAMERA, so the test follows that
        // table rather than fixed text.
        assertEquals(PermissionTips.instance().tip(CAMERA), shadowOf(dialog).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(act).getLastRequestedPermission());
        assertFalse(act.isFinishing());
    }

    /** New request denied for good: "设置" opens app settings; back without the grant asks again, with it finishes; "取消" finishes. */
    @Test
    public void denialWithoutRationaleGoesToSettings() {
        PermissionActivity act = start(true);
        // The rationale stays at its default of false here, so the denial counts as final.
        act.onRequestPermissionsResult(1, CAM, DENIED);

        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.belsatro.island", settings.intent.getDataString());

        // RESULT_CANCELED is what coming back from settings returns; with the permission still
        // missing, the activity shows a fresh dialog instead of finishing.
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(act.isFinishing());

        // Granting the permission app-wide and replaying the same result models the user turning
        // it on in settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(act.isFinishing());

        // A fresh activity tests the negative button on its own, because the first one has
        // finished.
        act = start(true);
        act.onRequestPermissionsResult(1, CAM, DENIED);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(act.isFinishing());
    }
}
