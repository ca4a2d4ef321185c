/*
 * The app's start here: Robolectric is its host. Starts the club API stand-in (unless one is
 * already listening at ApiUtil.BASE_URL), launches SplashScreen and follows the app from screen to
 * screen, printing each screen it reaches and what it shows. On the login screen it signs in as
 * -Duser / -Dpassword (a member of stubs/server/club-data.json by default).
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package clubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.SplashScreen;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app in Robolectric. open builds and sets up each activity, and start sleeps 100 ms of
 * real time per pass while moving the main looper on by 500 ms. It follows each started intent
 * until a dialog shows, NewDashboard2 lists both modules and a member, or a minute of real time
 * passes. report and describe share screen and shown to print a screen's view tree only when it
 * has changed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Activity screen;
    private String shown = "";

    @Test
    public void start() throws Exception {
        ClubApiServer server = null;
        try {
            // A BindException means the port in ApiUtil.BASE_URL is taken, so the run uses
            // whatever listens there; server stays null, and the finally block then leaves that
            // server running.
            server = ClubApiServer.start();
            System.out.println("Club API stand-in started at " + com.brivotra.clubapp.util.ApiUtil.BASE_URL);
        } catch (BindException e) {
            System.out.println("Using the club API already listening at " + com.brivotra.clubapp.util.ApiUtil.BASE_URL);
        }
        try {
            open(new Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashScreen.class));
            long end = System.currentTimeMillis() + 60_000;
            Dialog dialog = null;
            String toast = null;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                report();
                if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
                    dialog = ShadowDialog.getLatestDialog();
                    TextView message = dialog.findViewById(android.R.id.message);
                    System.out.println("  dialog: " + (message == null ? "" : message.getText()));
                    return;
                }
                if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                    toast = ShadowToast.getTextOfLatestToast();
                    System.out.println("  notification: " + toast);
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    open(next);
                } else if (screen.getClass().getSimpleName().equals("NewDashboard2") && shown.contains("modules:") && shown.contains("member:")) {
                    return;
                }
            }
            System.out.println("Stopped after a minute.");
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void open(Intent intent) throws IOException {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("== outside the app: " + intent);
            return;
        }
        screen = Robolectric.buildActivity(type, intent).setup().get();
        shown = "";
        System.out.println("== " + type.getSimpleName() + " (" + screen.getTitle() + ")");
        report();
        if (type.getSimpleName().equals("LoginActivity")) {
            String user = System.getProperty("user", "asha");
            ((EditText) screen.findViewById(R.id.et_username)).setText(user);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", "asha@123"));
            System.out.println("  signing in as " + user);
            screen.findViewById(R.id.btn_login).performClick();
        }
    }

    /** Prints what the screen shows when it has changed. */
    private void report() {
        List<String> lines = new ArrayList<>();
        describe(screen.getWindow().getDecorView(), lines);
        String now = String.join("\n", lines);
        if (!now.equals(shown)) {
            shown = now;
            System.out.println(now);
        }
    }

    private void describe(View view, List<String> lines) {
        if (view instanceof NavigationView) {
            // The drawer, closed and so invisible: its header is what it shows of the member.
            describe(((NavigationView) view).getHeaderView(0), lines);
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            lines.add("  ads: page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
            return;
        }
        if (id.equals("dashboard_list") && view instanceof ViewGroup) {
            List<String> modules = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                modules.add(((TextView) ((ViewGroup) view).getChildAt(i).findViewById(R.id.members)).getText().toString());
            }
            lines.add("  modules: " + modules);
            return;
        }
        if (id.equals("nameProfile") && ((TextView) view).length() > 0) {
            lines.add("  member: " + ((TextView) view).getText());
        } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            lines.add("  text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && id.equals("splash")) {
            lines.add("  splash image shown");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
