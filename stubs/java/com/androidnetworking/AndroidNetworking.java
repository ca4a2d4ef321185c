/*
 * Stand-in for Fast Android Networking's entry point (com.amitshekhar.android:android-networking),
 * which no registry here serves. Only the calls the app makes: requests go out through the
 * OkHttp client given to initialize() (a plain one until then).
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.jacksonandroidnetworking.JacksonParserFactory;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Parsers serve typed responses; the app only asks for JSON objects, so this is kept only. */
    public static void setParserFactory(JacksonParserFactory parserFactory) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(client, url, null);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(client, url, "{}");
    }
}
