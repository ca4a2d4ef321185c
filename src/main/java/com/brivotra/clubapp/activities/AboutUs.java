/*
 * Shows one line of contact text under a title chosen by the opening intent, read straight from
 * the shared "userDetails" preferences with no request of its own.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;

/**
 * The club's contact details: the complaint number the dashboards stored. Titled "Contact Us"
 * when opened with the extra "contact_us", else "About Us".
 */
public class AboutUs extends AppCompatActivity {
    @BindView(R.id.tv_complaint)
    TextView tvComplaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setTitle(getIntent().getBooleanExtra("contact_us", false) ? "Contact Us" : "About Us");
        // Until a dashboard has saved "complaintNumber", the default "" leaves the line as just
        // "Complaints: ".
        tvComplaint.setText("Complaints: " + getSharedPreferences("userDetails", MODE_PRIVATE).getString("complaintNumber", ""));
    }
}
