/*
 * Builds DownloadNotification on the test application and feeds it rows read from
 * DownloadDatabase, the way a service update pass would. It then checks that the notification
 * posted under each row id carries that row's own data in its tap intent. Finished rows must keep
 * their own id across a later pass that adds another row. Two failed rows posted in one pass must
 * each keep their own uri. tearDown closes the database and clears its singleton so the next test
 * starts empty.
 */
package com.evtaza.internal.upgrade.downloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Job 9: a tap on a download's notification acts on that download, not on another one's. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadNotification notifier = new DownloadNotification(app, RealSystemFacade.getInstance());

    @After
    public void tearDown() {
        DownloadDatabase.getInstance().close();
        ReflectionHelpers.setStaticField(DownloadDatabase.class, "sInstance", null);
    }

    private long insert(String name, int status, int control) {
        ContentValues v = new ContentValues();
        v.put("uri", "http://127.0.0.1/" + name + ".apk");
        v.put("notificationpackage", name);
        v.put("status", status);
        v.put("visibility", 1);
        v.put("control", control);
        // Returns the new row id, which tap() also uses as the notification id.
        return DownloadDatabase.getInstance().insert(v);
    }

    /** One update pass over all rows, as DownloadService runs it. */
    private void pass() {
        List<DownloadInfo> rows = new ArrayList<>();
        try (Cursor c = DownloadDatabase.getInstance().queryAll()) {
            while (c.moveToNext()) rows.add(new DownloadInfo(c));
        }
        notifier.updateNotification(rows);
    }

    private Intent tap(long id) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) id);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void finishedAndRetryNotificationsKeepTheirOwnDownload() {
        long first = insert("a", 200, 0);
        // Each insert is followed by its own pass, so the first notification is posted before the
        // second row exists.
        pass();
        long second = insert("b", 200, 0);
        pass();
        assertEquals(first, tap(first).getLongExtra("id", 0));
        assertEquals(second, tap(second).getLongExtra("id", 0));

        // Rows with status 190 and control 2 are posted together in one pass, and each tap must
        // carry its own uri.
        long failedC = insert("c", 190, 2), failedD = insert("d", 190, 2);
        pass();
        assertEquals("http://127.0.0.1/c.apk", tap(failedC).getStringExtra("uri"));
        assertEquals("http://127.0.0.1/d.apk", tap(failedD).getStringExtra("uri"));
    }
}
