/*
 * Holds the one OkHttp client that every blocking call shares, plus two shortcuts for showing
 * messages on screen.
 */
package com.brivotra.clubapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import okhttp3.OkHttpClient;

/**
 * Helpers the screens share: the HTTP client, a long toast and a one-button alert.
 */
public class Utility {
    private static OkHttpClient client;

    /**
     * synchronized so that two threads asking at the same moment can't each build a client; the
     * first call creates it and every later call reuses it.
     */
    public static synchronized OkHttpClient okhttp() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Must be called on a thread with a looper, usually the main thread, as Toast requires one.
     */
    public static void ShowLongNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message with an OK button, which runs the listener when one is given.
     */
    public static void dialog(String message, Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .show();
    }
}
