/*
 * Sends GET requests, form POSTs and multipart file uploads through one shared OkHttpClient, and
 * can also load an image into an ImageView. The client has 15-second connect, read and write
 * timeouts. Every public method builds an optional body and then calls the private four-argument
 * request. That method enqueues the call asynchronously and posts each outcome to the main thread
 * through a Handler on the main Looper, so callbacks may touch views. A null body makes a GET and
 * any body makes a POST.
 */
package com.mitevel.zds.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类，回调都在主线程
 */
public class OkHttpUtils {
    /**
     * Created lazily. getInstance is synchronized, so two threads cannot each build a client.
     */
    private static OkHttpUtils instance;
    private OkHttpClient client;

    private OkHttpUtils() {
        client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * Both methods run on the main thread. onFailure receives a null request when the URL could
     * not be parsed, and otherwise receives the request that was sent.
     */
    public interface RequestCallback {
        void onFailure(Request request, IOException e);

        void onSuccess(String response);
    }

    /**
     * One form field. httpPost skips any Param whose key or value is null.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public void httpGet(Context context, String url, RequestCallback callback) {
        request(url, null, callback);
    }

    /**
     * Null map values are left out rather than sent as the text "null". Other values are turned
     * into text with String.valueOf, so 3 becomes "3". A null or empty map still sends a POST,
     * with an empty form body.
     */
    public void httpPost(Context context, String url, Map<String, ?> params, RequestCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        request(url, builder.build(), callback);
    }

    public void httpPost(Context context, String url, RequestCallback callback, Param... params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            if (param.key != null && param.value != null) {
                builder.add(param.key, param.value);
            }
        }
        request(url, builder.build(), callback);
    }

    public void postFile(Context context, String url, RequestCallback callback, File file, String fileKey) throws IOException {
        postFile(context, url, callback, new File[]{file}, new String[]{fileKey});
    }

    /**
     * Files and keys are paired by index, so fileKeys must be at least as long as files. Each part
     * carries the file's own name and the generic octet-stream type.
     */
    public void postFile(Context context, String url, RequestCallback callback, File[] files, String[] fileKeys) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.length; i++) {
            builder.addFormDataPart(fileKeys[i], files[i].getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), files[i]));
        }
        request(url, builder.build(), callback);
    }

    // 下载图片并显示
    public void displayImage(Context context, final ImageView iv, String url) {
        request(url, null, null, iv);
    }

    private void request(String url, RequestBody body, RequestCallback callback) {
        request(url, body, callback, null);
    }

    /**
     * A non-null iv selects image mode. Otherwise the body is read as a string and handed to
     * callback.
     */
    private void request(String url, RequestBody body, final RequestCallback callback, final ImageView iv) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL. That exception is reported as an IOException failure with a null request, on
            // the main thread, instead of reaching the caller.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (final IllegalArgumentException e) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, new IOException(e));
                    }
                });
            }
            return;
        }
        // enqueue runs the call on OkHttp's own threads, so both methods below run off the main
        // thread and reach the main thread through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(request, e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status still has its body read. It is then reported through onFailure
                // with a message such as "HTTP 404".
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                if (iv != null) {
                    // The whole body is read and decoded here, off the main thread, and only the
                    // finished Bitmap is posted. An error status or an undecodable body posts
                    // nothing.
                    byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (ok && bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iv.setImageBitmap(bitmap);
                            }
                        });
                    }
                    return;
                }
                // string() reads the body on this background thread, so the main-thread Runnable
                // only gets the finished text.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(request, new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }
}
