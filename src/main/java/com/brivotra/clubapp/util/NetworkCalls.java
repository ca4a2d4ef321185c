/*
 * Sends one HTTP request synchronously through the shared OkHttp client and returns the parsed
 * JSON body, so it must not run on the main thread.
 */
package com.brivotra.clubapp.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The blocking calls that the screens' AsyncTasks make off the main thread.
 */
public class NetworkCalls {
    /**
     * A GET (method 0, the only one the screens make) with the given headers. Returns the
     * response's JSON object, or an empty one when the call or the parse fails, so that the
     * caller's missing "code" shows its error.
     */
    public JSONObject networkCall(int method, String url, JSONObject body, HashMap<String, String> headers,
                                  HashMap<String, String> params, Context context, Object tag, boolean showProgress) {
        Request.Builder request = new Request.Builder().url(url);
        // Every header is added as given; a null map throws here, before any request is sent.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // try-with-resources closes the response, and with it the connection, once the body has
        // been read or the call has failed.
        try (Response response = Utility.okhttp().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            Log.e("NetworkCalls", url + ": " + e);
            return new JSONObject();
        }
    }
}
