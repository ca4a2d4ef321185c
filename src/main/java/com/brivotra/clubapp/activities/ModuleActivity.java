/*
 * Fetches a list of entries, sending the stored token in a Bearer header, and shows them in one
 * ListView, with Gson turning each JSON object into a NewsletterData. The address comes from
 * entriesUrl, which a subclass can replace to list another feed through the same request and
 * parsing. onCreate sets the title from the "text" extra and only then starts the fetch. The list
 * stays empty until a reply with code 10 arrives; any other outcome only shows a toast.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.NewsletterAdapter;
import com.brivotra.clubapp.models.NewsletterData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A dashboard module's screen (see DashboardIntent): titled with the module's text, it lists the
 * module's entries, a NewsletterAdapter row each.
 */
public class ModuleActivity extends AppCompatActivity {
    @BindView(R.id.list)
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("text")) {
            setTitle(getIntent().getStringExtra("text"));
        }
        fetchEntries();
    }

    /**
     * The address of the entries to list.
     */
    protected String entriesUrl() {
        // With no "id" extra the id defaults to 0, so the request ends in "ModuleId=0"; for a
        // module with id 2 it ends in "ModuleId=2".
        return ApiUtil.BASE_GET_MODULE_ENTRIES + getIntent().getIntExtra("id", 0);
    }

    public void fetchEntries() {
        // With no stored token the header is just "Bearer ", and the server decides what to
        // answer.
        String token = getSharedPreferences("userDetails", MODE_PRIVATE).getString("token", "");
        AndroidNetworking.get(entriesUrl())
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (Integer.parseInt(response.getString("code")) == 10) {
                                ArrayList<NewsletterData> entries = new ArrayList<>();
                                JSONArray data = response.getJSONArray("data");
                                Gson gson = new Gson();
                                // Each array element is turned back into text and parsed by Gson;
                                // fields missing from the JSON stay null in NewsletterData.
                                for (int i = 0; i < data.length(); i++) {
                                    entries.add(gson.fromJson(data.getJSONObject(i).toString(), NewsletterData.class));
                                }
                                // A fresh adapter is set on every successful reply, replacing any
                                // earlier list.
                                list.setAdapter(new NewsletterAdapter(ModuleActivity.this, entries));
                            } else {
                                Utility.ShowLongNotification(ModuleActivity.this, response.getString("message"));
                            }
                        } catch (Exception e) {
                            Utility.ShowLongNotification(ModuleActivity.this, "Please try again later.");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.ShowLongNotification(ModuleActivity.this, "Check your internet connection.");
                    }
                });
    }
}
