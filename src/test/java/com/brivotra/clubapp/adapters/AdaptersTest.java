/*
 * Tests the dashboard cell adapter and the newsletter row adapter outside any list. Views are
 * created and bound by calling the adapter methods directly, and are then measured by hand where a
 * page or image needs a size. Each test gets its own LoginActivity as host, because JUnit builds a
 * new test instance per method. The carousel is the stub one, so its pages appear only after
 * setPageCount and a measure.
 */
package com.brivotra.clubapp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivotra.clubapp.AppTestBase;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.LoginActivity;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.models.NewsletterData;
import com.brivotra.clubapp.util.ApiUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdaptersTest extends AppTestBase {
    /**
     * Any activity will do as the host; dialogs opened from the cells need an activity context
     * rather than the application.
     */
    private final Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();

    @Test
    public void dashboardCell_hidesTheCarouselForThisClub_aCarouselTapOffersWebsiteAndCall() {
        ArrayList<AdData> ads = new ArrayList<>(List.of(
                new AdData("4", "Lake View Cafe", "9845000004", "https://cafe.example.org", "http://127.0.0.1:1/a.png"),
                new AdData("5", "Metro Motors", "9845000005", "null", "http://127.0.0.1:1/b.png")));
        NewDashboard2Adapter adapter = new NewDashboard2Adapter(host, 0, new ArrayList<>(List.of(new DashboardList(1, "Members"))), ads);
        NewDashboard2Adapter.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(cell, 0);
        assertEquals(View.GONE, cell.carouselView.getVisibility());
        assertEquals("Members", cell.text.getText().toString());

        // The pages are made once the (hidden) carousel is on a window and measured.
        host.setContentView(cell.itemView);
        // setPageCount installs the pager adapter, and the measure makes the ViewPager create its
        // pages.
        cell.carouselView.setPageCount(ads.size());
        cell.carouselView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        // The stub carousel's only child is its ViewPager, whose children are the page image
        // views.
        ViewGroup pages = (ViewGroup) cell.carouselView.getChildAt(0);
        pages.getChildAt(0).performClick();
        AlertDialog both = (AlertDialog) latestDialog();
        assertEquals("Lake View Cafe", dialogMessage(both));
        assertEquals(View.VISIBLE, both.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, both.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        both.dismiss();
        pages.getChildAt(1).performClick();
        assertEquals(View.GONE, ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // Tapping the carousel opens only the dialog; no activity starts until a dialog button is
        // chosen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void dashboardCell_reboundBeforeItsImageArrives_keepsItsNewItemsImage() throws Exception {
        ArrayList<DashboardList> items = new ArrayList<>(List.of(
                new DashboardList(2, "Events", ApiUtil.BASE_URL + "images/module1.png"), new DashboardList(1, "Members")));
        NewDashboard2Adapter adapter = new NewDashboard2Adapter(host, 0, items, new ArrayList<>());
        NewDashboard2Adapter.ViewHolder loaded = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        NewDashboard2Adapter.ViewHolder recycled = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(loaded, 0);
        adapter.onBindViewHolder(recycled, 0);
        // recycled asks for item 0's image and is then rebound to item 1 before that image
        // arrives; the late answer must not overwrite item 1's image.
        adapter.onBindViewHolder(recycled, 1);
        // Laid out, the cells have the width that the image is scaled to.
        for (NewDashboard2Adapter.ViewHolder cell : List.of(loaded, recycled)) {
            cell.itemView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            // An exact width of 400 with an unspecified height gives the image a width to scale
            // to.
            cell.itemView.layout(0, 0, 400, cell.itemView.getMeasuredHeight());
        }
        // A bitmap in loaded shows the download has arrived, so any stale load into recycled would
        // have landed by now.
        waitUntil(() -> loaded.image.getDrawable() instanceof BitmapDrawable);
        // Item 1 has no image URL, so recycled must still show the bundled default, R.drawable.a1.
        assertEquals(R.drawable.a1, shadowOf(recycled.image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsletterRow_showsTitleAndIssueDate() {
        // The JSON uses the capitalised field names that NewsletterData maps, with a null
        // ImageUrl.
        NewsletterData entry = new Gson().fromJson("{\"Title\":\"Blood donation camp\",\"IssueDate\":\"2026-12-20\",\"ImageUrl\":null}", NewsletterData.class);
        NewsletterAdapter adapter = new NewsletterAdapter(host, new ArrayList<>(List.of(entry)));
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, new FrameLayout(host));
        assertEquals("Blood donation camp", ((TextView) row.findViewById(R.id.newsletterText)).getText().toString());
        assertEquals("2026-12-20", ((TextView) row.findViewById(R.id.newsletterDate)).getText().toString());
    }
}
