/*
 * Runs Robolectric tests against the club API server: each test gets a newly started ClubApiServer
 * before it, and after it the server is stopped and Glide is reset. The helpers drive the main
 * looper by hand, because network replies and image loads are delivered there and only run when a
 * test idles it. signIn and prefs set up a signed-in member, and the dialog and intent helpers
 * check what a screen showed or started.
 */
package com.brivotra.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import clubserver.ClubApiServer;
import com.bumptech.glide.Glide;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs each test against a fresh club API stand-in and helps wait for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A test that stops the server itself sets this to null so the teardown does not stop it
     * twice.
     */
    protected ClubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClubApiServer.start();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Robolectric drops the main looper's queue after a test, and with it the answers to
        // Glide loads still under way: a fresh Glide keeps the next test from waiting on them.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // tearDown is static, hence the null target.
        tearDown.invoke(null);
    }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A condition still false ten seconds after the call fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs every task already posted to the main looper, which is where the app's
            // network callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background request threads time to progress before the next
            // pass.
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the failures logged under each tag, then checks that each request was sent four
     * times in all (the first try and three more) and then given up.
     */
    protected static void assertEachGivenUpAfterFourTries(String... logTags) throws InterruptedException {
        waitUntil(() -> Arrays.stream(logTags).allMatch(tag -> ShadowLog.getLogsForTag(tag).size() >= 4));
        // The pause and one more idle give a fifth try the chance to appear, so a count of exactly
        // four shows the retries stopped rather than were still running.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : logTags) {
            assertEquals(tag, 4, ShadowLog.getLogsForTag(tag).size());
        }
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Signs in at the stand-in and stores the token as the login screen does. */
    protected static void signIn(String user, String password) throws Exception {
        JSONObject body = new JSONObject().put("UserName", user).put("Password", password);
        Request request = new Request.Builder().url(ApiUtil.BASE_LOGIN)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // Uses the app's own shared client, so the request goes to whatever base ApiUtil resolved.
        try (Response response = Utility.okhttp().newCall(request).execute()) {
            String token = new JSONObject(response.body().string()).getJSONObject("data").getString("Token");
            // commit writes synchronously, so an activity built right after this call already sees
            // the token.
            prefs("userDetails").edit().putString("token", token).commit();
        }
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a wait on latestDialog only ends when a dialog is
        // actually on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Asserts that the activity started the given screen, and returns the intent. */
    protected static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity consumes the intent it returns, so consecutive calls check
        // consecutive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
