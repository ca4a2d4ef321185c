/*
 * Checks DashboardActivity against the local server: the list it fills from the modules, what a
 * row tap starts, that fetching twice still leaves six entries, and that failing requests stop
 * after four tries. Each test waits until the activity's adapter field is no longer null before it
 * reads the list.
 */
package com.brivotra.clubapp.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivotra.clubapp.AppTestBase;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DashboardList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardActivityTest extends AppTestBase {
    private DashboardActivity dashboard;

    private ListView list() {
        return dashboard.findViewById(R.id.dashboard_list);
    }

    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads each entry back through the adapter rather than the drawn views, so rows
            // scrolled off screen still count.
            texts.add(((DashboardList) adapter.getItem(i)).getText());
        }
        return texts;
    }

    @Test
    public void listsTheActiveModulesUnderItsTitle_aRowTapOpensTheModule() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> dashboard.adapter != null);
        assertEquals("Heritage", dashboard.title.getText().toString());
        assertEquals("v5.4.0 (77)", dashboard.tvVersion.getText().toString());
        // Besides the inactive module and id 4, this list leaves out id 20.
        assertEquals(List.of("Members", "Events", "Committee", "Gallery", "About Us"), rows());

        // Builds row 1 directly and clicks its image, which is the view that takes the tap.
        list().getAdapter().getView(1, null, list()).findViewById(R.id.imageView).performClick();
        Intent events = assertStarted(dashboard, ModuleActivity.class);
        assertEquals(2, events.getIntExtra("id", 0));
        assertEquals("Events", events.getStringExtra("text"));
    }

    @Test
    public void fetchDashboardItems_refillsTheTableWithTheClubsSixEntries() throws Exception {
        signIn("ravi", "ravi@123");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> dashboard.adapter != null);
        // Two calls in a row: getting six entries rather than twelve shows the table is refilled,
        // not added to.
        dashboard.fetchDashboardItems();
        dashboard.fetchDashboardItems();
        assertEquals(List.of("Members", "Events", "Gallery", "B'Day and Anniversary", "Committee", "Past Leaders"), rows());
    }

    @Test
    public void serverDown_theProfileAndDeviceTokenRequestsAreGivenUpAfterFourTries() throws Exception {
        signIn("ravi", "ravi@123");
        // Stopping the server after signIn keeps a token stored while every request the dashboard
        // makes fails.
        server.stop();
        server = null;
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEachGivenUpAfterFourTries("Error HERE", "Error");
    }
}
