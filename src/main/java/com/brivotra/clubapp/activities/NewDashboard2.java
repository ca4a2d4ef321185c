/*
 * Shows the club dashboard as a three-column grid of modules. GetModules fetches the modules in
 * the background and builds the grid from the active ones. When a login token is stored in the
 * "userDetails" preferences, the screen also saves extra club details into those preferences and
 * registers the device token with the server. Each resume sets the drawer menu for the logged-in
 * or logged-out state and requests the member profile, which fills the drawer header's name and
 * circular photo. The preferences, the progress dialog and the adData list are shared by the
 * network callbacks. getAds refills adData and then runs GetModules again, so a new adapter
 * receives the ads.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.ImageView;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.brivotra.clubapp.adapters.DashboardList;
import com.brivotra.clubapp.adapters.NewDashboard2Adapter;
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

/**
 * Drawer item clicks come back to this activity through onNavigationItemSelected, registered in
 * onCreate.
 */
public class NewDashboard2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Opened in onCreate, before onResume can call fetchMember. Every request reads its bearer
     * token from here, and the success callbacks write club details, image URL and username back
     * into it.
     */
    SharedPreferences sharedPreferences;
    CircleImageView profileImage;
    TextView profileName;
    DashBoard dashBoard;
    MemberContract.Members member;
    RecyclerView list;
    List<FamilyList> members;
    AlertDialog dialog;

    /**
     * Read once in onCreate and not refreshed afterwards. An empty string means no login, which
     * skips the details request and saveToken and makes onResume show the logged-out menu.
     */
    String token;
    /**
     * Holds the parsed module list from the latest successful GetModules response.
     */
    ArrayList<ModuleData> moduleData;
    NewDashboard2Adapter adapter;
    /**
     * Configured here but dismissed from many callbacks, both on success and on failure, so no
     * single request path is responsible for closing it.
     */
    ProgressDialog pd;
    /** A failed profile or device-token request is sent again at most this many times in a row. */
    static final int MAX_RETRIES = 3;
    /**
     * memberRetries returns to zero on any profile response, so its cap counts consecutive
     * failures only. tokenRetries is never reset, so it caps resends for the activity's whole
     * life. Trace: failures seen at counts 0, 1 and 2 resend; the failure seen at 3 stops, giving
     * at most four attempts.
     */
    int memberRetries, tokenRetries;
    CarouselView carouselView;
    AutofitTextView title;
    NavigationView navigationView;
    @BindView(R.id.iv_notifications)
    ImageView ivNotifications;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    int[] sampleImages = {R.drawable.a1, R.drawable.a2, R.drawable.a3};
    /**
     * Passed unchanged to every NewDashboard2Adapter built here. getAds fills it, keeping only
     * entries whose AdType is "2".
     */
    ArrayList<AdData> adData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard2);

        // Must follow setContentView so that ivNotifications and tvVersion are bound before they
        // are used below.
        ButterKnife.bind(this);
        pd = new ProgressDialog(NewDashboard2.this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // The empty default stands for "not logged in". Only that value is tested before the
        // authorised requests are made.
        token = sharedPreferences.getString("token", "");
        tvVersion.setText("v5.4.0 (77)");
        Log.e("url-->", ApiUtil.BASE_ADDITIONAL_DETAILS);

        moduleData = new ArrayList<>();

        // Starts regardless of login; when logged out, the module request carries "Bearer " with
        // an empty token.
        new GetModules().execute();
        Log.d("Dashboard", "token-->" + (token.equals("") ? "empty" : "set"));

        if (!token.equals("")){
            AndroidNetworking.get(ApiUtil.BASE_ADDITIONAL_DETAILS)
                    .setPriority(Priority.HIGH)
                    .addHeaders("Content-Type", "application/json; charset=utf-8")
                    .addHeaders("Authorization", "Bearer " + token)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("Response", response.toString());
                                // An empty JSON object leaves the previously stored values
                                // untouched.
                                if (response.length() > 0) {
                                    String clubYear, complaintNumber, bday, anni;
                                    if (response.has("clubYear")) {
                                        clubYear = response.getString("clubYear");
                                    } else {
                                        clubYear = "04/01";
                                    }
                                    complaintNumber = response.has("whatsAppComplaint") ? response.getString("whatsAppComplaint") : "";
                                    // If "whatsApp" exists but lacks "bday" or "anni", getString
                                    // throws. The catch then shows the notification, and nothing
                                    // is saved because apply below is never reached.
                                    bday = response.has("whatsApp") ? response.getJSONObject("whatsApp").getString("bday") : "";
                                    anni = response.has("whatsApp") ? response.getJSONObject("whatsApp").getString("anni") : "";

                                    Log.e("Old Dashboard", clubYear);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("clubYear", clubYear);
                                    editor.putString("complaintNumber", complaintNumber);
                                    editor.putString("bday", bday);
                                    editor.putString("anni", anni);
                                    // The four values are written together in one asynchronous
                                    // apply.
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                Utility.ShowLongNotification(NewDashboard2.this, "Please try again later.");
                                // Only the line number from the topmost stack frame is logged
                                // alongside the message.
                                Log.e("Except", e.getMessage() + ", "+e.getStackTrace()[0].getLineNumber());
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.e("Except", ", "+anError.getStackTrace()[0].getLineNumber());
                            Utility.ShowLongNotification(NewDashboard2.this, "Check your internet connection.");
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    });
            if ("1004".equals("1016") || "1004".equals("1031") || "1004".equals("1033")) {
                getAds();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button. syncState makes the
        // button's icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //  Nav view
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        members  = new ArrayList<>();
        dashBoard = new DashBoard(NewDashboard2.this);
        //nav header
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        profileImage = headerView.findViewById(R.id.imageViewProfile);
        profileName = headerView.findViewById(R.id.nameProfile);
        carouselView = findViewById(R.id.carouselView);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDashboard2.this,ProfileActivity.class);
                startActivity(intent);
            }
        });
        
        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard2.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        title = findViewById(R.id.title);
        title.setText("Example Club");

        // The device-token request needs the user's bearer token, so it is sent only when one is
        // stored.
        if (!token.equals("")){
            saveToken();
        }
    }
    /**
     * Reads the device token from the separate "deviceToken" preferences and posts it with
     * DeviceType 1. The local token shadows the field, and an empty device token is still sent. A
     * failed post resends itself until tokenRetries reaches MAX_RETRIES.
     */
    public void saveToken() {
        SharedPreferences deviceToken = getSharedPreferences("deviceToken", MODE_PRIVATE);
        String token = deviceToken.getString("token", "");

        Log.e("Tok", (token.equals("") ? "empty" : "set")+" hi");
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Token", token);
            jsonBody.put("DeviceType", 1);
        } catch (JSONException e) {
            // A failure here leaves the body partly filled, and it is still posted.
            e.printStackTrace();
        }
        String userToken = sharedPreferences.getString("token", "");

        AndroidNetworking.post(ApiUtil.BASE_UPDATE_DEVICE)
                .setPriority(Priority.HIGH).addJSONObjectBody(jsonBody)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " +userToken)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is only logged; nothing on screen or in storage depends
                            // on it.
                            Log.e("Token saver", response.toString());

                        } catch (Exception e){
                            Log.e("Except", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", String.valueOf(anError.getMessage()));
                        // The post-increment compares the old count, so the first failure sees 0
                        // and triggers a resend.
                        if (tokenRetries++ < MAX_RETRIES) {
                            saveToken();
                        }
                    }
                });
    }
    /**
     * Called on every resume and again by its own retries. It writes into the header views found
     * in onCreate, so it must not run before onCreate.
     */
    public void fetchMember() {
        final String userToken = sharedPreferences.getString("token", "");
        Log.e("token", userToken.equals("") ? "empty" : "set");
        AndroidNetworking.get(ApiUtil.BASE_USER_PROFILE)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + userToken)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any response, even one with an unexpected code, ends the current run of
                        // consecutive failures.
                        memberRetries = 0;
                        try {
                            Log.e("Response HERE", response.toString());
                            // A non-numeric or missing code throws and lands in the catch below.
                            // Codes other than 10 are silently ignored and leave pd showing.
                            if (Integer.parseInt(response.getString("code")) == 10){
                                JSONObject data = response.getJSONObject("data");
                                String name = data.getString("Name");
                                String imageUrl = data.getString("ImageUrl");
                                String coverUrl = data.getString("CoverUrl");

                                // The same editor is reused after its first apply; the second
                                // apply below commits the username.
                                SharedPreferences.Editor editor= sharedPreferences.edit();
                                editor.putString("imageUrl", data.getString("ImageUrl"));
                                editor.apply();

                                profileName.setText(name);
                                editor.putString("username", name);
                                editor.apply();

                                // A URL of ten characters or fewer loads the placeholder instead.
                                // For example, a JSON null read by getString becomes "null", which
                                // has four characters.
                                if (imageUrl.length() > 10) {
                                    Glide.with(NewDashboard2.this).load(imageUrl).asBitmap().centerCrop().error(R.drawable.none).into(new BitmapImageViewTarget(profileImage) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            // Overriding setResource swaps the plain bitmap for a
                                            // circular drawable before it reaches the view. The
                                            // placeholder branch below does the same.
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(NewDashboard2.this.getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            profileImage.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                } else {
                                    Glide.with(NewDashboard2.this).load(R.drawable.none).asBitmap().centerCrop().into(new BitmapImageViewTarget(profileImage) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(NewDashboard2.this.getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            profileImage.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                }
                                pd.dismiss();
                            }
                        }catch (Exception e){
                            Utility.ShowLongNotification(NewDashboard2.this, "Please try again later.");
                            Log.e("Except",e.getMessage());
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error HERE",String.valueOf(anError.getMessage()));
                        // pd is dismissed even when a retry has just been sent.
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
     * Builds the grid from the local "dashboard" table instead of the server. It reads id and name
     * for each row and closes the cursor and database before creating the adapter.
     */
    public void setDashboardItems() {
        ArrayList<DashboardList> list = new ArrayList<>();
        SQLiteDatabase db = new DashBoard(NewDashboard2.this).getReadableDatabase();
        Cursor cursor = db.query("dashboard", new String[]{"id", "name"}, null, null, null, null, null);
        // Column indexes are looked up once, outside the row loop.
        int idColumnIndex = cursor.getColumnIndex("id"), nameColumnIndex = cursor.getColumnIndex("name");
        // An empty table fails moveToFirst, so the grid gets an empty list.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(idColumnIndex);
                String name = cursor.getString(nameColumnIndex);
                list.add(new DashboardList(id, name));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        if ("1004".equals("1016")  || "1004".equals("1031")  || "1004".equals("1033")){
            if (adData.size() > 0) {
                Log.e(" new here", "here");
                adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
            } else{
                adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
            }
        }else {
            adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
        }

        // Three columns per row, the same as the grid built in GetModules.
        GridLayoutManager manager = new GridLayoutManager(NewDashboard2.this, 3);
        this.list = findViewById(R.id.dashboard_list);
        this.list.setLayoutManager(manager);
        this.list.setAdapter(adapter);
    }

    /**
     * Reports false when there is no active network, or when that network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a row with the same id and name columns that setDashboardItems queries.
     */
    private ContentValues setContentValues(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        return values;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.nav_profile){
            Intent intent = new Intent(NewDashboard2.this,ProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_notification) {
            Intent intent = new Intent(NewDashboard2.this, NotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirmation");
            //setting message for Alert Dialog
            builder.setMessage("Are you sure you want to logout?");

            //adding button click event
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing "userDetails" removes the login token and the stored club details.
                    // The "deviceToken" preferences are left as they are.
                    dialog.cancel();
                    SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(NewDashboard2.this,LoginActivity.class);
                    startActivity(intent);
                    // Finishing stops Back from returning to the logged-in dashboard.
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            //Showing the alert dialog
            builder.show();

        } else if (id == R.id.nav_login){
            //  opening the login screen and closing the dashboard
            Intent intent = new Intent(NewDashboard2.this, LoginActivity.class);
            startActivity(intent);
            // The dashboard is closed so Back does not return to it from the login screen.
            finish();
        } else if (id == R.id.nav_contactUs){
            Intent intent = new Intent(NewDashboard2.this, AboutUs.class);
            // The extra tells AboutUs that it was opened as the contact screen.
            intent.putExtra("contact_us", true);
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

        // Menu visibility depends on the token read in onCreate, so a login made elsewhere shows
        // here only after the activity is recreated.
        Menu menu = navigationView.getMenu();

        if ("1004".equals("1016")) {
            menu.findItem(R.id.nav_contactUs).setVisible(true);
        } else {
            menu.findItem(R.id.nav_contactUs).setVisible(false);
        }
        if (token.equals("")) {
            navigationView.setCheckedItem(R.id.nav_login);
            menu.findItem(R.id.nav_login).setVisible(true);
            menu.findItem(R.id.nav_home).setVisible(false);
            menu.findItem(R.id.nav_profile).setVisible(false);
            menu.findItem(R.id.nav_notification).setVisible(false);
            menu.findItem(R.id.nav_logout).setVisible(false);
        } else {
            menu.findItem(R.id.nav_login).setVisible(false);
            navigationView.setCheckedItem(R.id.nav_home);
        }

        // Runs even when logged out, in which case it sends an empty bearer token.
        fetchMember();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * doInBackground performs the blocking request off the main thread. onPostExecute runs on the
     * main thread, where it parses the modules and replaces the grid's adapter.
     */
    private class GetModules extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... params) {
            HashMap<String, String> headers = new HashMap<>();
            // The token is re-read here rather than taken from the field, so each run uses the
            // latest stored value.
            String token = sharedPreferences.getString("token", "");

            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            // Whatever JSONObject this returns is handed straight to onPostExecute.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_MODULES, null, headers, null, NewDashboard2.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // A null response throws here. The catch below then dismisses pd and shows the
                // retry message.
                Log.e("Response", response.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(response.getString("code")) == 10) {
                    // The list is cleared before refilling, so a repeat run, such as the one after
                    // getAds, does not duplicate modules.
                    moduleData.clear();
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // Gson maps each array element onto ModuleData.
                        Gson gson = new Gson();
                        moduleData.add(gson.fromJson(jsonObject.toString(), ModuleData.class));
                    }
                    ArrayList<DashboardList> list = new ArrayList<>();
                    if (moduleData.size() > 0) {
                        for (int i = 0; i < moduleData.size(); i++) {
                            // Keeps a module only when getIsActive is "1" and its ID is not one of
                            // the five excluded ones. For example, an active module with ID "12"
                            // becomes tile 12, while ID "7" is skipped. A non-numeric ID makes
                            // parseInt throw, which lands in the catch.
                            if (moduleData.get(i).getIsActive().equals("1")
                                    && !moduleData.get(i).getModuleId().equals("4")
                                    && !moduleData.get(i).getModuleId().equals("7")
                                    && !moduleData.get(i).getModuleId().equals("8")
                                    && !moduleData.get(i).getModuleId().equals("21")
                                    && !moduleData.get(i).getModuleId().equals("41")) {
                                list.add(new DashboardList(Integer.parseInt(moduleData.get(i).getModuleId()), moduleData.get(i).getModuleName(), moduleData.get(i).getImage()));
                            }
                        }

                        if ("1004".equals("1027")
                                || "1004".equals("1031")) {
                            list.add(new DashboardList(101, "Facebook"));
                        }
                        if ("1004".equals("1016")) {
                            list.add(new DashboardList(100, "Aarti"));
                        }
                        if ("1004".equals("1016") || "1004".equals("1031")) {
                            if (adData.size() > 0) {
                                Log.e(" new here", "here");
                                adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
                            } else {
                                adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
                            }
                        } else {
                            adapter = new NewDashboard2Adapter(NewDashboard2.this, 0, list, adData);
                        }

                        // Each run attaches a new layout manager and adapter, replacing the
                        // previous grid entirely.
                        GridLayoutManager manager = new GridLayoutManager(NewDashboard2.this, 3);
                        NewDashboard2.this.list = findViewById(R.id.dashboard_list);
                        NewDashboard2.this.list.setLayoutManager(manager);
                        NewDashboard2.this.list.setAdapter(adapter);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                // There is no null check on pd here, unlike the other dismiss calls.
                pd.dismiss();
                Utility.dialog("Please try again later!", NewDashboard2.this, null);
            }
        }
    }

    /**
     * Sends no Authorization header. adData is emptied before the request, so a failed request
     * leaves the ad list empty.
     */
    public void getAds() {
        Log.e("here", ApiUtil.BASE_GET_ADS);
        adData.clear();
        AndroidNetworking.get(ApiUtil.BASE_GET_ADS)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response", response.toString(2));
                            if (Integer.parseInt(response.getString("code")) == 10) {
                                JSONArray dataArray = response.getJSONArray("data");

                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        // Only entries with AdType "2" are kept. A missing key
                                        // throws and abandons the whole parse, including the
                                        // GetModules call.
                                        if(jsonObject.getString("AdType").equals("2")){
                                            adData.add(new AdData(jsonObject.getString("AdId"),
                                                    jsonObject.getString("AdName"),
                                                    jsonObject.getString("AdContact"),
                                                    jsonObject.getString("AdLink"),
                                                    jsonObject.getString("ImageUrl")));
                                        }
                                    }
                                }
                                // GetModules runs again even when no ads were found, so the grid
                                // is rebuilt with whatever adData now holds.
                                new GetModules().execute();
                            }
                        } catch (Exception e) {
                            // A parse failure here is only printed; the user sees no message and
                            // the grid is left unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error the grid is not rebuilt, and adData stays empty after
                        // the clear above.
                        Utility.ShowLongNotification(NewDashboard2.this, "Please check your internet connection");
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notifications) {
            Intent intent = new Intent(NewDashboard2.this, NotificationActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
