/*
 * Runs OkHttpUtils against a local MockWebServer and records each onResult as "code|msg|data", in
 * call order. Calls may run on OkHttp's dispatcher or on ThreadPoolCore's pool, and results reach
 * the main looper through a post. finish therefore polls both private executors by reflection
 * until they are idle, then idles the looper. Each test queues one response per call it makes.
 */
package com.evtaza.internal.core.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtaza.internal.ThreadPoolCore;
import com.evtaza.internal.listener.HttpCallback;
import com.evtaza.internal.upgrade.ApkUpGraderHttpCallback;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.*;

/** Job 16: results are posted on InterSdk's handler as onResult(code, msg, data). */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();
    /**
     * The list keeps call order, so the assertions compare one joined string.
     */
    private final HttpCallback callback = (code, msg, data) -> results.add(code + "|" + msg + "|" + data);
    private String url;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the url is read back after the server
        // starts.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = server.url("/api").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Waits (at most 10 s) for n requests and no running call or pool task, then runs the posts. */
    private void finish(int n) throws Exception {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolCore.getInstance(), "executorService");
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtils.class, "okHttpClient");
            // Both conditions are needed: a request can already be counted while its response is
            // still being handled.
            if (server.getRequestCount() >= n && client.dispatcher().runningCallsCount() == 0
                    && pool.getActiveCount() == 0) break;
            Thread.sleep(5);
        }
        // Runs the handler posts queued by the finished calls; without this, results would stay
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int status, String body) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    @Test
    public void getParsesJsonOrHandsBackTheBody() throws Exception {
        // A JSON body with code, msg and data is split into the three callback arguments.
        answer(200, "{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}");
        OkHttpUtils.getDataAsync(url, callback);
        finish(1);
        // A body that is not JSON comes back whole as data, with code 20001 and an empty msg.
        answer(200, "plain text");
        OkHttpUtils.getDataSync(url, callback);
        finish(2);
        assertEquals("[0|ok|x, 20001||plain text]", results.toString());
    }

    @Test
    public void postSendsJson() throws Exception {
        answer(200, "{\"code\":7,\"msg\":\"m\",\"data\":\"d\"}");
        OkHttpUtils.postJsonDataSync(url, "{\"a\":1}", callback);
        finish(1);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
        // JSON that lacks msg and data is treated as unparsed too: 20001 with the raw body as
        // data.
        answer(200, "{\"code\":1}");
        OkHttpUtils.postJsonDataAsync(url, "{}", callback);
        finish(2);
        assertEquals("[7|m|d, 20001||{\"code\":1}]", results.toString());
    }

    @Test
    public void non200ReachesNoPlainCallback() throws Exception {
        // Four 500 answers, one per call, each with a JSON body that would otherwise parse as a
        // success.
        for (int i = 0; i < 4; i++) answer(500, "{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}");
        OkHttpUtils.getDataAsync(url, callback);
        OkHttpUtils.getDataSync(url, callback);
        OkHttpUtils.postJsonDataAsync(url, "{}", callback);
        OkHttpUtils.postJsonDataSync(url, "{}", callback);
        finish(4);
        // A non-200 status reaches this plain HttpCallback with no onResult at all, even when the
        // body could be parsed.
        assertEquals(0, results.size());
    }

    @Test
    public void syncGetNetworkErrorReachesUpgradeFailure() throws Exception {
        // Shutting the server down first makes the connection fail, which is the network-error
        // case.
        server.shutdown();
        CountDownLatch failed = new CountDownLatch(1);
        // An ApkUpGraderHttpCallback is used because it has onFailure, which the test waits for
        // with a latch instead of with finish.
        OkHttpUtils.getDataSync(url, new ApkUpGraderHttpCallback() {
            public void onSuccess(String result) {}
            public void onFailure(String path, Throwable t) { failed.countDown(); }
            public void onResult(int code, String msg, String data) {}
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
