/*
 * Shows the member's name and picture from "userDetails" only, with no request of its own, so it
 * shows whatever a dashboard last saved.
 */
package com.brivotra.clubapp.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The member's name and round picture, as the dashboards cached them in "userDetails".
 */
public class ProfileActivity extends AppCompatActivity {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.profile_name)
    TextView profileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // Empty until a dashboard has stored the profile.
        profileName.setText(sharedPreferences.getString("username", ""));
        // CircleImageView draws no cross-fade, so the load is not animated.
        Glide.with(this).load(sharedPreferences.getString("imageUrl", "")).dontAnimate().error(R.drawable.none).into(profileImage);
    }
}
