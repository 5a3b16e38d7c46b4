/*
 * Sends GET and JSON POST requests through one lazily built OkHttpClient. Each comes in a blocking
 * form run on the ThreadPoolCore pool and a form queued on OkHttp's dispatcher. Results are posted
 * to InterSdk's handler; for ordinary HttpCallback instances they go to parseDataBody only when
 * the status is exactly 200, which splits the JSON envelope into code, msg and data for onResult.
 * ApkUpGraderHttpCallback instances instead get the raw body through onSuccess, or an error
 * through onFailure. Failures reach a callback only in the two GET methods, and only for upgrade
 * callbacks.
 */
package com.evtaza.internal.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.ThreadPoolCore;
import com.evtaza.internal.listener.HttpCallback;
import com.evtaza.internal.upgrade.ApkUpGraderHttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {

    private static final String TAG = OkHttpUtils.class.getSimpleName();

    /**
     * Shared by every request method; getOkHttpClient creates it on first use and never replaces
     * it.
     */
    private static OkHttpClient okHttpClient;

    public static class Code {
        public static final int HTTP_SUCCESS_CODE = 200;
        /**
         * Passed to onResult by parseDataBody when the body isn't a JSON object with readable
         * code, msg and data; it is not an HTTP status.
         */
        public static final int HTTP_FAILED_NO_JSON = 20001;
    }

    public static class Key {
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String DATA = "data";
    }

    public static class Media {
        /**
         * JSON is the content type of every POST body built here; the charset in it makes
         * RequestBody.create encode the string as UTF-8.
         */
        public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        public static MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
        public static MediaType IMAGE = MediaType.parse("image/*");
    }

    /**
     * Synchronized on the class, so two threads making the first call together still create only
     * one client; later calls only take the lock.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        return OkHttpUtils.okHttpClient;
    }

    /**
     * The caller isn't blocked: the blocking execute runs on a ThreadPoolCore worker, and results
     * arrive later.
     */
    public static void getDataSync(final String url, final HttpCallback callback) {
        ThreadPoolCore.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    Response response = getOkHttpClient().newCall(request).execute();
                    final int code = response.code();
                    final String msg = response.message();
                    // string() reads the whole body and closes it before success is checked, so
                    // the connection is released on every path that gets this far.
                    final String body = response.body().string();
                    // Upgrade callbacks: a 2xx response is posted to the handler, where 200 gives
                    // onSuccess(body) and any other 2xx, e.g. 204, gives onFailure(msg). A non-2xx
                    // response calls onFailure at once on the worker thread, not through the
                    // handler.
                    if (callback instanceof ApkUpGraderHttpCallback) {
                        if (response.isSuccessful()) {
                            InterSdk.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == Code.HTTP_SUCCESS_CODE) {
                                        ((ApkUpGraderHttpCallback) callback).onSuccess(body);
                                    } else {
                                        ((ApkUpGraderHttpCallback) callback).onFailure(msg, new Throwable(new IOException()));
                                    }
                                }
                            });
                        } else {
                            ((ApkUpGraderHttpCallback) callback).onFailure(msg, new Throwable(new IOException()));
                        }
                        return;
                    }
                    // Other callbacks hear only about a 200; a 204 or a 404 ends here with no call
                    // at all.
                    if (response.isSuccessful()) {
                        InterSdk.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == Code.HTTP_SUCCESS_CODE) {
                                    parseDataBody(body, callback);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // A network error reaches only upgrade callbacks, on the worker thread.
                    e.printStackTrace();
                    if (callback instanceof ApkUpGraderHttpCallback) {
                        ((ApkUpGraderHttpCallback) callback).onFailure(url, new Throwable(e));
                    }
                }
            }
        });
    }

    /**
     * Queued on OkHttp's dispatcher, so this returns at once; the methods below run on OkHttp's
     * threads until they post to the handler.
     */
    public static void getDataAsync(final String url, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach only upgrade callbacks, called directly on OkHttp's
                // thread with call.toString() as the message.
                if (callback instanceof ApkUpGraderHttpCallback) {
                    ((ApkUpGraderHttpCallback) callback).onFailure(call.toString(), new Throwable(e));
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final int code = response.code();
                    final String msg = response.message();
                    final String body = response.body().string();
                    // Upgrade callbacks follow the same 200 rule as in getDataSync: onSuccess for
                    // 200, onFailure for any other 2xx.
                    if (callback instanceof ApkUpGraderHttpCallback) {
                        InterSdk.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == Code.HTTP_SUCCESS_CODE) {
                                    ((ApkUpGraderHttpCallback) callback).onSuccess(body);
                                } else {
                                    ((ApkUpGraderHttpCallback) callback).onFailure(msg, new Throwable(new IOException()));
                                }
                            }
                        });
                        return;
                    }
                    InterSdk.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == Code.HTTP_SUCCESS_CODE) {
                                parseDataBody(body, callback);
                            }
                        }
                    });
                } else {
                    // A non-2xx response reaches only upgrade callbacks, posted to the handler.
                    // response.message() is read later there but needs no body, which is closed
                    // here to free the connection.
                    response.close();
                    if (callback instanceof ApkUpGraderHttpCallback) {
                        InterSdk.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((ApkUpGraderHttpCallback) callback).onFailure(response.message(), new Throwable(new IOException()));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Unlike the GET forms, every response is posted whatever the callback type, and only a 200
     * goes on to parseDataBody. An IOException is only printed, so the callback never hears of it.
     */
    public static void postJsonDataSync(final String url, final String data, final HttpCallback callback) {
        ThreadPoolCore.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final RequestBody body = RequestBody.create(Media.JSON, data);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                try {
                    Response response = getOkHttpClient().newCall(request).execute();
                    final int code = response.code();
                    final String msg = response.message();
                    final String dataBody = response.body().string();
                    InterSdk.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == Code.HTTP_SUCCESS_CODE) {
                                parseDataBody(dataBody, callback);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the body on the caller's thread and then queues the call. onFailure below is empty,
     * so a network failure reaches no callback.
     */
    public static void postJsonDataAsync(String url, final String data, final HttpCallback callback) {
        final RequestBody body = RequestBody.create(Media.JSON, data);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Status and body are read on OkHttp's thread for any status, and the body is
                // logged at verbose level before the 200 check on the handler.
                final int code = response.code();
                final String msg = response.message();
                final String dataBody = response.body().string();
                Log.v(TAG, "DataBody:" + dataBody);
                InterSdk.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == Code.HTTP_SUCCESS_CODE) {
                            parseDataBody(dataBody, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Always called from a runnable posted to the handler, so it runs on the handler's thread. An
     * empty or null body, or a null callback, returns with no call. A body
     * {"code":0,"msg":"ok","data":"x"} gives onResult(0, "ok", "x"). A missing field, a code that
     * can't be read as an int, or a non-JSON body such as "OK" throws JSONException and gives
     * onResult(20001, "", body).
     */
    private static void parseDataBody(String body, HttpCallback callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        if (callback == null) {//return if callback is null
            return;
        }
        try {
            Log.v(TAG, "parseDataBody:" + body);
            JSONObject jsonObject = new JSONObject(body);
            callback.onResult(jsonObject.getInt(Key.CODE), jsonObject.getString(Key.MSG), jsonObject.getString(Key.DATA));
        } catch (JSONException e) {
            callback.onResult(Code.HTTP_FAILED_NO_JSON, "", body);
        }
    }
}
