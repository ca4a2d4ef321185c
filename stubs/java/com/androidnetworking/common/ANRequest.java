/*
 * Stand-in for Fast Android Networking's request and its builders. The call runs on OkHttp's
 * threads; the listener hears on the main thread, with the parsed JSON object or with an ANError
 * when the call fails, the server answers an HTTP error, or the body is no JSON object.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client;
    private final Request request;

    ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // An HTTP error reaches the listener as an ANError wrapping this
                        // IOException, so no error code or body is kept; the real library's
                        // ANError carries the response's code and body.
                        throw new IOException("HTTP " + r.code() + " from " + request.url());
                    }
                    deliver(new JSONObject(r.body().string()), null);
                } catch (Exception e) {
                    deliver(null, new ANError(e));
                }
            }

            private void deliver(final JSONObject response, final ANError error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onResponse(response);
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
    }

    public static class Builder {
        private final OkHttpClient client;
        private final Request.Builder request;
        private final String body;
        private String jsonBody;

        /** A null body makes a GET; any other a POST of the JSON body, "{}" unless one is added. */
        public Builder(OkHttpClient client, String url, String body) {
            this.client = client;
            this.request = new Request.Builder().url(url);
            this.body = body;
        }

        /**
         * The priority is dropped, whereas the real library orders queued requests by it.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            jsonBody = json.toString();
            return this;
        }

        public ANRequest build() {
            if (body != null) {
                request.post(RequestBody.create(JSON, jsonBody != null ? jsonBody : body));
            }
            return new ANRequest(client, request.build());
        }
    }
}
