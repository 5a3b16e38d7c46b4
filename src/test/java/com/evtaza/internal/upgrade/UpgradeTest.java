/*
 * Robolectric tests run InternalJointUnity.checkNewVersion against a local MockWebServer and
 * follow each answer to where the game or user would see it. The dispatcher answers /check with
 * checkJson, or with 500 when it is null. Every other path gets the apk bytes: 404 while
 * apkFailures is above zero, otherwise a 206 from the offset of any Range header. Results are read
 * from three places: the game's onNewVersion messages in the UnityPlayer log, alert dialogs on the
 * main looper, and the downloads table. The transfer runs on another thread, so tests poll with
 * waitFor, start each queued DownloadService intent themselves with runService, and can freeze the
 * transfer by wrapping the static progress listener.
 */
package com.evtaza.internal.upgrade;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evtaza.internal.core.utils.Language;
import com.evtaza.internal.upgrade.ApkUpGrader.HttpDownloadListener;
import com.evtaza.internal.upgrade.downloadManager.DownloadDatabase;
import com.evtaza.internal.upgrade.downloadManager.DownloadManager;
import com.evtaza.internal.upgrade.downloadManager.DownloadReceiver;
import com.evtaza.internal.upgrade.downloadManager.DownloadService;
import com.evtaza.internal.upgrade.downloadManager.Helpers;
import com.zaltetix.common.MidGameMainActivity;
import com.zaltetix.common.internal.InternalJointUnity;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 and 9: InternalJointUnity.checkNewVersion against MockWebServer, as the game runs it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * The update prompt for 1.0.1: the version string, then the check answer's appInfo after a
     * newline.
     */
    private static final String ASK = "发现新版本 1.0.1 ,是否更新？\nfixes";
    /**
     * Shown once the apk is complete; its positive button starts the install intent.
     */
    private static final String DONE = "下载完成，请点击安装。";
    /**
     * Shown after a failed download; its positive button queues the download again.
     */
    private static final String RETRY = "下载出现异常，请尝试重新下载！";
    /**
     * Holds 200 KB of bytes seeded in setUp, so each run serves the same content and the final
     * file can be compared byte for byte. It is volatile because the server thread reads it and
     * one test swaps it.
     */
    private volatile byte[] apk = new byte[200 * 1024];
    /**
     * Body of /check; null makes it answer 500.
     */
    private volatile String checkJson;
    /**
     * Number of apk requests still to answer with 404.
     */
    private volatile int apkFailures;
    /**
     * Range header of the last served apk request, or null for a full one.
     */
    private volatile String lastRange;
    /**
     * Released to let a held download go on. tearDown releases it too, so a held thread returns
     * before the server stops.
     */
    private final CountDownLatch go = new CountDownLatch(1);
    private MockWebServer server;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new Random(1).nextBytes(apk);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().equals("/check")) {
                    return checkJson == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(checkJson);
                }
                if (apkFailures > 0) {
                    apkFailures--;
                    return new MockResponse().setResponseCode(404);
                }
                lastRange = r.getHeader("Range");
                // "bytes=12345-" loses its non-digits and gives 12345; no header means the whole
                // file.
                int from = lastRange == null ? 0 : Integer.parseInt(lastRange.replaceAll("\\D", ""));
                // Answers 200 for a full body, or 206 for the rest of the file from that offset.
                return new MockResponse().setResponseCode(from == 0 ? 200 : 206)
                        .setBody(new Buffer().write(apk, from, apk.length - from));
            }
        });
        // Port 0 takes any free port; url() reads it back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        game = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric keeps the public directories apart from getExternalStorageDirectory(), which
        // FileProvider's external-path reads; on a device the first lie under the second.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() throws Exception {
        // Releases first so a download thread parked in onProgress returns.
        go.countDown();
        server.shutdown();
        // Statics that would otherwise carry this test's dialog, database and temp dirs into the next test.
        DownloadManager.mHttpDownloadListener = null;
        DownloadDatabase.getInstance().close();
        ReflectionHelpers.setStaticField(DownloadDatabase.class, "sInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void latestVersionAnswersTheGameAndDeletesTheCachedApkAndRow() throws Exception {
        // Creates a finished row and file for the same version the check will report.
        File cached = new File(Helpers.getDownloadDir(), "1.0.0_game.apk");
        insertFinishedRow(cached);
        check("1.0.0", 1);
        // With the same version, the game is told it is up to date, and both the cached apk and
        // its row are removed, so row() finds none.
        waitFor(() -> gameGot("当前已是最新版本") && !cached.exists() && row("_id") == -1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkErrorsSendTheirMessages() throws Exception {
        // Empty and non-http addresses are rejected before any request, so their messages are
        // already logged without waiting.
        InternalJointUnity.checkNewVersion("");
        InternalJointUnity.checkNewVersion("ftp://127.0.0.1/check");
        assertTrue(gameGot("目标地址为空") && gameGot("目标地址不是有效地址"));
        // A 500 from /check gives the network error message.
        checkJson = null;
        InternalJointUnity.checkNewVersion(url("/check"));
        waitFor(() -> gameGot("网络连接异常"));
        // Cut-off JSON gives the unknown error message.
        checkJson = "{\"appVersion\":";
        InternalJointUnity.checkNewVersion(url("/check"));
        waitFor(() -> gameGot("出现未知异常"));
        assertEquals("网络连接异常", Language.Chinese.get(Language.Upgrade.NODE, Language.Upgrade.NETWORK_ERROR));
    }

    @Test
    public void newerVersionWithMorePartsAsks() throws Exception {
        // 1.0.0 counts as current in the first test, so one extra part is enough to count as
        // newer.
        check("1.0.0.1", 1);
        awaitAlert("发现新版本 1.0.0.1 ,是否更新？\nfixes");
    }

    @Test
    public void updateType0ForwardsToAppPath() throws Exception {
        // updateType 0 hands appPath to a view intent instead of downloading, and no service is
        // queued.
        check("1.0.1", 0);
        click(awaitAlert(ASK));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url("/game.apk"), view.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadShowsProgressPausesOnDismissResumesAndInstalls() throws Exception {
        // The download is held at its first update above 0 percent, with the dialog and
        // notification already posted.
        ProgressDialog progress = holdAtProgressAbove(0);
        // Robolectric keeps the posted object, which the reused builder is now changing: check the
        // fields that stay.
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, shown.size());
        // The progress maximum is the byte count, not 100.
        assertEquals(apk.length, shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Dismissing the dialog pauses the download. The game is told it was interrupted, then the
        // released thread stops, marks the row with visibility 2 (the value the hide action also
        // sets) and clears the notification.
        progress.dismiss();
        waitFor(() -> gameGot("下载被中断"));
        go.countDown();
        waitFor(() -> row("visibility") == 2 && !DownloadService.isDownloading);
        assertTrue(notificationTexts().isEmpty());
        // Only part of the file was written.
        long partial = apkFile().length();
        assertTrue(partial > 0 && partial < apk.length);

        // A second check shows the prompt again and resumes: the server sees a Range starting at
        // the partial length, and the file ends up equal to the apk.
        check("1.0.1", 1);
        click(awaitAlert(ASK));
        runService();
        AlertDialog install = awaitAlert(DONE);
        assertEquals("bytes=" + partial + "-", lastRange);
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        // Install opens the file through the FileProvider content URI.
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallIntent(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pauseSeenOnTheLastChunkStillFinishesAndTheNextCheckInstalls() throws Exception {
        // 64 KB: the one progress update past the start falls on the last chunk; pause before it.
        apk = Arrays.copyOf(apk, 64 * 1024);
        holdAtProgressAbove(-1).dismiss();
        go.countDown();
        // Status 200 marks the row finished even though the dialog was dismissed.
        waitFor(() -> row("status") == 200 && !DownloadService.isDownloading);
        // With the row finished and the file present, the next check goes straight to the install
        // dialog and queues no service.
        check("1.0.1", 1);
        click(awaitAlert(ASK));
        awaitAlert(DONE);
        assertNull(shadowOf(app).getNextStartedService());
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
    }

    /**
     * Starts the download and holds it at its first progress update past percent (until go);
     * answers the progress dialog.
     */
    private ProgressDialog holdAtProgressAbove(int percent) throws Exception {
        check("1.0.1", 1);
        click(awaitAlert(ASK));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        CountDownLatch held = new CountDownLatch(1);
        // The real listener still drives the dialog and notification; this wrapper only adds the
        // hold.
        HttpDownloadListener real = DownloadManager.mHttpDownloadListener;
        DownloadManager.mHttpDownloadListener = new HttpDownloadListener() {
            // Runs on the download thread. After forwarding, the first update above percent
            // signals held, then blocks here until go is released or 10 s pass.
            public void onProgress(int p, int max) {
                real.onProgress(p, max);
                if (p > percent) {
                    held.countDown();
                    try {
                        go.await(10, SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            public void onFailure(String path, Throwable ex) {
                real.onFailure(path, ex);
            }

            public void onCompleted(String path, long id) {
                real.onCompleted(path, id);
            }
        };
        // The service starts the transfer, and held then proves it reached the hold within 10 s.
        runService();
        assertTrue(held.await(10, SECONDS));
        return progress;
    }

    @Test
    public void failedDownloadShowsRetryDialogAndNotificationAndBothStartItAgain() throws Exception {
        // The first two apk requests fail, so two attempts fail and the third succeeds.
        apkFailures = 2;
        check("1.0.1", 1);
        click(awaitAlert(ASK));
        runService();
        // The retry button resets the row's control to 0 and queues the service again.
        click(awaitAlert(RETRY)); // "再次尝试"
        assertEquals(0, row("control"));
        runService();
        awaitAlert(RETRY);
        NotificationManager nm = notificationManager();
        // After the second failure, the only notification carries the retry text.
        assertEquals(Collections.singletonList(RETRY), notificationTexts());
        // Sending the notification's tap intent and idling also queues the service, which now gets
        // the full file.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        runService();
        awaitAlert(DONE);
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void finishedApkOnDiskGoesToInstallAndReceiverHidesAndOpens() throws Exception {
        // A finished 1.0.1 file is already on disk, so the check skips the download and offers
        // install at once.
        long id = insertFinishedRow(apkFile());
        check("1.0.1", 1);
        click(awaitAlert(ASK));
        awaitAlert(DONE);
        assertNull(shadowOf(app).getNextStartedService());

        NotificationManager nm = notificationManager();
        // Posts a notification under the row id for the hide action to cancel.
        nm.notify((int) id, new Notification());
        // Hide cancels that notification, sets visibility 2 and opens nothing. Open then starts
        // the install intent from the application context.
        new DownloadReceiver().onReceive(app, new Intent("com.internal.sdk.DOWNLOAD_HIDE").putExtra("id", id));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(2, row("visibility"));
        assertNull(shadowOf(app).getNextStartedActivity());
        new DownloadReceiver().onReceive(app, new Intent("com.internal.sdk.DOWNLOAD_OPEN").putExtra("id", id));
        assertInstallIntent(shadowOf(app).getNextStartedActivity());
    }

    private void check(String version, int updateType) {
        // isForce is false, and appPath points at this server's apk path.
        checkJson = "{\"appVersion\":\"" + version + "\",\"isForce\":false,\"appPath\":\"" + url("/game.apk")
                + "\",\"appInfo\":\"fixes\",\"updateType\":" + updateType + "}";
        InternalJointUnity.checkNewVersion(url("/check"));
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private File apkFile() {
        // The path the download is expected to write for version 1.0.1.
        return new File(Helpers.getDownloadDir(), "1.0.1_game.apk");
    }

    /**
     * Writes the apk to file and inserts a finished downloads row for it straight into the table.
     * Returns the new row id, or -1 if the insert fails.
     */
    private long insertFinishedRow(File file) throws Exception {
        Files.write(file.toPath(), apk);
        ContentValues v = new ContentValues();
        v.put("uri", url("/game.apk"));
        v.put("_data", file.getPath());
        v.put("status", 200);
        v.put("visibility", 1);
        v.put("control", 0);
        return DownloadDatabase.getInstance().getWritableDatabase().insert("downloads", null, v);
    }

    /** A column of the latest row, -1 when there is none. */
    private int row(String column) {
        try (Cursor c = DownloadDatabase.getInstance().query(0, new String[]{column}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private void runService() {
        // Robolectric only records startService. So the test takes the queued intent, checks it
        // targets DownloadService, and runs create and onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private boolean gameGot(String data) {
        // Messages to the game are logged under UnityPlayer; only the ending is matched, so the
        // target name before OnMessage is ignored.
        String end = "OnMessage {\"method\":\"onNewVersion\",\"data\":\"" + data + "\"}";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(notificationManager()).getAllNotifications()) {
            // String.valueOf turns a missing text into "null".
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private AlertDialog awaitAlert(String message) throws Exception {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Polls until the newest alert is showing with exactly this message.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so work the click posts runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertInstallIntent(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The apk is offered through a content URI and the package-archive MIME type.
        assertEquals("content://com.belsatro.island.upgrade.fileprovider/upgrade/1.0.1_game.apk", view.getDataString());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    /** Idles the main looper until done, for up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round runs what other threads posted to the main looper, then checks; past 10 s
            // the assertion fails the test.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
