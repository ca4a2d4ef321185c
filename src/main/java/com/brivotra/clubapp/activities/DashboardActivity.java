/*
 * Builds the signed-in home screen: a navigation drawer with a profile header, a list of dashboard
 * modules loaded from the server, and background calls that store club settings and register the
 * device token. onCreate reads the saved bearer token from the "userDetails" preferences and
 * starts the GetModules task that fills the list. Only when a token exists does it also fetch
 * extra club details into the same preferences and post the device token through saveToken.
 * onResume then sets which drawer items are visible and calls fetchMember, which fills the header
 * name and round photo. All of these results come back on asynchronous callbacks, so the list, the
 * header and the stored settings can arrive in any order.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.synnapps.carouselview.CarouselView;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DashboardAdapter;
import com.brivotra.clubapp.adapters.DashboardList;
import com.brivotra.clubapp.contracts.DashBoard;
import com.brivotra.clubapp.contracts.MemberContract;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.models.FamilyList;
import com.brivotra.clubapp.models.ModuleData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Progress dialog built in onCreate; the success and failure paths of the requests dismiss it,
     * most of them after a null check.
     */
    ProgressDialog pd;
    /** A failed profile or device-token request is sent again at most this many times in a row. */
    static final int MAX_RETRIES = 3;
    /**
     * memberRetries is set back to 0 whenever a profile response arrives, so its limit counts
     * failures in a row; tokenRetries is only ever incremented, so its limit covers the whole life
     * of this activity.
     */
    int memberRetries, tokenRetries;
    /**
     * The "userDetails" preferences file. It holds the bearer token and the values the callbacks
     * write, and logout clears it completely.
     */
    SharedPreferences sharedPreferences;
    DashBoard dashBoard;
    NavigationView navigationView;
    TextView profileName;
    CircleImageView profileImage;
    List<FamilyList> members;
    /**
     * Token snapshot taken once in onCreate. onCreate, onResume and fetchDashboardItems branch on
     * whether it is empty, while the request methods read the preference again.
     */
    String token;
    AutofitTextView title;
    DashboardAdapter adapter;
    /**
     * Dismissed in onPause if it is showing; the logout confirmation builds its own local dialog
     * and does not use this field.
     */
    AlertDialog dialog;
    CarouselView carouselView;
    int[] sampleImages = {R.drawable.a1,R.drawable.a2,R.drawable.a3};
    /**
     * Filled by getAds with entries whose AdType is "2", and handed to DashboardAdapter only under
     * the literal checks below.
     */
    ArrayList<AdData> adData = new ArrayList<>();
    /**
     * Injected by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;

    MemberContract.Members member;

    /**
     * Parsed module list from the most recent successful GetModules response; it is cleared before
     * each refill.
     */
    ArrayList<ModuleData> moduleData;

    /**
     * Sets up the layout, drawer and header, and starts the module request plus, only when signed
     * in, the club-details and device-token requests. The header views must be assigned here
     * because fetchMember, called from onResume, writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Must come after setContentView, because ButterKnife looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it; only the request callbacks close it.
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // An empty string is the default when nothing is saved, and the rest of the class treats
        // an empty token as signed out.
        token = sharedPreferences.getString("token", "");

        tvVersion.setText("v5.4.0 (77)");

        Log.e("url-->",ApiUtil.BASE_ADDITIONAL_DETAILS);

        moduleData = new ArrayList<>();
        // Started whether or not a token exists; when signed out, the request carries "Bearer "
        // followed by an empty token.
        new GetModules().execute();

        // Logs only whether the token exists, never its value.
        Log.d("Dashboard","token-->"+(token.equals("") ? "missing" : "present"));

        if (!token.equals("")) {
            AndroidNetworking.get(ApiUtil.BASE_ADDITIONAL_DETAILS).setPriority(Priority.HIGH).addHeaders("Content-Type", "application/json; charset=utf-8").addHeaders("Authorization", "Bearer " + token).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response)
                {
                    String clubYear;
                    try {
                        Log.e("Response", response.toString());
                        // An empty JSON object skips the whole block, so values stored earlier
                        // stay as they were.
                        if (response.length() > 0) {
                            if (response.has("clubYear")) {
                                clubYear = response.getString("clubYear");
                            } else {
                                // A response without "clubYear" still stores this fixed default,
                                // so the key is always written when the response is non-empty.
                                clubYear = "04/01";
                            }

                            String complaintNo = response.has("whatsAppComplaint") ? response.getString("whatsAppComplaint"):"";
                            // When "whatsApp" is present it must contain both "bday" and "anni";
                            // if either is missing, getString throws, the catch below runs and
                            // none of the four values is saved.
                            String birthday = response.has("whatsApp") ? response.getJSONObject("whatsApp").getString("bday"):"";
                            String anniversary = response.has("whatsApp") ? response.getJSONObject("whatsApp").getString("anni"):"";


                            Log.e("Old Dashboard", clubYear);

                            // A single editor and one apply write all four keys together, and
                            // apply saves them to disk asynchronously.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("clubYear", clubYear);
                            editor.putString("complaintNumber",complaintNo);
                            editor.putString("bday",birthday);
                            editor.putString("anni",anniversary);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        // Any parse failure ends here: the user sees a notice and the progress
                        // dialog is closed.
                        Utility.ShowLongNotification(DashboardActivity.this, "Please try again later.");
                        Log.e("Except", e.getMessage() + ", " + e.getStackTrace()[0].getLineNumber());
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                }
                @Override
                public void onError(ANError error) {
                    // Logs only the line number from the error's stack trace, not its message.
                    Log.e("Except", ", " + error.getStackTrace()[0].getLineNumber());
                    Utility.ShowLongNotification(DashboardActivity.this, "Check your internet connection.");
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
            // Both sides of each comparison are literals; with the values shown, none of them
            // match, so getAds is not started from here.
            if ("1004".equals("1016") || "1004".equals("1031") || "1004".equals("1033")) {
                getAds();
            }
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the DrawerLayout; syncState then sets the
        // icon to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        members = new ArrayList<>();
        dashBoard = new DashBoard(this);

        // The header is inflated in code, so its views are looked up on hView and not on the
        // activity.
        View hView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        profileImage = hView.findViewById(R.id.imageViewProfile);
        profileName = hView.findViewById(R.id.nameProfile);
        carouselView = findViewById(R.id.carouselView);
        // Tapping anywhere on the drawer header opens the profile screen.
        hView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        title = findViewById(R.id.title);
        title.setText("Heritage");

        // The device token is sent only when a bearer token exists, because the request needs it
        // for authorization.
        if (!token.equals("")) {
            saveToken();
        }

    }

    /**
     * Posts this device's push token to the server as {"Token": value, "DeviceType": 1} with the
     * bearer header. A failed post is sent again by calling this method from its own error
     * callback, until tokenRetries passes MAX_RETRIES.
     */
    public void saveToken() {

        // The device token comes from a separate "deviceToken" preferences file, which logout does
        // not clear.
        SharedPreferences sharedPreferencesDevice = getSharedPreferences("deviceToken", MODE_PRIVATE);
        String deviceToken = sharedPreferencesDevice.getString("token","");

        Log.e("Tok",(deviceToken.equals("") ? "missing" : "present") + " hi");

        JSONObject object = new JSONObject();
        try {
            object.put("Token",deviceToken);
            object.put("DeviceType",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Local variable that shadows the field; it re-reads the preference on each call,
        // including on retries.
        String token = sharedPreferences.getString("token","");

        AndroidNetworking.post(ApiUtil.BASE_UPDATE_DEVICE).setPriority(Priority.HIGH).addJSONObjectBody(object).addHeaders("Content-Type", "application/json; charset=utf-8").addHeaders("Authorization", "Bearer " + token).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A successful response is only logged; nothing is stored from it.
                    Log.e("Token saver", response.toString());

                } catch (Exception e) {
                    Log.e("Except", e.getMessage());
                }
            }

            @Override
            public void onError(ANError error) {
                Log.e("Error", String.valueOf(error.getMessage()));
                // Post-increment compares the old value: with MAX_RETRIES 3, failures seen at
                // counts 0, 1 and 2 retry, and the fourth failure (count 3) stops, so there are at
                // most four posts in all.
                if (tokenRetries++ < MAX_RETRIES) {
                    saveToken();
                }
            }
        });

    }

    /**
     * Loads the signed-in user's profile and shows the name and a circular photo in the drawer
     * header, saving "imageUrl" and "username" into userDetails. It runs on every onResume, and on
     * error it calls itself again within MAX_RETRIES.
     */
    public void fetchMember() {

        String token = sharedPreferences.getString("token", "");

        Log.e("token", token.equals("") ? "missing" : "present");
        AndroidNetworking.get(ApiUtil.BASE_USER_PROFILE).setPriority(Priority.HIGH).addHeaders("Content-Type", "application/json; charset=utf-8").addHeaders("Authorization", "Bearer " + token).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Any response, even one that is not a success, resets the counter, so the retry
                // limit applies only to network errors in a row.
                memberRetries = 0;
                try {
                    Log.e("Response HERE", response.toString());


                    // Only code 10 is handled; any other code leaves the header as it was, and a
                    // missing or non-numeric code throws into the catch below.
                    if (Integer.parseInt(response.getString("code")) == 10) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        String name = jsonObject.getString("Name");
                        String image = jsonObject.getString("ImageUrl");
                        String coverUrl = jsonObject.getString("CoverUrl");

                        // The first apply saves imageUrl; the second apply on the same editor adds
                        // username, so both keys end up stored.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("imageUrl",jsonObject.getString("ImageUrl"));
                        editor.apply();

                        profileName.setText(name);

                        editor.putString("username",name);
                        editor.apply();

                        // URLs of 10 characters or fewer count as no image: "" has length 0 and
                        // loads the placeholder drawable, while any real http URL is longer and is
                        // loaded.
                        if (image.length() > 10) {
                            Glide.with(DashboardActivity.this)
                                    .load(image)
                                    .asBitmap().centerCrop().error(R.drawable.none)
                                    .into(new BitmapImageViewTarget(profileImage) {
                                        // Overrides how the loaded bitmap is set so that it is
                                        // wrapped in a circular RoundedBitmapDrawable before it
                                        // reaches the ImageView.
                                        @Override
                                        protected void setResource(Bitmap resource)
                                        {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            profileImage.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        } else {
                            // Runs the placeholder through the same circular wrapping, so both
                            // branches show a round image.
                            Glide.with(DashboardActivity.this).load(R.drawable.none).asBitmap().centerCrop().into(new BitmapImageViewTarget(profileImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    profileImage.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }
                        // Dismissed as soon as the image load has been started; Glide finishes the
                        // load later.
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    Utility.ShowLongNotification(DashboardActivity.this, "Please try again later.");
                    Log.e("Except", e.getMessage());
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onError(ANError error) {
                Log.e("Error HERE", String.valueOf(error.getMessage()));
                // Same post-increment limit as saveToken: up to three retries after the first
                // failure. The progress dialog is closed even when a retry is still pending.
                if (memberRetries++ < MAX_RETRIES) {
                    fetchMember();
                }
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });

    }

    /**
     * Builds the list adapter from the rows of the local "dashboard" table, which
     * fetchDashboardItems writes. It opens its own DashBoard helper rather than using the
     * dashBoard field.
     */
    public void setDashboardItems() {

        final ArrayList<DashboardList> mylist = new ArrayList<>();


        SQLiteDatabase db = new DashBoard(this).getReadableDatabase();
        // The query has no ORDER BY, so items appear in whatever order SQLite returns the rows.
        Cursor cursor = db.query("dashboard", new String[]{"id", "name"}, null, null, null, null, null);
        int id_column_index = cursor.getColumnIndex("id");
        int name_column_index = cursor.getColumnIndex("name");


        // moveToFirst returns false on an empty table, which leaves mylist empty and gives the
        // adapter no items.
        if (cursor.moveToFirst()) {

            do {
                int id = cursor.getInt(id_column_index);
                String name = cursor.getString(name_column_index);
                mylist.add(new DashboardList(id, name));
            } while (cursor.moveToNext());
        }
        // Cursor and database are closed before the adapter is built; the ids and names have
        // already been copied into DashboardList objects.
        cursor.close();
        db.close();


        // Literal comparisons: with the values shown, the condition is false and the adapter is
        // built without ads.
        if ("1004".equals("1016") || "1004".equals("1031") || "1004".equals("1033")) {
            if (adData.size() > 0) {
                Log.e(" new here","here");
                adapter = new DashboardAdapter(this, mylist,adData);
            } else {
                adapter = new DashboardAdapter(this, mylist);
            }
        } else {
            adapter = new DashboardAdapter(this, mylist);
        }

        final ListView list = findViewById(R.id.dashboard_list);

        // Each call replaces the ListView's adapter instead of updating the existing one.
        list.setAdapter(adapter);
    }

    /**
     * Returns true only if there is an active network that reports itself connected; with no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rewrites the local "dashboard" table with a fixed set of id and name rows, then calls
     * setDashboardItems to show them. Signed-in and signed-out users get different sets.
     */
    public void fetchDashboardItems() {

        DashBoard dashBoard = new DashBoard(this);
        SQLiteDatabase clubDelete = dashBoard.getWritableDatabase();
        // All rows are deleted first, so calling this more than once does not duplicate entries.
        clubDelete.execSQL("delete from dashboard");
        clubDelete.close();

        // A second writable handle is opened for the inserts, because the first one was closed
        // right after the delete.
        SQLiteDatabase db = dashBoard.getWritableDatabase();

        // The entries depend on the club id this build is made for
        if (!token.equals("")) {
            // Each branch compares the literal "1004" with another literal, so exactly one branch
            // runs: the one whose literal equals "1004", or the final else if none does.
            if ("1004".equals("1016")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(18, "Promotions"));
                db.insert("dashboard", null, setContentValues(11, "About Us"));
                db.insert("dashboard", null, setContentValues(12, " Aarti"));
            } else if ("1004".equals("1030")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
                db.insert("dashboard", null, setContentValues(14, "Feathers 3.0"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
                db.insert("dashboard", null, setContentValues(16, "Senators"));
            } else if ("1004".equals("1034")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Meetings"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
                db.insert("dashboard", null, setContentValues(14, "Rcmt Flex"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
                db.insert("dashboard", null, setContentValues(15, "Past Presidents"));
            } else if ("1004".equals("1032")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(14, "Contests"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
            } else if ("1004".equals("1012")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Directors"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
                db.insert("dashboard", null, setContentValues(6, "Business"));
                db.insert("dashboard", null, setContentValues(7, "Know Your Rotarian"));
                db.insert("dashboard", null, setContentValues(9, "Newsletter"));
            } else if ("1004".equals("1033")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Board Members"));
                db.insert("dashboard", null, setContentValues(4, "Birthdays & Anniversaries"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(20, "Facebook Page"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
            } else if ("1004".equals("1027")) {
                Log.e("here", "here 12");
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'days and Anniversary"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(14, "Contest and Poll"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(19, "Videos"));
                db.insert("dashboard", null, setContentValues(20, "Facebook Page"));
                db.insert("dashboard", null, setContentValues(21, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Directors"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
            } else if ("1004".equals("1004")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(4, "B'Day and Anniversary"));
                db.insert("dashboard", null, setContentValues(3, "Committee"));
                db.insert("dashboard", null, setContentValues(15, "Past Leaders"));
            } else if ("1004".equals("1008")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(14, "Polling"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
            } else if ("1004".equals("1005")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
            } else if ("1004".equals("1006")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Directors"));
                db.insert("dashboard", null, setContentValues(14, "Polling"));
                db.insert("dashboard", null, setContentValues(18, "Promotions"));
            } else if ("1004".equals("1007")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
            } else if ("1004".equals("1018")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'day & Anni"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
            } else if ("1004".equals("1")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
                db.insert("dashboard", null, setContentValues(14, "Polling"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
                db.insert("dashboard", null, setContentValues(16, "Senators"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(21, "Google Gallery"));
                db.insert("dashboard", null, setContentValues(19, "Videos"));
                db.insert("dashboard", null, setContentValues(18, "Promotions"));
                db.insert("dashboard", null, setContentValues(20, "Facebook Page"));
            } else if ("1004".equals("1019")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(16, "Senators"));
                db.insert("dashboard", null, setContentValues(3, "Board"));
                db.insert("dashboard", null, setContentValues(22, "Trust Board"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'days and Anniversary"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(19, "Youtube Videos"));
                db.insert("dashboard", null, setContentValues(21, "Gallery"));
                db.insert("dashboard", null, setContentValues(14, "Trivia Corner"));
            } else if ("1004".equals("1010")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "B'days and Anniversary"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(3, "Directors"));
                db.insert("dashboard", null, setContentValues(15, "Past Office Bearers"));
                db.insert("dashboard", null, setContentValues(10, "Social Causes"));
                db.insert("dashboard", null, setContentValues(18, "Promotions"));
                db.insert("dashboard", null, setContentValues(9, "Magazine"));
            } else if ("1004".equals("1031")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Board Members"));
                db.insert("dashboard", null, setContentValues(4, "B'Days & Anniversaries"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(17, "Wallet"));
                db.insert("dashboard", null, setContentValues(18, "Promotions"));
                db.insert("dashboard", null, setContentValues(20, "Facebook Page"));
            } else if ("1004".equals("1035")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Office Bearers"));
                db.insert("dashboard", null, setContentValues(4, "B'Days & Anniversaries"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(16, "Non Members"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
            } else if ("1004".equals("1036") || "1004".equals("1037")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
                db.insert("dashboard", null, setContentValues(4, "B'Days and Anniversaries"));
                db.insert("dashboard", null, setContentValues(3, "Board Members"));
                db.insert("dashboard", null, setContentValues(10, "Projects"));
                db.insert("dashboard", null, setContentValues(14, "Contest & Polling"));
                db.insert("dashboard", null, setContentValues(8, "Attendance"));
                db.insert("dashboard", null, setContentValues(15, "Past Presidents"));
                db.insert("dashboard", null, setContentValues(16, "Senator Members"));
                db.insert("dashboard", null, setContentValues(13, "Activity Feed"));
            } else {
                // Default set of five rows, used only when none of the literals above equals
                // "1004".
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(3, "Board Members"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
                db.insert("dashboard", null, setContentValues(5, "Gallery"));
            }
        } else {
            // Signed-out case: this literal does not equal "1004", so nothing is inserted and the
            // list that follows is empty.
            if ("1004".equals("1012")) {
                db.insert("dashboard", null, setContentValues(1, "Members"));
                db.insert("dashboard", null, setContentValues(2, "Events"));
                db.insert("dashboard", null, setContentValues(4, "Calendar"));
            }

        }
        Log.e("Login Activity", "insert");
        db.close();
        // Called after db.close, so the read in setDashboardItems sees every row inserted above.
        setDashboardItems();
    }

    /**
     * Wraps one row for the "dashboard" table: the int goes into column "id" and the label into
     * column "name".
     */
    private ContentValues setContentValues(int value, String name) {
        ContentValues values = new ContentValues();
        values.put("id", value);
        values.put("name", name);
        return values;
    }


    /**
     * Handles drawer item taps: it opens profile, notifications, login or contact screens, or
     * confirms and performs logout. It closes the drawer for every item and returns true, so the
     * tapped item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));

        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(this,NotificationActivity.class));

        }  else if (id == R.id.nav_logout) {
            // Logout asks for confirmation first; nothing is cleared unless "Yes" is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure you want to logout?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            // Clears every key in userDetails (token, club settings, image URL,
                            // username), so the next start sees no token and treats the user as
                            // signed out.
                            SharedPreferences.Editor editor = getSharedPreferences("userDetails", MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();

                            Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so pressing back on the login screen
                            // does not return to the signed-in dashboard.
                            finish();
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // negative button logic
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (id == R.id.nav_login) {
            startActivity(new Intent(DashboardActivity.this,LoginActivity.class));
            // The dashboard is finished here too, so after signing in the login flow has to start
            // a fresh dashboard.
            finish();
        }  else if (id == R.id.nav_contactUs) {

            Intent intent = new Intent(DashboardActivity.this,AboutUs.class);
            // The "contact_us" extra set to true is passed to AboutUs along with the intent.
            intent.putExtra("contact_us",true);
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Menu nav_Menu = navigationView.getMenu();
        // Literal comparison; with the values shown, the contact item is hidden.
        if ("1004".equals("1016")) {
            nav_Menu.findItem(R.id.nav_contactUs).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.nav_contactUs).setVisible(false);
        }
        // Signed out: only the login entry is shown and checked, and home, profile, notifications
        // and logout are hidden.
        if (token.equals("")) {
            navigationView.setCheckedItem(R.id.nav_login);
            nav_Menu.findItem(R.id.nav_login).setVisible(true);
            nav_Menu.findItem(R.id.nav_home).setVisible(false);
            nav_Menu.findItem(R.id.nav_profile).setVisible(false);
            nav_Menu.findItem(R.id.nav_notification).setVisible(false);
            nav_Menu.findItem(R.id.nav_logout).setVisible(false);
        } else {
            nav_Menu.findItem(R.id.nav_login).setVisible(false);
            navigationView.setCheckedItem(R.id.nav_home);
        }
        // Called on every resume, signed in or not; without a token, the request goes out with an
        // empty bearer value.
        fetchMember();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Downloads adverts, keeps only those with AdType "2", then runs GetModules again so the
     * module list is rebuilt and can include the ads. The request sends no Authorization header.
     */
    public void getAds() {
        Log.e("here", ApiUtil.BASE_GET_ADS);
        // Cleared before the request, so adData stays empty until a successful response refills
        // it.
        adData.clear();
        AndroidNetworking.get(ApiUtil.BASE_GET_ADS).setPriority(Priority.HIGH).addHeaders("Content-Type", "application/json; charset=utf-8").build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("Response", response.toString(2));

                    // Only code 10 is handled; on any other code, adData stays empty and the
                    // module list is not rebuilt.
                    if (Integer.parseInt(response.getString("code")) == 10) {

                        JSONArray data = response.getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i<data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);

                                // Filter example: an entry with AdType "2" becomes an AdData, and
                                // one with AdType "1" is skipped. A kept entry that lacks any of
                                // the five fields throws, and the catch below drops the remaining
                                // entries.
                                if (object.getString("AdType").equals("2")) {
                                    adData.add(new AdData(object.getString("AdId"),object.getString("AdName"),object.getString("AdContact"),object.getString("AdLink"),object.getString("ImageUrl")));
                                }
                            }
                        }
                        // Runs only after the loop, so the new adapter is built with the complete
                        // ad list.
                        new GetModules().execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                Utility.ShowLongNotification(DashboardActivity.this,"Please check your internet connection");
            }
        });

    }


    /**
     * Fetches the module list off the main thread and rebuilds the dashboard ListView from it.
     * doInBackground runs the blocking network call, and onPostExecute runs on the UI thread,
     * where it can touch views and the moduleData and adData fields.
     */
    private class GetModules extends AsyncTask<URL,Integer,JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {

            HashMap<String,String> headers = new HashMap<>();
            // Reads the token again at run time, so a token saved after onCreate is still used.
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            // The modules URL and the content-type and bearer headers go to NetworkCalls; the
            // JSONObject it returns is handed to onPostExecute.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_MODULES,null,headers,null, DashboardActivity.this,null,false);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // A null or malformed response throws on the first line that uses it and ends in the
            // catch, which closes the progress dialog and shows a retry message.
            try {
                Log.e("Response",response.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }

                if (Integer.parseInt(response.getString("code")) == 10) {
                    // Cleared before parsing, so a second run, such as the one getAds starts,
                    // replaces the list instead of appending to it.
                    moduleData.clear();

                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject object = array.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each array element is turned back into a string and mapped onto
                        // ModuleData by Gson, which matches JSON keys to the model's fields.
                        moduleData.add(gson.fromJson(object.toString(),ModuleData.class));
                    }

                    final ArrayList<DashboardList> mylist = new ArrayList<>();

                    // When the server returns no modules, the adapter is not replaced, and the
                    // list keeps whatever it showed before.
                    if (moduleData.size() >0) {
                        for (int i = 0; i < moduleData.size(); i++) {
                            // Keeps a module only if IsActive is "1" and its id is not 4, 7, 8,
                            // 20, 21 or 41. For example, {ModuleId "2", IsActive "1"} is kept,
                            // {ModuleId "8", IsActive "1"} is dropped, and {ModuleId "3", IsActive
                            // "0"} is dropped.
                            if (moduleData.get(i).getIsActive().equals("1")  && !moduleData.get(i).getModuleId().equals("4") && !moduleData.get(i).getModuleId().equals("7") && !moduleData.get(i).getModuleId().equals("8") && !moduleData.get(i).getModuleId().equals("21") && !moduleData.get(i).getModuleId().equals("20") && !moduleData.get(i).getModuleId().equals("41")) {
                                // The module id is parsed to an int for the list entry; a
                                // non-numeric id throws NumberFormatException, which the catch
                                // below handles.
                                mylist.add(new DashboardList(Integer.parseInt(moduleData.get(i).getModuleId()), moduleData.get(i).getModuleName(),moduleData.get(i).getImage()));
                            }
                        }

                        // Literal comparisons that add extra fixed entries (ids 101 and 100); with
                        // the values shown, neither entry is added.
                        if ("1004".equals("1027") || "1004".equals("1031")) {
                            mylist.add(new DashboardList(101, "Facebook"));
                        }

                        if ("1004".equals("1016")) {
                            mylist.add(new DashboardList(100, "Aarti"));

                        }

                        // Ads are passed to the adapter only when this literal check holds and
                        // getAds has filled adData; otherwise the plain adapter is used.
                        if ("1004".equals("1016") || "1004".equals("1031")) {
                            if (adData.size() > 0) {
                                Log.e(" new here", "here");
                                adapter = new DashboardAdapter(DashboardActivity.this, mylist, adData);
                            } else {
                                adapter = new DashboardAdapter(DashboardActivity.this, mylist);
                            }
                        } else {
                            adapter = new DashboardAdapter(DashboardActivity.this, mylist);
                        }
                        final ListView list = findViewById(R.id.dashboard_list);

                        list.setAdapter(adapter);
                    }
                }
            } catch (Exception e) {
                // Unlike the success path, this call has no null check on pd; it relies on pd
                // having been created in onCreate.
                Log.e("Except",e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!",DashboardActivity.this,null);

            }
        }
    }
}
