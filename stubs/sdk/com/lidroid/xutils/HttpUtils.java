// Stand-in for xUtils 2's HTTP client: does the request through OkHttp, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The method is ignored and params always go as a POST form body, unlike xUtils, which follows
     * the given method.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.bodyParams.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        start(new Request.Builder().url(url).post(body.build()).build(), callBack, response -> {
            String result = response.body().string();
            mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
        });
    }

    /**
     * autoResume and autoRename are ignored and the file is rewritten from the start, unlike
     * xUtils, which can resume a partial file and rename it from the response headers.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        start(new Request.Builder().url(url).build(), callBack, response -> {
            File file = new File(target);
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    long loaded = current += n;
                    mainHandler.post(() -> callBack.onLoading(total, loaded, false));
                }
            }
            mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
        });
    }

    private interface Reader {
        void read(Response response) throws IOException;
    }

    // onStart runs first on the main thread and the request starts after it, so every later answer follows it.
    private void start(Request request, RequestCallBack<?> callBack, Reader reader) {
        mainHandler.post(() -> {
            callBack.onStart();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException(r.code() + " " + r.message());
                        }
                        reader.read(r);
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        });
    }
}
