/*
 * Tests the splash screen's whole run. It shows the splash image, creates the "heritage"
 * notification channel and asks the server for ads after a wait. It keeps the image ads, shows
 * them in a pager that moves on every three seconds, then opens login or the dashboard. Timers run
 * on the main looper's fake clock and are driven by advance, while network answers and Glide loads
 * arrive on other threads and are awaited with waitUntil. Pausing, by a tap or by the activity
 * lifecycle, must stop the countdown, and resuming must restart exactly one.
 */
package com.brivotra.clubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.brivotra.clubapp.AppTestBase;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class SplashScreenTest extends AppTestBase {
    private ActivityController<SplashScreen> controller;
    private SplashScreen splash;

    /**
     * The splash view stays visible until the ads are shown, and also stays under the retry
     * dialog.
     */
    private View splashImage() {
        return splash.findViewById(R.id.splash);
    }

    /** Starts the splash screen and waits for the answer to the ads request it makes after 2.5 s. */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(SplashScreen.class).setup();
        splash = controller.get();
        // The three conditions cover the three outcomes: ads shown (splash hidden), the error
        // dialog, or leaving at once when there are no image ads.
        waitUntil(() -> splashImage().getVisibility() == View.GONE || latestDialog() != null || splash.isFinishing());
    }

    /** Waits for Glide to put the given icon into play_pause, told by its centre pixel. */
    private void assertIconShows(int icon) throws Exception {
        Bitmap expected = BitmapFactory.decodeResource(splash.getResources(), icon);
        // Only the centre pixel is compared. Each bitmap is sampled at its own centre, so a shown
        // bitmap scaled to a different size still matches, provided the play and pause icons
        // differ there.
        int centre = expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
        waitUntil(() -> {
            Drawable shown = splash.play_pause.getDrawable();
            if (shown == null) {
                return false;
            }
            // getCurrent gives the drawable being drawn now; the cast fails the wait with an
            // exception if Glide set some other kind of drawable.
            Bitmap bitmap = ((GlideBitmapDrawable) shown.getCurrent()).getBitmap();
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == centre;
        });
    }

    /** Taps the pager: a touch down, then up. */
    private void tap() {
        long now = SystemClock.uptimeMillis();
        splash.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Both events carry the same timestamp and point, so the pager sees a tap rather than a
        // drag.
        splash.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void advance(long millis) {
        // Runs every main-looper task due within millis of fake time; advance(3000), for example,
        // lets one three-second page change fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void start_showsSplashCreatesChannelAndAsksForAdsAfterTheWait() throws Exception {
        // The test does not use start(), because it must look at the state before the wait ends.
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splashImage().getVisibility());
        assertNotNull(splash.getSystemService(NotificationManager.class).getNotificationChannel("heritage"));
        // 1.5 s is before the 2.5 s wait ends, so no ads have been asked for yet and the pager
        // still has no adapter.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(splash.pager.getAdapter());

        waitUntil(() -> splash.pager.getAdapter() != null);
        // Three pages, one for each image ad in the server's answer.
        assertEquals(3, splash.pager.getAdapter().getCount());
        assertEquals(View.GONE, splashImage().getVisibility());
    }

    @Test
    public void imageAds_keptUnderTheirPlaceInTheAnswer_andShownWithTheirButtons() throws Exception {
        start();
        // The answer's types are 1, 2, 1, 1, 2, 2: the image ads are its 1st, 3rd and 4th.
        assertTrue(splash.sharedPreferences.getString("image1", "").contains("Sharma Sweets"));
        // The preference keys keep each ad's 1-based place in the whole answer, while adDatas
        // holds only the image ads, packed. So adDatas.get(1) is the answer's 3rd entry, City
        // Opticians.
        assertFalse(splash.sharedPreferences.contains("image2"));
        assertTrue(splash.sharedPreferences.getString("image3", "").contains("City Opticians"));
        assertTrue(splash.sharedPreferences.getString("image4", "").contains("Green Leaf Books"));
        assertEquals("City Opticians", splash.adDatas.get(1).getAdName());

        FrameLayout container = new FrameLayout(splash);
        // Pages are built straight from the adapter into a loose container, without the pager.
        // Page 1 has no web link and page 2 has no contact, so each hides that button.
        View first = (View) splash.adapter.instantiateItem(container, 0);
        View noLink = (View) splash.adapter.instantiateItem(container, 1);
        View noContact = (View) splash.adapter.instantiateItem(container, 2);
        assertEquals(View.GONE, noLink.findViewById(R.id.web).getVisibility());
        assertEquals(View.VISIBLE, noLink.findViewById(R.id.call).getVisibility());
        assertEquals(View.GONE, noContact.findViewById(R.id.call).getVisibility());

        first.findViewById(R.id.call).performClick();
        // getNextStartedActivity consumes the intent, so the next call sees the web intent and not
        // this dial intent again.
        Intent dial = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored number is passed to the dialler as it stands after "tel:", space included.
        assertEquals("tel:+91 9845000001", dial.getDataString());
        first.findViewById(R.id.web).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://sweets.example.org", web.getDataString());
    }

    @Test
    public void pager_movesOnEveryThreeSeconds_thenGoesOn() throws Exception {
        start();
        assertEquals(0, splash.pager.getCurrentItem());
        advance(3000);
        assertEquals(1, splash.pager.getCurrentItem());
        advance(3000);
        assertEquals(2, splash.pager.getCurrentItem());
        // peek leaves the queue unchanged; nothing is started while the last page still has time
        // left.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(3000);
        // No token is stored, so the last page's timeout leads to login.
        assertStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void imageAds_downloadedIntoTheAppsFiles() throws Exception {
        start();
        // Waits for the third download's key; the loop below then checks all three.
        waitUntil(() -> splash.sharedPreferences.contains("Ad2"));
        for (int i = 0; i < 3; i++) {
            // Files and keys are named by 0-based place in adDatas (Ad0 to Ad2), unlike the
            // 1-based image keys.
            File file = new File(splash.getFilesDir(), "Ad" + i + ".png");
            assertTrue(file.length() > 0);
            assertEquals(file.getPath(), splash.sharedPreferences.getString("Ad" + i, ""));
        }
    }

    @Test
    public void touchPausesAndResumes_asDoesLeavingAndComingBack() throws Exception {
        start();
        // Paused and resumed within a tick, one countdown still runs: it ticks once a second.
        tap();
        tap();
        // Clearing here means only the ticks of the next three seconds are counted.
        ShadowLog.clear();
        advance(3000);
        // One countdown ticking once a second logs 3 entries in 3 s; two running countdowns would
        // log 6.
        assertEquals(3, ShadowLog.getLogsForTag("Milli-->").size());
        assertEquals(1, splash.pager.getCurrentItem());

        controller.pause();
        advance(6000);
        // With the activity paused, 6 s pass and the page does not move.
        assertEquals(1, splash.pager.getCurrentItem());
        controller.resume();
        advance(3000);
        assertEquals(2, splash.pager.getCurrentItem());

        // A tap while the pager still slides would catch it, so the slide ends first.
        advance(1000);
        tap();
        assertTrue(splash.paused);
        assertIconShows(R.drawable.baseline_play_circle_filled_white_black_24);
        // While paused by a tap, 6 s pass and nothing is started, although this is the last page.
        advance(6000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        tap();
        assertFalse(splash.paused);
        assertIconShows(R.drawable.baseline_pause_circle_filled_black_24);
        // 1000 ms of the last page's 3000 ms ran before the pause, so only 2000 ms remain if the
        // countdown resumes where it stopped rather than restarting.
        advance(2000);
        assertStarted(splash, LoginActivity.class);
    }

    @Test
    public void noImageAds_goesStraightOn() throws Exception {
        // The server answers with an empty ads array, so there is no image ad to show.
        server.data.add("ads", new JsonArray());
        start();
        assertStarted(splash, LoginActivity.class);
    }

    @Test
    public void serverDown_showsTheRetryDialog_overTheSplash() throws Exception {
        // With no server listening, the ads request fails.
        server.stop();
        server = null;
        start();
        assertEquals("Please try again later!", dialogMessage(latestDialog()));
        assertEquals(View.VISIBLE, splashImage().getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void next_leadsToTheDashboardWhenSignedIn_elseToLogin() throws Exception {
        start();
        splash.next();
        assertStarted(splash, LoginActivity.class);
        // The token goes into the same preferences that next() reads, which now leads to the
        // dashboard.
        splash.sharedPreferences.edit().putString("token", "a-token").commit();
        splash.next();
        assertStarted(splash, NewDashboard2.class);
    }

    @Test
    public void redirect_offersTheButtonsTheAdsFieldsAllow() throws Exception {
        start();
        // Ad 0 has both a phone and a link, so its dialog offers both buttons.
        splash.redirect(0);
        AlertDialog all = (AlertDialog) latestDialog();
        assertEquals("Sharma Sweets", dialogMessage(all));
        assertEquals(View.VISIBLE, all.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, all.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        all.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Lets the neutral button's click work finish before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent zoom = assertStarted(splash, ZoomImageActivity.class);
        assertTrue(zoom.getStringExtra("image").endsWith("images/ad1.png"));

        splash.redirect(1);
        AlertDialog noLink = (AlertDialog) latestDialog();
        // Ad 1 has no link, so the positive (website) button is hidden.
        assertEquals(View.GONE, noLink.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        noLink.dismiss();

        // AdData takes the id, name, phone, link and image URL in that order; this ad has none of
        // the last three, and redirect opens no dialog for it.
        splash.adDatas.add(new AdData("9", "Plain", null, null, null));
        splash.redirect(3);
        assertNull(latestDialog());
    }
}
