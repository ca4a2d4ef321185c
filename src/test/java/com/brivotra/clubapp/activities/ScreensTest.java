package com.brivotra.clubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.brivotra.clubapp.AppTestBase;
import com.brivotra.clubapp.models.NewsletterData;
import com.brivotra.clubapp.util.DashboardIntent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {
    private LoginActivity login;

    /**
     * Builds a fresh, set-up LoginActivity on each call and keeps it in login so the test can
     * inspect it later; the click only sends the request, so callers must wait for its effect.
     */
    private void signInAs(String user, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText(user);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
    }

    /**
     * Reads every adapter item as a NewsletterData and collects the titles in adapter order; the
     * adapter must already be set, which is why callers first wait for it to be non-null.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((NewsletterData) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void login_storesTheTokenAndOpensTheDashboard() throws Exception {
        signInAs("asha", "asha@123");
        // Finishing shows that the login answer was handled; without this wait the token check
        // below would race the request.
        waitUntil(() -> login.isFinishing());
        // The empty default makes a missing token fail this check, just as an empty one does.
        assertFalse(prefs("userDetails").getString("token", "").isEmpty());
        assertStarted(login, NewDashboard2.class);
    }

    @Test
    public void login_withAWrongPassword_showsTheServersMessage() throws Exception {
        signInAs("asha", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        // After a failed login no token may be stored, not even an empty one.
        assertFalse(prefs("userDetails").contains("token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void profile_showsTheMembersNameAndPicture() throws Exception {
        // Written before the activity is built, because the name is checked straight after setup
        // with no wait.
        prefs("userDetails").edit().putString("username", "Asha Menon")
                .putString("imageUrl", "http://127.0.0.1:8086/api/images/member1.png").commit();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha Menon", profile.profileName.getText().toString());
        // The picture loads asynchronously from the URL; getting a drawable at all is the whole
        // check.
        waitUntil(() -> profile.profileImage.getDrawable() != null);
    }

    @Test
    public void notifications_listTheMembersOwn() throws Exception {
        signIn("ravi", "ravi@123");
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitUntil(() -> notifications.list.getAdapter() != null);
        // An exact list, so another member's notification or a changed order fails it.
        assertEquals(List.of("Welcome to the club"), titles(notifications.list));
    }

    @Test
    public void aboutUs_titledByTheExtra_showsTheComplaintNumber() {
        prefs("userDetails").edit().putString("complaintNumber", "9845011111").commit();
        // The contact_us extra switches the title; without it, as the last assertion shows, the
        // screen is titled About Us.
        Intent contact = new Intent(RuntimeEnvironment.getApplication(), AboutUs.class).putExtra("contact_us", true);
        AboutUs contactUs = Robolectric.buildActivity(AboutUs.class, contact).setup().get();
        assertEquals("Contact Us", contactUs.getTitle().toString());
        assertTrue(contactUs.tvComplaint.getText().toString().contains("9845011111"));
        assertEquals("About Us", Robolectric.buildActivity(AboutUs.class).setup().get().getTitle().toString());
    }

    @Test
    public void zoomImage_showsTheImageOfItsExtra() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class)
                .putExtra("image", "http://127.0.0.1:8086/api/images/ad1.png");
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        waitUntil(() -> zoom.zoomImage.getDrawable() != null);
    }

    @Test
    public void moduleScreen_titledWithTheModule_listsItsEntries() throws Exception {
        signIn("asha", "asha@123");
        Intent intent = new DashboardIntent(RuntimeEnvironment.getApplication(), 2, "Events").getIntent();
        ModuleActivity events = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        assertEquals("Events", events.getTitle().toString());
        waitUntil(() -> events.list.getAdapter() != null);
        assertEquals(List.of("Blood donation camp", "Annual day"), titles(events.list));
        // Id 11 makes DashboardIntent target AboutUs rather than ModuleActivity, so the target
        // class is chosen by the id.
        assertEquals(AboutUs.class.getName(),
                new DashboardIntent(events, 11, "About Us").getIntent().getComponent().getClassName());
    }
}
