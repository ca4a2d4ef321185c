/*
 * Sends the typed user name and password as a JSON body to the login address. When the reply's
 * "code" is 10, it saves the reply's data.Token in "userDetails" and replaces itself with
 * NewDashboard2. Any other code shows the server's "message" as a long toast, a reply that can't
 * be read shows a generic retry notice, and a failed request shows a connection notice. In those
 * three cases nothing is saved, so the user stays on this screen and can tap again.
 */
package com.brivotra.clubapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a member in. The token the server hands back is stored under "token" in "userDetails",
 * which is what the splash screen and the dashboards take as signed in.
 */
public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Opened in onCreate, before the button can be tapped, so login's reply handler always finds
     * it set.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Reads both fields when called, so the body carries whatever is typed at that moment, and
     * empty fields go out as empty strings.
     */
    public void login() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UserName", etUsername.getText().toString());
            jsonBody.put("Password", etPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(ApiUtil.BASE_LOGIN)
                .setPriority(Priority.HIGH).addJSONObjectBody(jsonBody)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The code arrives as a string and is parsed here; a missing "code", a
                            // non-number, or a missing data or Token all throw and land in the
                            // catch below.
                            if (Integer.parseInt(response.getString("code")) == 10) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", response.getJSONObject("data").getString("Token"));
                                // apply writes to disk in the background, but the in-memory value
                                // is visible at once to the next screen reading the same
                                // preferences.
                                editor.apply();
                                startActivity(new Intent(LoginActivity.this, NewDashboard2.class));
                                // finish drops the login screen, so Back from the dashboard does
                                // not return here.
                                finish();
                            } else {
                                Utility.ShowLongNotification(LoginActivity.this, response.getString("message"));
                            }
                        } catch (Exception e) {
                            Utility.ShowLongNotification(LoginActivity.this, "Please try again later.");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.ShowLongNotification(LoginActivity.this, "Check your internet connection.");
                    }
                });
    }
}
