/*
 * Exercises NewDashboard2 end to end against the local server: the grid of modules and its images,
 * the club and member details saved in preferences, the drawer and toolbar actions, the local
 * table, and the screen's behaviour with the server down. Each test opens the screen through open
 * or openSignedIn and then waits on the looper, because everything the asserts read is filled from
 * a network reply. Tests shape a reply by editing server.data, which the server answers from,
 * either before opening or between resumes.
 */
package com.brivotra.clubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.AppTestBase;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.contracts.DashBoard;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewDashboard2Test extends AppTestBase {
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume after setup.
     */
    private ActivityController<NewDashboard2> controller;
    private NewDashboard2 dashboard;

    private void open() throws Exception {
        controller = Robolectric.buildActivity(NewDashboard2.class).setup();
        dashboard = controller.get();
        // Either outcome ends the wait: the adapter appears after a good modules reply, and a
        // dialog appears after a failed one.
        waitUntil(() -> dashboard.adapter != null || latestDialog() != null);
    }

    private void openSignedIn() throws Exception {
        signIn("asha", "asha@123");
        open();
        // The name arrives from a separate reply, so a filled grid alone does not show that the
        // profile has loaded.
        waitUntil(() -> dashboard.profileName.length() > 0);
    }

    private RecyclerView grid() {
        return dashboard.findViewById(R.id.dashboard_list);
    }

    private List<String> cells() {
        // Idling first lets the RecyclerView lay out its children before they are read; only
        // laid-out cells are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            texts.add(((TextView) grid().getChildAt(i).findViewById(R.id.members)).getText().toString());
        }
        return texts;
    }

    private ImageView cellImage(int position) {
        // Positions index the grid's laid-out children, which match adapter positions only while
        // the grid is not scrolled.
        return grid().getChildAt(position).findViewById(R.id.imageView);
    }

    private static int drawableRes(ImageView image) {
        // Robolectric records the resource a drawable was created from, so the check needs no
        // bitmap comparison.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsVersionTitleAndTheActiveModulesWithTheirImages() throws Exception {
        open();
        assertEquals("v5.4.0 (77)", dashboard.tvVersion.getText().toString());
        assertEquals("Example Club", dashboard.title.getText().toString());
        // Inactive Newsletter and id 4 are left out.
        assertEquals(List.of("Members", "Events", "Committee", "Gallery", "About Us", "Facebook Page"), cells());
        assertEquals(R.drawable.a1, drawableRes(cellImage(0)));
        assertEquals(R.drawable.a3, drawableRes(cellImage(2)));
        // There is no a5: the Gallery falls back to a1.
        assertEquals(R.drawable.a1, drawableRes(cellImage(3)));
        // Events has an image URL: the bitmap is scaled to the cell's width.
        waitUntil(() -> cellImage(1).getDrawable() instanceof BitmapDrawable);
        assertEquals(cellImage(1).getWidth(), ((BitmapDrawable) cellImage(1).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void signedIn_storesClubDetails_sendsDeviceToken_showsTheMemberOnEveryResume() throws Exception {
        // Stored before opening so that the dashboard has a device token to send to the server.
        prefs("deviceToken").edit().putString("token", "device-1").commit();
        openSignedIn();
        assertEquals("Asha Menon", dashboard.profileName.getText().toString());
        waitUntil(() -> dashboard.profileImage.getDrawable() instanceof RoundedBitmapDrawable);
        // The profile picture must be drawn as a circular RoundedBitmapDrawable, not as a plain
        // bitmap.
        assertTrue(((RoundedBitmapDrawable) dashboard.profileImage.getDrawable()).isCircular());
        assertEquals("Asha Menon", prefs("userDetails").getString("username", ""));
        assertTrue(prefs("userDetails").getString("imageUrl", "").endsWith("images/member1.png"));
        assertEquals("07/01", prefs("userDetails").getString("clubYear", ""));
        assertEquals("9845011111", prefs("userDetails").getString("complaintNumber", ""));
        assertEquals("9845022222", prefs("userDetails").getString("bday", ""));
        assertEquals("9845033333", prefs("userDetails").getString("anni", ""));
        // The server records the sent token on the member's own entry, so waiting on that key
        // covers the background request finishing.
        JsonObject asha = server.data.getAsJsonArray("members").get(0).getAsJsonObject();
        waitUntil(() -> asha.has("DeviceToken"));
        assertEquals("device-1", asha.get("DeviceToken").getAsString());
        assertEquals(1, asha.get("DeviceType").getAsInt());

        // Changing the name on the server and then cycling pause and resume shows the profile is
        // fetched again on each resume, not only at creation.
        asha.addProperty("Name", "Asha M. Menon");
        controller.pause().resume();
        waitUntil(() -> dashboard.profileName.getText().toString().equals("Asha M. Menon"));
    }

    @Test
    public void clubDetails_default04_01_andNothingSavedWhenWhatsAppLacksBday() throws Exception {
        // The key is removed from the server's club data, not from the preferences, so the
        // fallback checked is the one the app applies when reading the reply.
        server.data.getAsJsonObject("club").remove("clubYear");
        openSignedIn();
        waitUntil(() -> prefs("userDetails").contains("clubYear"));
        assertEquals("04/01", prefs("userDetails").getString("clubYear", ""));

        // Clearing the saved values first means anything found afterwards came from the second
        // opening.
        prefs("userDetails").edit().remove("clubYear").remove("complaintNumber").commit();
        server.data.getAsJsonObject("club").getAsJsonObject("whatsApp").remove("bday");
        open();
        // A missing bday makes reading the reply fail as a whole, so neither clubYear nor
        // complaintNumber is written, even though the reply held both.
        waitUntil(() -> "Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs("userDetails").contains("clubYear"));
        assertFalse(prefs("userDetails").contains("complaintNumber"));
    }

    @Test
    public void drawerAndToolbar_openTheirScreens_logoutKeepsTheDeviceToken() throws Exception {
        prefs("deviceToken").edit().putString("token", "device-1").commit();
        openSignedIn();
        Menu menu = dashboard.navigationView.getMenu();
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());

        // Each route to a screen is checked on its own, and each assertStarted consumes the intent
        // it finds.
        dashboard.navigationView.getHeaderView(0).performClick();
        assertStarted(dashboard, ProfileActivity.class);
        menu.performIdentifierAction(R.id.nav_profile, 0);
        assertStarted(dashboard, ProfileActivity.class);
        menu.performIdentifierAction(R.id.nav_notification, 0);
        assertStarted(dashboard, NotificationActivity.class);
        dashboard.ivNotifications.performClick();
        assertStarted(dashboard, NotificationActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.action_notifications);
        assertStarted(dashboard, NotificationActivity.class);

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open before Back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        List<Integer> drawerStates = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        dashboard.onBackPressed();
        // Back starts closing the drawer, and leaves the screen alone.
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), drawerStates);
        assertFalse(dashboard.isFinishing());

        // Logout asks first; only the positive button clears the member's data.
        menu.performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("Are you sure you want to logout?", dialogMessage(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is delivered through the main looper, so idling lets it run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // All of "userDetails" is wiped, while "deviceToken" is a separate preferences file that
        // logout leaves in place.
        assertTrue(prefs("userDetails").getAll().isEmpty());
        assertEquals("device-1", prefs("deviceToken").getString("token", ""));
        assertStarted(dashboard, LoginActivity.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void signedOut_theDrawerOffersOnlyLogin() throws Exception {
        open();
        Menu menu = dashboard.navigationView.getMenu();
        for (int id : new int[]{R.id.nav_home, R.id.nav_profile, R.id.nav_notification, R.id.nav_logout, R.id.nav_contactUs}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        menu.performIdentifierAction(R.id.nav_login, 0);
        assertStarted(dashboard, LoginActivity.class);
    }

    @Test
    public void moduleTap_opensTheScreenDashboardIntentBuilds() throws Exception {
        open();
        // cells() is called for its idle, so the grid has laid-out children to click.
        cells();
        cellImage(1).performClick();
        Intent events = assertStarted(dashboard, ModuleActivity.class);
        assertEquals(2, events.getIntExtra("id", 0));
        assertEquals("Events", events.getStringExtra("text"));
        // Position 4 is About Us, whose id 11 leads DashboardIntent to AboutUs rather than to the
        // module list.
        cellImage(4).performClick();
        assertStarted(dashboard, AboutUs.class);
    }

    @Test
    public void setDashboardItems_showsTheLocalTable() throws Exception {
        open();
        // Rows go straight into the app's own database file, bypassing the server, so the grid can
        // only get them from the table.
        SQLiteDatabase db = new DashBoard(dashboard).getWritableDatabase();
        for (String name : new String[]{"Members", "Events"}) {
            ContentValues values = new ContentValues();
            // The id is just the name's length (7 for Members, 6 for Events); only the names are
            // checked.
            values.put("id", name.length());
            values.put("name", name);
            db.insert("dashboard", null, values);
        }
        db.close();
        // The grid already held six cells from the server, so finding just these two rows shows it
        // is redrawn from the table.
        dashboard.setDashboardItems();
        assertEquals(List.of("Members", "Events"), cells());
    }

    @Test
    public void serverDown_retryDialogAndNoConnectionNotice() throws Exception {
        signIn("asha", "asha@123");
        server.stop();
        server = null;
        open();
        // open has already waited for this dialog, while the connection toast may come later,
        // hence the wait that follows.
        assertEquals("Please try again later!", dialogMessage(latestDialog()));
        waitUntil(() -> "Check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        // The profile's and the device token's failed requests are sent again, but not for ever.
        assertEachGivenUpAfterFourTries("Error HERE", "Error");
    }
}
