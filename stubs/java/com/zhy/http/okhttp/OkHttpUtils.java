// Stand-in for com.zhy okhttputils: request builders that hand on to OkHttp 3 and call back on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private final OkHttpClient.Builder client = CLIENT.newBuilder();

        RequestCall(Request request) {
            this.request = request;
        }

        public RequestCall connTimeOut(long ms) {
            client.connectTimeout(ms, TimeUnit.MILLISECONDS);
            return this;
        }

        public RequestCall writeTimeOut(long ms) {
            client.writeTimeout(ms, TimeUnit.MILLISECONDS);
            return this;
        }

        public RequestCall readTimeOut(long ms) {
            client.readTimeout(ms, TimeUnit.MILLISECONDS);
            return this;
        }

        /**
         * Unlike okhttputils, whose execute calls the callback's onBefore hook first and onAfter
         * once the call ends, this stub calls neither; it only calls parseNetworkResponse and then
         * either onResponse or onError.
         */
        public <T> void execute(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            client.build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        T result = callback.parseNetworkResponse(response);
                        main.post(() -> callback.onResponse(result));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
